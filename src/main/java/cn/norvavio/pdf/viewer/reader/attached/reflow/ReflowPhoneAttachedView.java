package cn.norvavio.pdf.viewer.reader.attached.reflow;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;

/** The reader's buttons in reflow mode: reflowed text is not edited, so no edit button. */
public class ReflowPhoneAttachedView extends AttachedViewBase {

    public ReflowPhoneAttachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initPageEnterVisibility() {
        setPageEnterTypeVisible(false);
    }
}
