package cn.norvavio.pdf.share.ui.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The field of the PIN-code dialog: digits only, shown as dots.
 */
public class PinCodeView extends AppCompatEditText {

    public PinCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }
}
