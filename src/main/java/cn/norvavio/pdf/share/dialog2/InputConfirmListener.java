package cn.norvavio.pdf.share.dialog2;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Receives the text of a dialog's input field when its button is pressed. Override either
 * method: onInputConfirmed hands on to onConfirm.
 */
public abstract class InputConfirmListener {

    public void onInputConfirmed(DialogInterface dialog, int which, TextInputLayout inputLayout, CharSequence text) {
        onConfirm(dialog, which, inputLayout, text);
    }

    public void onConfirm(DialogInterface dialog, int which, TextInputLayout inputLayout, CharSequence text) {
    }
}
