package cn.norvavio.moffice.pdf.core.formfill;

/**
 * Form filling of a page: undo and redo of the engine's edit records.
 */
public class PDFFormFill {

    /** Undoes the edit that the engine reported through onAddUndo. */
    public static boolean undo(long undoItem) {
        return kwopdf.KwoEditor.undoRecord(undoItem);
    }

    public static boolean redo(long undoItem) {
        return kwopdf.KwoEditor.redoRecord(undoItem);
    }
}
