package cn.norvavio.pdf.viewer.reader.attached.page;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;

/** The reader's buttons over the pages in page mode: page chooser, edit button, mode switch. */
public class PagePhoneAttachedView extends AttachedViewBase {

    public PagePhoneAttachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initPageEnterVisibility() {
        setPageEnterTypeVisible(true);
    }
}
