/*
 * Keeps a SpannableStringBuilder that the keyboard edits through a DelegatingInputConnection, with
 * a TextWatcher span on it that turns each change into a replaceText call on the editor callback.
 * restartInput copies the callback's text into the builder and restarts the keyboard; while it or
 * clear rewrite the builder, the syncing flag stops those rewrites being sent back as edits.
 * Hardware keys reach the same builder through handleKeyDown, so both paths report edits the same
 * way. The subclass supplies the callback, and with none the connection reports itself inactive.
 */
package cn.norvavio.pdf.viewer.input;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * Connects the soft keyboard to a view that is no text field: the keyboard edits a copy of the
 * text (the editable), and each change to it goes to the editor callback as a range replaced.
 */
public abstract class EditorBase implements InputConnectionHost {

    private final View targetView;
    private final SpannableStringBuilder editable = new SpannableStringBuilder();
    /**
     * Nesting count of the keyboard's batch edits; hasPendingInput is true while it is above zero.
     */
    private int batchDepth;
    /**
     * True while the builder is rewritten from the callback's side, so the watcher does not report
     * that rewrite as typing.
     */
    private boolean syncing;

    public EditorBase(View targetView) {
        this.targetView = targetView;
        // SpannableStringBuilder calls TextWatcher spans on every change; inclusive at both ends,
        // the zero-length span grows with inserted text and stays attached.
        editable.setSpan(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditorCallback callback = getInputState();
                if (!syncing && callback != null) {
                    // before is the length replaced and count the length inserted: with "abc",
                    // replacing "b" by "XY" gives start 1, before 1, count 2, so replaceText(1, 2,
                    // "XY").
                    callback.replaceText(start, start + before, s.subSequence(start, start + count).toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        }, 0, 0, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /** The text being edited; null when there is none. */
    protected abstract EditorCallback getInputState();

    /** The input was cleared. */
    protected abstract void onReset();

    /** Takes the text anew from the editor callback (caret at its end) and restarts the keyboard. */
    public void restartInput() {
        EditorCallback callback = getInputState();
        syncing = true;
        // No callback, or a callback without text, leaves the builder empty.
        editable.replace(0, editable.length(), callback == null || callback.getText() == null ? "" : callback.getText());
        syncing = false;
        // The caret goes to the end of the text just loaded.
        Selection.setSelection(editable, editable.length());
        InputMethodManager imm = getInputMethodManager();
        if (imm != null) {
            // Makes the keyboard read the text and selection again through a new connection.
            imm.restartInput(targetView);
        }
    }

    /** Forgets the text, leaving the document as it is. */
    public void clear() {
        // The flag keeps the emptying from reaching the callback as a deletion.
        syncing = true;
        editable.clear();
        syncing = false;
        onReset();
    }

    /** Ends the keyboard's composing: what it was composing stays as typed. */
    public void finish() {
        // Composing spans go, the composed characters stay in the builder.
        BaseInputConnection.removeComposingSpans(editable);
    }

    public InputConnection createInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        // No extract UI and no full screen, so the keyboard shows no text field of its own over
        // the page.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN;
        // The keyboard starts from the builder's selection, the end of the text after
        // restartInput.
        outAttrs.initialSelStart = Selection.getSelectionStart(editable);
        outAttrs.initialSelEnd = Selection.getSelectionEnd(editable);
        return new DelegatingInputConnection(this);
    }

    /** A hardware key: delete, enter or a character edits the text; true when it did. */
    public boolean handleKeyDown(View view, int keyCode, KeyEvent event) {
        if (getInputState() == null) {
            return false;
        }
        // Selection.getSelectionStart gives -1 without a selection, hence the clamp to 0; end is
        // kept no smaller than start.
        int start = Math.max(0, Selection.getSelectionStart(editable));
        int end = Math.max(start, Selection.getSelectionEnd(editable));
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // An empty selection deletes the character before the caret: caret at 3 in "abcd"
            // deletes 2..3, leaving "abd". At 0 nothing is removed yet the key counts as handled.
            if (start == end && start > 0) {
                start--;
            }
            editable.delete(start, end);
            return true;
        }
        // Enter becomes a newline; getUnicodeChar gives 0 for keys without a character, which are
        // left unhandled.
        int unicode = keyCode == KeyEvent.KEYCODE_ENTER ? '\n' : event.getUnicodeChar();
        if (unicode == 0) {
            return false;
        }
        // The replacement reaches the callback through the watcher, not by a direct call.
        editable.replace(start, end, String.valueOf((char) unicode));
        return true;
    }

    /** The keys of a hardware keyboard, as handleKeyDown takes them. */
    public KeyListener getKeyListener() {
        return new KeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }

            @Override
            public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
                return handleKeyDown(view, keyCode, event);
            }

            @Override
            public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
                return false;
            }

            @Override
            public boolean onKeyOther(View view, Editable text, KeyEvent event) {
                return false;
            }

            @Override
            public void clearMetaKeyState(View view, Editable content, int states) {
            }
        };
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) targetView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void beginBatchEdit() {
        batchDepth++;
    }

    @Override
    public void endBatchEdit() {
        // Clamped at zero, so an extra end call cannot make the count negative.
        batchDepth = Math.max(0, batchDepth - 1);
    }

    @Override
    public void resetEditorState() {
        restartInput();
    }

    @Override
    public boolean hasPendingInput() {
        return batchDepth > 0;
    }

    @Override
    public boolean onSelectionChanged(int oldStart, int oldEnd, int newStart, int newEnd) {
        EditorCallback callback = getInputState();
        // Selection moves go straight to the callback; false when there is no text.
        return callback != null && callback.setSelection(newStart, newEnd);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        return false;
    }

    @Override
    public Editable getEditableText() {
        return editable;
    }

    @Override
    public boolean performContextMenu(int id) {
        return false;
    }

    @Override
    public CharSequence filterTextAfterCursor(int n, int flags, CharSequence text) {
        return text;
    }

    @Override
    public CharSequence filterTextBeforeCursor(int n, int flags, CharSequence text) {
        return text;
    }

    @Override
    public View getTargetView() {
        return targetView;
    }

    @Override
    public boolean fillExtractedText(ExtractedTextRequest request, ExtractedText outText) {
        // Always the whole text, so the offset is 0.
        outText.text = editable.toString();
        outText.startOffset = 0;
        outText.selectionStart = Selection.getSelectionStart(editable);
        outText.selectionEnd = Selection.getSelectionEnd(editable);
        return true;
    }

    @Override
    public void onExtractedTextRequested(ExtractedTextRequest request) {
    }

    @Override
    public boolean sendPrivateCommand(String name, Bundle extras) {
        return false;
    }

    @Override
    public boolean isActive() {
        return getInputState() != null;
    }
}
