/*
 * Keeps selection state for a blank layout, taking the view's base logic as a BlankLogic. It
 * accepts a range only when both positions are non-null. It returns the first and last stored
 * rects as start and end bounds without mapping them to view space. draw paints nothing.
 */
package cn.norvavio.pdf.viewer.reader.selection;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.select.SimpleSelector;
import cn.norvavio.moffice.pdf.core.select.TextPosition;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.decor.DecorListener;
import cn.norvavio.pdf.viewer.reader.layout.blank.BlankLogic;

public class ShapeSelectionRenderer extends SelectionRenderer implements DecorListener {

    private BlankLogic shapeLogic;
    private SimpleSelector shapeSelector;

    public ShapeSelectionRenderer(PDFRenderView_Logic view) {
        super(view);
        // The view's base logic must be a BlankLogic, or this cast throws ClassCastException.
        shapeLogic = (BlankLogic) view.getBaseLogic();
    }

    @Override
    public RectF computeEndBounds() {
        // Returned in the stored rects' own coordinates, or null when there is no range.
        return getRangeEndPosition();
    }

    @Override
    public RectF computeStartBounds() {
       return getRangeStartPosition();
    }

    @Override
    public boolean isValidRange(TextPosition start, TextPosition end) {
        return areBothNonNull(start, end);
    }

    @Override
    protected void updateRects(){
        shapeLogic.getPageItem();
        // always fails with a NullPointerException
        throw null;
    }


    public SimpleSelector getShapeSelector() {
        if(shapeSelector == null){
            shapeLogic.getSelectorProvider();
            // always fails with a NullPointerException
            throw null;
        }
        return shapeSelector;
    }

    @Override
    public void releaseSelector() {
        if(shapeSelector != null){
            throw null;
        }
    }
    @Override
    public void draw(Canvas canvas, Rect visibleRect) {
    }


}
