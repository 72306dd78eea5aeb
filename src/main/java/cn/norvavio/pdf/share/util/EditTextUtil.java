package cn.norvavio.pdf.share.util;

import android.widget.EditText;

/**
 * Marks input fields the user has to correct.
 */
public final class EditTextUtil {

    private EditTextUtil() {
    }

    /** Shows the message as the field's error (none when null) and puts the cursor at its end. */
    public static void showError(EditText editText, String message) {
        editText.setError(message);
        editText.setSelection(editText.getText().length());
    }
}
