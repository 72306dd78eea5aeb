package cn.norvavio.pdf.viewer.editor;

import cn.norvavio.pdf.viewer.edit.SketchDocument;
import cn.norvavio.pdf.viewer.input.EditorCallback;

/**
 * Hands the keyboard's edits to a document being typed into, and has its box drawn again.
 */
public class EditorController implements EditorCallback {

    private final SketchDocument document;

    public EditorController(SketchDocument document) {
        this.document = document;
    }

    @Override
    public String getText() {
        return document.getText();
    }

    @Override
    public boolean setSelection(int start, int end) {
        return document.setSelection(start, end);
    }

    @Override
    public boolean replaceText(int start, int end, String text) {
        boolean done = document.replaceText(start, end, text);
        document.invalidateQuad();
        return done;
    }
}
