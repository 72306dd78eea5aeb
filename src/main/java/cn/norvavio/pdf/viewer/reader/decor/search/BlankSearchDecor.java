/*
 * Search highlight decor built for read mode 2, keeping show and hide behaviour from
 * HighlightDecor.
 */
package cn.norvavio.pdf.viewer.reader.decor.search;

import android.graphics.Canvas;
import android.graphics.Rect;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layout.blank.BlankLogic;
import cn.norvavio.pdf.viewer.reader.render.PageDecorator;

public class BlankSearchDecor extends HighlightDecor {

    private BlankLogic pdfLogic;

    public BlankSearchDecor(PDFRenderView_Logic renderLogic) {
        super(renderLogic);
        // Requires the base logic to be a BlankLogic; any other type throws ClassCastException.
        pdfLogic = (BlankLogic) renderLogic.getBaseLogic();
    }

    @Override
    public void onHide(PageDecorator pageDecorator) {
        super.onHide(pageDecorator);
    }

    @Override
    public void draw(Canvas canvas, Rect loadArea) {

    }

}
