/*
 * Tracks the document's form-fill undo handles in two stacks fed by a callback registered on the
 * current document when the manager is constructed, so a document must already be open;
 * refreshView detaches that callback. Each new handle clears the redo stack, while undo and redo
 * move the top handle between the stacks and replay it through PDFFormFill. Document visibility is
 * set after each undo or redo to whether undo steps remain.
 */
package cn.norvavio.pdf.viewer.annotation.creator.typewriter;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.formfill.PDFFormFill;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFFormFillCallback;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import java.util.Deque;
import java.util.LinkedList;

public class UndoRedoManager {

    /**
     * undo栈
     */
    private Deque<Long> undoStack = new LinkedList<>();

    /**
     * redo栈
     */
    private Deque<Long> redoStack = new LinkedList<>();

    /**
     * While true, incoming handles are dropped instead of recorded.
     */
    private boolean suspended;

    private final PDFFormFillCallback.FormFillListener callback = new PDFFormFillCallback.FormFillListener() {
        @Override
        public int onAddUndo(long undoHandle) {
            if (suspended) {
                return 0;
            }
            // The newest handle goes on top, and any redo branch becomes invalid.
            undoStack.push(undoHandle);
            redoStack.clear();
            DocumentManager.getInstance().getDocument().setVisible(true);
            return 0;
        }

        @Override
        public void onInvalidate(PDFPage page, RectF bbox) {
        }

        @Override
        public void onTextFieldFocus(PDFDocument doc, boolean entered) {
        }

        @Override
        public void onPopupMessage(int type, int messageId) {
        }

        // Also invoked directly by clearHistory to empty both stacks.
        @Override
        public int onClearRedoUndo() {
            undoStack.clear();
            redoStack.clear();
            return 0;
        }
    };

    public UndoRedoManager() {
        DocumentManager.getInstance().getDocument().setFormFillListener(callback);
    }

    /**
     * 撤销操作
     */
    public void undo() {
        // With an empty stack only the visibility is refreshed.
        if (canUndo()) {
            long handle = undoStack.pop();
            redoStack.push(handle);
            PDFFormFill.undo(handle);
        }
        // Visibility turns off once the last step has been undone.
        DocumentManager.getInstance().getDocument().setVisible(canUndo());
    }

    /**
     * 是否可以undo
     */
    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    /**
     * 是否可以redo
     */
    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    /**
     * 清空undo和redo
     */
    public void clearHistory() {
        callback.onClearRedoUndo();
    }

    /**
     * 解除表单填充回调
     */
    public void refreshView() {
        DocumentManager.getInstance().getDocument().cleanFormFillListener();
    }

    /**
     * 重做操作
     */
    public void redo() {
        if (canRedo()) {
            long handle = redoStack.pop();
            undoStack.push(handle);
            PDFFormFill.redo(handle);
        }
        // After a real redo the undo stack is never empty, so the document becomes visible.
        DocumentManager.getInstance().getDocument().setVisible(canUndo());
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }
}
