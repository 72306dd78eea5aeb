package cn.norvavio.pdf.viewer.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.input.editor.KeyboardEditor;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * The render view of the editing screen: the pages, and the keyboard while the typewriter writes
 * on them (its text goes through a KeyboardEditor).
 */
public class PDFRenderEditorView extends PDFRenderView {

    private final KeyboardEditor keyboardEditor = new KeyboardEditor(this);

    public PDFRenderEditorView(Context context) {
        super(context);
    }

    public PDFRenderEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardEditor getKeyboardEditor() {
        return keyboardEditor;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return AnnotationController.getInstance().isTypeWriterActive();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return keyboardEditor.createInputConnection(outAttrs);
    }
}
