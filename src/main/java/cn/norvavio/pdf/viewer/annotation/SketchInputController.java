/*
 * Adapts EditorBase for the sketch pad. Each document set builds a new EditorController that
 * serves as the input state, or none when the document is null, and input is restarted so the
 * change takes effect. Resetting needs no extra work here.
 */
package cn.norvavio.pdf.viewer.annotation;

import android.view.View;

import cn.norvavio.pdf.viewer.editor.EditorController;
import cn.norvavio.pdf.viewer.edit.SketchDocument;
import cn.norvavio.pdf.viewer.input.EditorBase;
import cn.norvavio.pdf.viewer.input.EditorCallback;

public class SketchInputController extends EditorBase {
    private EditorController renderer;

    public SketchInputController(View targetView) {
        super(targetView);
    }

    @Override
    protected EditorCallback getInputState() {
        return renderer;
    }

    public void setDocument(SketchDocument document) {
        renderer = document != null ? new EditorController(document) : null;
        restartInput();
    }

    @Override
    protected void onReset() {
        // no-op
    }
}
