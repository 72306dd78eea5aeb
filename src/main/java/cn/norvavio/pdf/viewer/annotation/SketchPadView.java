/*
 * Focusable view that takes keyboard and input-method text through a lazily created
 * SketchInputController and paints whatever the annotation controller's active logic draws.
 * setPadDocument hands the document to the input controller. Key presses go to the controller
 * first and fall back to the default handling.
 */
package cn.norvavio.pdf.viewer.annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.Nullable;

import cn.norvavio.pdf.viewer.edit.SketchDocument;

public class SketchPadView extends View {
    private SketchDocument padDocument;
    private SketchInputController inputController;
    private RectF viewBounds;

    public SketchPadView(Context context) {
        this(context, null);
    }

    public SketchPadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Requests focus at construction so key events and the input method reach this view.
     */
    public SketchPadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    private void ensureController() {
        if (inputController == null) {
            inputController = new SketchInputController(this);
        }
    }

    /**
     * Only a different document object rebuilds the input controller's editor; passing the same
     * one again does nothing.
     */
    public void setPadDocument(SketchDocument document) {
        ensureController();

        if (padDocument != document) {
            this.padDocument = document;
            inputController.setDocument(document);
        }
    }

    public void clearInput() {
        if (inputController != null) {
            inputController.clear();
        }
    }

    public void finishInput() {
        if (inputController != null) {
            inputController.finish();
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting a text editor lets the input method open and call onCreateInputConnection.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        ensureController();
        return inputController.createInputConnection(outAttrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AnnotationController.getInstance().getCurrentLogic() != null) {
            // Bounds are captured once, on the first draw with a non-zero size, in the parent's
            // coordinates; later size changes keep the old rectangle.
            if (viewBounds == null && getWidth() > 0 && getHeight() > 0) {
                viewBounds = new RectF(getLeft(), getTop(), getRight(), getBottom());
            }

            if (viewBounds != null) {
                AnnotationController.getInstance().getCurrentLogic().onDraw(canvas, viewBounds);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (inputController != null) {
            if (inputController.handleKeyDown(this, keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
