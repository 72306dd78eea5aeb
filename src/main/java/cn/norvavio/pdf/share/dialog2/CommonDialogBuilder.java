/*
 * Gathers an alert dialog's settings, passes the title, message, icon, cancel listener and any
 * view straight to an AlertDialog.Builder, and keeps the rest in fields until create. create
 * registers the buttons with no listener, builds the dialog, and on show wires each button's click
 * to this class's own handler, which calls the stored listener and then decides whether to
 * dismiss. The same show step applies button icon, text colour and background, the window
 * background and the text colours, and last calls the caller's show listener. A later call to the
 * same setter replaces the earlier value.
 */
package cn.norvavio.pdf.share.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The app's alert dialog: title, message, up to two buttons, and optionally a text field (whose
 * text an InputConfirmListener receives) or a custom layout. With auto-dismiss off, the buttons
 * leave the dialog open; the button that hands on the input always does, for its listener
 * dismisses the dialog when it takes the input and leaves it up on a refused one.
 */
public class CommonDialogBuilder {

    private final Context context;
    /**
     * Receives the title, message, icon, cancel listener and views at once; the buttons and the
     * cancelable flag reach it only in create.
     */
    private final AlertDialog.Builder builder;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean autoDismiss = true;
    /**
     * Null until an input setter runs; input() then creates it and makes it the dialog's view, so
     * a layout from setContentLayout and the text field replace each other, and the later call
     * wins.
     */
    private TextInputLayout inputLayout;
    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener positiveListener;
    /**
     * Set only by the input-taking positive button and cleared by the plain one, so whichever
     * setPositiveButton runs last decides it.
     */
    private boolean positiveTakesInput;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * One button per style: a second setButtonIcon, setButtonTextColor or setButtonBackground call
     * replaces the first, and a resource of 0 means that style is not applied.
     */
    private int buttonIconWhich;
    private int buttonIconRes;
    private int buttonBackgroundWhich;
    private int buttonBackgroundRes;
    private int buttonTextColorWhich;
    private int buttonTextColorRes;
    /**
     * Boxed so that null means unset, distinct from a colour value of 0.
     */
    private Integer backgroundColor;
    private Integer textColor;

    public CommonDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public Context getContext() {
        return context;
    }

    public CommonDialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public CommonDialogBuilder setTitle(int titleRes) {
        return setTitle(context.getText(titleRes));
    }

    public CommonDialogBuilder setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public CommonDialogBuilder setMessage(int messageRes) {
        return setMessage(context.getText(messageRes));
    }

    public CommonDialogBuilder setIcon(int iconRes) {
        builder.setIcon(iconRes);
        return this;
    }

    public CommonDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CommonDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    /** Whether pressing a button closes the dialog (the default). */
    public CommonDialogBuilder setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public CommonDialogBuilder setOnShowListener(DialogInterface.OnShowListener listener) {
        this.onShowListener = listener;
        return this;
    }

    public CommonDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public CommonDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    public CommonDialogBuilder setContentLayout(int layoutRes) {
        builder.setView(LayoutInflater.from(context).inflate(layoutRes, null));
        return this;
    }

    public CommonDialogBuilder setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /** The colour of the title, the message and the input text. */
    public CommonDialogBuilder setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public CommonDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        positiveTakesInput = false;
        return this;
    }

    public CommonDialogBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getText(textRes), listener);
    }

    /** A positive button that hands the input field's text to the listener, which dismisses the dialog. */
    public CommonDialogBuilder setPositiveButton(CharSequence text, InputConfirmListener listener) {
        setPositiveButton(text, (dialog, which) -> {
            // The field is read when the button is clicked, not now, so the input may be added
            // after this call; with no field the listener gets an empty string.
            CharSequence input = inputLayout == null || inputLayout.getEditText() == null
                    ? "" : inputLayout.getEditText().getText();
            listener.onInputConfirmed(dialog, which, inputLayout, input);
        });
        // Set after the call above, which resets it to false.
        positiveTakesInput = true;
        return this;
    }

    public CommonDialogBuilder setPositiveButton(int textRes, InputConfirmListener listener) {
        return setPositiveButton(context.getText(textRes), listener);
    }

    public CommonDialogBuilder setInputPositiveButton(CharSequence text, InputConfirmListener listener) {
        return setPositiveButton(text, listener);
    }

    /** As setInputPositiveButton; {@code which} is the button's id, -1 for the positive one. */
    public CommonDialogBuilder setInputPositiveButton(CharSequence text, InputConfirmListener listener, int which) {
        return setPositiveButton(text, listener);
    }

    public CommonDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public CommonDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getText(textRes), listener);
    }

    /** A drawable shown at the start of a button ({@code which}: DialogInterface.BUTTON_*). */
    public CommonDialogBuilder setButtonIcon(int which, int drawableRes) {
        buttonIconWhich = which;
        buttonIconRes = drawableRes;
        return this;
    }

    /** The text colour of a button ({@code which}: DialogInterface.BUTTON_*), as a colour resource. */
    public CommonDialogBuilder setButtonTextColor(int which, int colorRes) {
        buttonTextColorWhich = which;
        buttonTextColorRes = colorRes;
        return this;
    }

    /** The app's plain dialog: cancelable, also by a touch outside. */
    public CommonDialogBuilder applyDefaultStyle() {
        return setCancelable(true).setCanceledOnTouchOutside(true);
    }

    public CommonDialogBuilder setButtonBackground(int which, int drawableRes) {
        buttonBackgroundWhich = which;
        buttonBackgroundRes = drawableRes;
        return this;
    }

    private TextInputLayout input() {
        if (inputLayout == null) {
            inputLayout = new TextInputLayout(context);
            TextInputEditText editText = new TextInputEditText(inputLayout.getContext());
            editText.setSingleLine(true);
            inputLayout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Side padding of 20 dp converted to pixels, half that on top and none below; at
            // density 3 this gives 60 px at the sides and 30 px on top.
            int padding = Math.round(20 * context.getResources().getDisplayMetrics().density);
            inputLayout.setPadding(padding, padding / 2, padding, 0);
            builder.setView(inputLayout);
        }
        return inputLayout;
    }

    private EditText editText() {
        return input().getEditText();
    }

    /** A text field with this text and hint; {@code password} hides what is typed. */
    public CommonDialogBuilder setInput(CharSequence text, CharSequence hint, boolean password, boolean selectAll) {
        EditText editText = editText();
        if (password) {
            // Only adds the password type; passing false keeps whatever input type the field
            // already has.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        input().setHint(hint);
        return setInputText(text, selectAll);
    }

    public CommonDialogBuilder setInput(CharSequence text, CharSequence hint) {
        return setInput(text, hint, false, true);
    }

    public CommonDialogBuilder setInputText(CharSequence text, boolean selectAll) {
        EditText editText = editText();
        editText.setText(text);
        // Either selects the whole text or puts the caret after it; with null text and no
        // select-all, the selection is left as the EditText set it.
        if (selectAll) {
            editText.selectAll();
        } else if (text != null) {
            editText.setSelection(text.length());
        }
        return this;
    }

    public CommonDialogBuilder setInputFilters(InputFilter[] filters) {
        editText().setFilters(filters);
        return this;
    }

    public CommonDialogBuilder setInputType(int inputType, int maxLength, KeyListener keyListener) {
        EditText editText = editText();
        editText.setInputType(inputType);
        // Replaces any filters from setInputFilters, and a later setInputFilters replaces this
        // length limit, so the last of the two calls wins.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        if (keyListener != null) {
            editText.setKeyListener(keyListener);
        }
        return this;
    }

    public AlertDialog create() {
        // Buttons are registered with no listener only so the dialog creates them; their clicks
        // are rebound on show, replacing the default handler that would always dismiss.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, null);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        // Set on the built dialog, as AlertDialog.Builder has no such setting; cancelable was
        // passed to the builder just before create.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        // Buttons exist only once the dialog is shown, so the wiring waits for show. Calling
        // setOnShowListener on the returned dialog would replace this step and lose the wiring;
        // the caller's listener is instead stored and called at the end.
        dialog.setOnShowListener(shown -> {
            bindButton(dialog, DialogInterface.BUTTON_POSITIVE, positiveListener);
            bindButton(dialog, DialogInterface.BUTTON_NEGATIVE, negativeListener);
            // getButton returns null for a button that was not added, or for an unset which of 0,
            // so such a style is skipped.
            if (buttonIconRes != 0 && dialog.getButton(buttonIconWhich) != null) {
                dialog.getButton(buttonIconWhich).setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(context, buttonIconRes), null, null, null);
            }
            if (buttonTextColorRes != 0 && dialog.getButton(buttonTextColorWhich) != null) {
                dialog.getButton(buttonTextColorWhich).setTextColor(ContextCompat.getColor(context, buttonTextColorRes));
            }
            if (buttonBackgroundRes != 0 && dialog.getButton(buttonBackgroundWhich) != null) {
                dialog.getButton(buttonBackgroundWhich).setBackgroundResource(buttonBackgroundRes);
            }
            if (backgroundColor != null && dialog.getWindow() != null) {
                dialog.getWindow().getDecorView().setBackgroundColor(backgroundColor);
            }
            if (textColor != null) {
                applyTextColor(dialog, textColor);
            }
            if (onShowListener != null) {
                onShowListener.onShow(shown);
            }
        });
        return dialog;
    }

    private void applyTextColor(AlertDialog dialog, int color) {
        // The title view's id is looked up by name in the app's package; if it is not found the id
        // is 0 and the title is skipped, while the message view uses the platform id.
        int titleId = context.getResources().getIdentifier("alertTitle", "id", context.getPackageName());
        for (int id : new int[]{titleId, android.R.id.message}) {
            View view = id == 0 ? null : dialog.findViewById(id);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        }
        if (inputLayout != null && inputLayout.getEditText() != null) {
            inputLayout.getEditText().setTextColor(color);
        }
    }

    private void bindButton(AlertDialog dialog, int which, DialogInterface.OnClickListener listener) {
        // A missing button is skipped, so an unset positive or negative text needs no check here.
        Button button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener((View v) -> {
            if (listener != null) {
                listener.onClick(dialog, which);
            }
            // With auto-dismiss on, every button closes the dialog except a positive button that
            // takes input, whose listener decides; with it off, no button does.
            if (autoDismiss && !(which == DialogInterface.BUTTON_POSITIVE && positiveTakesInput)) {
                dialog.dismiss();
            }
        });
    }

    public AlertDialog show() {
        // Each call builds a new dialog from the current settings.
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
