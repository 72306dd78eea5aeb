/*
 * Selection controller used while a markup tool is active. When a selection gesture finishes, it
 * asks the annotation controller for the active logic and, if that is a markup logic, has it
 * create the annotation from the selection, then cancels the pending insertion.
 */
package cn.norvavio.pdf.viewer.annotation.creator.markup;

import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.creator.BaseAnnotationLogic;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.controller.select.InsertController;

public class MarkupSelectionLogic extends InsertController {

    public MarkupSelectionLogic(int type, PDFRenderView_Logic renderView) {
        super(type, renderView);
    }

    @Override
    protected void onFinishGesture() {
        super.onFinishGesture();
        BaseAnnotationLogic logic = AnnotationController.getInstance().getCurrentLogic();
        if (logic instanceof MarkupAnnotationLogic) {
            ((MarkupAnnotationLogic) logic).commitCurrentMarkup();
            insertHelper.cancelInsertion();
        }
    }
}
