/*
 * Keyboard editor for a PDFRenderEditorView built on EditorBase; it does no reset work and hands
 * the editorController field to the base class as its input-state callback.
 */
package cn.norvavio.pdf.viewer.input.editor;

import android.text.method.KeyListener;

import cn.norvavio.pdf.viewer.editor.EditorController;
import cn.norvavio.pdf.viewer.editor.view.PDFRenderEditorView;
import cn.norvavio.pdf.viewer.input.EditorBase;
import cn.norvavio.pdf.viewer.input.EditorCallback;

public class KeyboardEditor extends EditorBase {

    private EditorController editorController;

    @Override
    protected void onReset() {

    }

    @Override
    protected EditorCallback getInputState() {
        return editorController;
    }

    public KeyboardEditor(PDFRenderEditorView pdfRenderEditorView) {
        super(pdfRenderEditorView);
    }

    /**
     * Keeps the base class's key listener unchanged.
     */
    @Override
    public KeyListener getKeyListener() {
        return super.getKeyListener();
    }
}
