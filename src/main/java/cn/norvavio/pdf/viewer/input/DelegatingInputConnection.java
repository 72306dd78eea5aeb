/*
 * Adapts Android's input-method connection to an InputConnectionHost: each call from the input
 * method goes to the host when the host reports itself active, and otherwise falls back to
 * BaseInputConnection behaviour or a fixed result. The host supplies the Editable that the base
 * class edits, so default reads and deletes act on the host's text. The host can also filter the
 * text around the cursor, take over deletions and react to selection changes. Deletions and
 * context-menu actions run inside the host's begin/end batch-edit pair.
 */
package cn.norvavio.pdf.viewer.input;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

/**
 * 文档输入连接处理类
 */
class DelegatingInputConnection extends BaseInputConnection {

    /**
     * Receives every forwarded call; the constructor dereferences it, so it must be non-null.
     */
    private InputConnectionHost host;

    public DelegatingInputConnection(InputConnectionHost host) {
        // The view comes from the host, and true marks a full editor, so the base class works
        // against getEditable() rather than its own buffer.
        super(host.getTargetView(), true);
        this.host = host;
    }

    /**
     * Activity gate checked before most forwarded calls; getEditable and getExtractedText test
     * only that the host is non-null.
     */
    private boolean isHostAvailable() {
        return this.host.isActive();
    }

    /**
     * Calls InputMethodManager.setUpdateCursorAnchorInfoMode by reflection; any lookup or
     * invocation failure is printed and yields false.
     */
    private boolean enableCursorAnchorUpdates(InputMethodManager inputMethodManager, Integer mode) {
        try {
            Method declaredMethod = InputMethodManager.class.getDeclaredMethod("setUpdateCursorAnchorInfoMode", Integer.TYPE);
            if (declaredMethod != null) {
                return (Boolean) declaredMethod.invoke(inputMethodManager, mode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Always reports success, even when the host is inactive and nothing is forwarded.
     */
    public boolean beginBatchEdit() {
        if (isHostAvailable()) {
            this.host.beginBatchEdit();
        }
        return true;
    }

    public boolean deleteSurroundingText(int left, int right) {
        if (!isHostAvailable()) {
            return false;
        }
        // The host's own deletion and the base-class fallback both run inside one batch edit,
        // which is ended on each return path.
        beginBatchEdit();
        if (this.host.deleteSurroundingText(left, right)) {
            endBatchEdit();
            return true;
        }
        // The host declined, so the base class deletes from the host's Editable instead.
        boolean deleteSurroundingText = super.deleteSurroundingText(left, right);
        endBatchEdit();
        return deleteSurroundingText;
    }

    public boolean endBatchEdit() {
        if (isHostAvailable()) {
            this.host.endBatchEdit();
        }
        return true;
    }

    public Editable getEditable() {
        if (this.host != null) {
            return this.host.getEditableText();
        }
        return null;
    }

    public ExtractedText getExtractedText(ExtractedTextRequest extractedTextRequest, int flags) {
        if (this.host != null) {
            ExtractedText extractedText = new ExtractedText();
            if (this.host.fillExtractedText(extractedTextRequest, extractedText)) {
                // Bit 1 is GET_EXTRACTED_TEXT_MONITOR: the host learns that the input method wants
                // continued updates, but only after it has filled the text.
                if ((flags & 1) != 0) {
                    this.host.onExtractedTextRequested(extractedTextRequest);
                }
                return extractedText;
            }
        }
        return null;
    }

    public CharSequence getTextAfterCursor(int n, int flags) {
        if (!isHostAvailable() || this.host.getEditableText() == null) {
            return null;
        }
        try {
            // The base class reads from the host's Editable, and the host may then replace that
            // result; any exception resets the host editor and reports no text.
            return this.host.filterTextAfterCursor(n, flags, super.getTextAfterCursor(n, flags));
        } catch (Exception e) {
            this.host.resetEditorState();
            return null;
        }
    }

    public CharSequence getTextBeforeCursor(int n, int flags) {
        if (!isHostAvailable() || this.host.getEditableText() == null) {
            return null;
        }
        try {
            return this.host.filterTextBeforeCursor(n, flags, super.getTextBeforeCursor(n, flags));
        } catch (Exception e) {
            this.host.resetEditorState();
            return null;
        }
    }

    /**
     * The host's result is ignored, so the input method always sees success.
     */
    public boolean performContextMenuAction(int id) {
        if (isHostAvailable()) {
            this.host.beginBatchEdit();
            this.host.performContextMenu(id);
            this.host.endBatchEdit();
        }
        return true;
    }

    public boolean performPrivateCommand(String action, Bundle bundle) {
        if (isHostAvailable()) {
            return this.host.sendPrivateCommand(action, bundle);
        }
        return super.performPrivateCommand(action, bundle);
    }

    public boolean requestCursorUpdates(int cursorUpdateMode) {
        // The mask -4 covers every bit above the lowest two, so only the immediate and monitor
        // flags (1 and 2) pass; for example, mode 3 is accepted and mode 4 is refused.
        if ((cursorUpdateMode & -4) != 0) {
            return false;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) this.host.getTargetView().getContext().getSystemService("input_method");
        if (inputMethodManager == null) {
            return false;
        }
        // The reflective call's result is ignored; once the manager exists, the request is
        // reported as accepted.
        enableCursorAnchorUpdates(inputMethodManager, cursorUpdateMode);
        return true;
    }

    public boolean setSelection(int start, int end) {
        boolean selectionChangeListener;
        Editable editable = getEditable();
        if (editable == null) {
            return false;
        }
        // The bounds are read before and after the base-class update, so an unchanged selection
        // returns true without notifying the host.
        int oldStart = Selection.getSelectionStart(editable);
        int oldEnd = Selection.getSelectionEnd(editable);
        boolean selectionSet = super.setSelection(start, end);
        int newStart = Selection.getSelectionStart(editable);
        int newEnd = Selection.getSelectionEnd(editable);
        if (oldEnd == newEnd && oldStart == newStart) {
            return true;
        }
        if (selectionSet == true) {
            // The host receives the old bounds, then the new ones, and its answer becomes the
            // result; a failed base-class update returns false.
            selectionChangeListener = host.onSelectionChanged(oldStart, oldEnd, newStart, newEnd);
        } else {
            selectionChangeListener = false;
        }
        return selectionChangeListener;
    }
}
