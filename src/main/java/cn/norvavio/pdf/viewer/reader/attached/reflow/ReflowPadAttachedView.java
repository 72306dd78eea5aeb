package cn.norvavio.pdf.viewer.reader.attached.reflow;

import android.content.Context;
import android.util.AttributeSet;

/** Reflow mode on a tablet: the same buttons as on a phone. */
public class ReflowPadAttachedView extends ReflowPhoneAttachedView {

    public ReflowPadAttachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
