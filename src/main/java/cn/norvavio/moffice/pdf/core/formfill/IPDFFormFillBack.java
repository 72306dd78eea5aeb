package cn.norvavio.moffice.pdf.core.formfill;

/**
 * Callbacks from the engine's form filling: undo records, invalidation, focus, clipboard,
 * message boxes and text reloads.
 */
public interface IPDFFormFillBack {
    int onAddEditUndo(long undoItem, int oldLength);

    int onAddUndo(long undoItem);

    int onClearRedoUndo();

    void onFormFillInvalidate(int pageIndex, double left, double top, double right, double bottom);

    void onFromFillTextFieldFocus(boolean focus);

    String onGetClipboardText();

    void onPopupMessageBox(int level, int msgBoxId);

    void onReloadTextPage(int pageIndex);

    void onSetClipboardText(String text);
}
