package cn.norvavio.pdf.viewer.reader.attached.page;

import android.content.Context;
import android.util.AttributeSet;

/** Page mode on a tablet: the same buttons as on a phone. */
public class PagePadAttachedView extends PagePhoneAttachedView {

    public PagePadAttachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
