package cn.norvavio.pdf.viewer.reader.attached.singlepage;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;

/** The reader's buttons in single-page mode: page chooser and edit button. */
public class SglAttachedView extends AttachedViewBase {

    public SglAttachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initPageEnterVisibility() {
        setPageEnterTypeVisible(true);
    }
}
