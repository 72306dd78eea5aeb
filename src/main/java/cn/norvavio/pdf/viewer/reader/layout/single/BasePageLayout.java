/*
 * Positions pages for a single-page view inside pageBounds: one current page, with its neighbours
 * beside it. Each AnnotationPageItem has a pageViewRect, which keeps the bounds' aspect ratio and
 * acts as the page's frame, and a bitmapRect, where the page content fits inside that frame;
 * updatePageViewRect and updateBitmapLocation derive one from the other. layoutPage places the
 * current page for a zoom mode and then each neighbour beside it. Scrolling goes through
 * scrollPageBy, which clamps the deltas, shifts every page and reports the move.
 */
package cn.norvavio.pdf.viewer.reader.layout.single;

import android.graphics.RectF;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.viewer.util.FloatCompare;
import cn.norvavio.pdf.viewer.reader.layout.ScaleParams;

public abstract class BasePageLayout extends PagedRenderLogic {

    protected ScaleParams renderParams;
    private static final String TAG = null;

    protected int displayMode = 1;

    /**
     * Works on the current page's frame, per axis: a frame smaller than the bounds is centred, and
     * a larger one with an edge inside the bounds has that edge pulled back. For example, with
     * bounds 0..1000 and a frame 100..1300, dx is -100. Returns true when both shifts are under
     * 0.1, otherwise whatever scrollPageBy reports after its own clamping.
     */
    public boolean alignToBounds() {
        final AnnotationPageItem targetPage = getCurrentPage();
        /*
         * Center the page when it is smaller than the bounds, otherwise pull
         * its edges back to the bounds.
         */
        float dx = 0;
        float dy = 0;

        final RectF pageRect = targetPage.pageViewRect;

        if (pageRect.width() < pageBounds.width()) {
            dx = pageBounds.centerX() - pageRect.centerX();
        } else if (pageRect.left > pageBounds.left) {
            dx = pageBounds.left - pageRect.left;
        } else if (pageRect.right < pageBounds.right) {
            dx = pageBounds.right - pageRect.right;
        }

        if (pageRect.height() < pageBounds.height()) {
            dy = pageBounds.centerY() - pageRect.centerY();
        } else if (pageRect.top > pageBounds.top) {
            dy = pageBounds.top - pageRect.top;
        } else if (pageRect.bottom < pageBounds.bottom) {
            dy = pageBounds.bottom - pageRect.bottom;
        }

        if (Math.abs(dx) < 0.1f && Math.abs(dy) < 0.1f) {
            return true;
        }
        return scrollPageBy(dx, dy);
    }

    protected void adjustPageZoom(AnnotationPageItem page) {
        float scaler;
        // Keeps the frame between 1 and 6 times the bounds width: a ratio of 0.5 gives scaler 2, a
        // ratio of 8 gives 0.75, and anything in between leaves the page as is.
        float ratio = page.pageViewRect.width() / pageBounds.width();
        if (ratio < 1.0f) {
            scaler  = 1 / ratio;
        } else if (ratio > 6.0f) {
            scaler = 6.0f / ratio;
        } else {
            scaler = 1;
        }
        if (!FloatCompare.nearlyEquals(scaler, 1)) {
            matrix.reset();
            // The page is scaled about its own centre, so it keeps its place.
            // The alignment step below then pulls it back inside the bounds, so it must follow.
            matrix.postTranslate(-page.bitmapRect.centerX(), -page.bitmapRect.centerY());
            matrix.postScale(scaler, scaler);
            matrix.postTranslate(page.bitmapRect.centerX(), page.bitmapRect.centerY());
            matrix.mapRect(page.bitmapRect);
            matrix.mapRect(page.pageViewRect);
        }

        float dx = 0;
        float dy = 0;

        // Alignment uses bitmapRect rather than the frame, so the visible content is what gets
        // centred or pulled to the edges; both rectangles move together.
        final RectF bitmapRect = page.bitmapRect;

        if (bitmapRect.width() < pageBounds.width()) {
            dx = pageBounds.centerX() - bitmapRect.centerX();
        } else if (bitmapRect.left > pageBounds.left) {
            dx = pageBounds.left - bitmapRect.left;
        } else if (bitmapRect.right < pageBounds.right) {
            dx = pageBounds.right - bitmapRect.right;
        }

        if (bitmapRect.height() < pageBounds.height()) {
            dy = pageBounds.centerY() - bitmapRect.centerY();
        } else if (bitmapRect.top > pageBounds.top) {
            dy = pageBounds.top - bitmapRect.top;
        } else if (bitmapRect.bottom < pageBounds.bottom) {
            dy = pageBounds.bottom - bitmapRect.bottom;
        }
        if (!FloatCompare.nearlyEquals(dx, 0) || !FloatCompare.nearlyEquals(dy, 0)) {
            matrix.reset();
            matrix.postTranslate(dx, dy);
            matrix.mapRect(page.bitmapRect);
            matrix.mapRect(page.pageViewRect);
        }
        // Recomputes the fit scale from the final frame, the same rule updateBitmapLocation uses.
        page.scale = Math.min(page.pageViewRect.width() / page.pageWidth,
            page.pageViewRect.height() / page.pageHeight);
    }

    protected void updatePageViewRect(AnnotationPageItem page) {
        // Skipped, with a log, when the content rectangle is empty or the page has no size, as the
        // scales below divide by that size.
        if (page.bitmapRect.isEmpty() || page.pageWidth <= 0 || page.pageHeight <= 0) {
            Logger.d(TAG, "SglPageCache update the location of the page when bitmapRect is empty");
            return;
        }
        // calculate reference bounds scale
        float sx = pageBounds.width() / page.pageWidth;
        float sy = pageBounds.height() / page.pageHeight;
        float w;
        float h;
        // The frame takes the bounds' aspect ratio and matches the bitmap along the axis that
        // limits the fit. For bounds 1000x2000 and a 500x500 page, sx is 2 and sy is 4, so a
        // bitmap 500 wide gets a frame 500x1000 centred on it.
        if (sx > sy) {
            h = page.bitmapRect.height();
            w = h * pageBounds.width() / pageBounds.height();
        } else {
            w = page.bitmapRect.width();
            h = w * pageBounds.height() / pageBounds.width();
        }
        float left = page.bitmapRect.centerX() - w/2f;
        float top = page.bitmapRect.centerY() - h/2f;
        page.pageViewRect.set(left, top, w + left, h + top);
    }


    /**
     * Clamps dx to the neighbouring page, with a damped over-pull at the first and last page.
     * @return the clamped dx
     */
    public float clampHorizontalDelta(float dx) {
        // A rightward drag (positive dx) reveals the previous page, and a leftward drag reveals
        // the next one. With a neighbour, dx is cut so that the neighbour's frame stops exactly at
        // the bounds edge. Without one, a page whose edge already sits at the bounds moves at 40
        // percent, so a drag of 100 moves 40, but that edge never crosses the opposite bounds
        // edge. A page still overhanging that side moves by the full dx.
        float clampDx = dx;
        if(dx == 0) {
            return clampDx;
        }
        if (dx > 0) {// slide to the right navigation
            AnnotationPageItem leftPage = getPreviousPage();
            if (leftPage == null) {
                if (getCurrentPage().pageViewRect.left >= pageBounds.left) {
                    // allow over-pull when the leftmost page
                    clampDx *= 0.4f;
                    if (getCurrentPage().pageViewRect.left + clampDx > pageBounds.right) {
                        return pageBounds.right - getCurrentPage().pageViewRect.left;
                    }
                }
            } else if (leftPage.pageViewRect.left + dx > pageBounds.left) {
                clampDx = pageBounds.left - leftPage.pageViewRect.left;
            }
        } else {// slide to the left navigation
            AnnotationPageItem rightPage = getNextPage();
            if (rightPage == null) {
                if (getCurrentPage().pageViewRect.right <= pageBounds.right) {
                    // allow over-pull when the rightmost page
                    clampDx *= 0.4f;
                    if (getCurrentPage().pageViewRect.right + clampDx < pageBounds.left) {
                        return pageBounds.left - getCurrentPage().pageViewRect.right;
                    }
                }
            } else if (rightPage.pageViewRect.right + dx < pageBounds.right) {
                clampDx = pageBounds.right - rightPage.pageViewRect.right;
            }
        }
        return clampDx;
    }

    /**
     * Clamps dy so that the page stays centred or keeps its edges at the bounds.
     */
    public float clampVerticalDelta(float dy, AnnotationPageItem page) {
        float clampDy = dy;
        if(dy == 0) {
            return clampDy;
        }
        RectF rect = page.pageViewRect;
        // Only a move that would open a gap at the top or bottom is changed. A frame no taller
        // than the bounds gets the delta that centres it instead. A taller one stops with its top
        // at the bounds top, or else with its bottom at the bounds bottom: for bounds 0..1000 and
        // a frame -200..1200, dy 300 becomes 200.
        if(rect.top + clampDy > pageBounds.top || rect.bottom + clampDy < pageBounds.bottom) {
            float top;
            float bottom;
            if(rect.height() <= pageBounds.height()) {
                top = pageBounds.centerY();
                bottom = rect.centerY();
            } else {
                if(rect.top + clampDy > pageBounds.top) {
                    clampDy = pageBounds.top - rect.top;
                    return clampDy;
                }
                top = pageBounds.bottom;
                bottom = rect.bottom;
            }
            clampDy = top - bottom;
        }
        return clampDy;
    }

    public boolean scrollPageBy(float dx, float dy) {
        float clampDx = clampHorizontalDelta(dx);
        float clampDy = clampVerticalDelta(dy, getCurrentPage());

        // Moves under 0.1 on both axes are dropped, so nothing shifts and no scroll is reported.
        if (Math.abs(clampDx) < 0.1f && Math.abs(clampDy) < 0.1f) {
            return false;
        }
        translatePages(clampDx, clampDy);
        notifyScrollChanged(clampDx, clampDy);
        return true;
    }

    protected void translatePages(float dx, float dy) {
        // Every page moves by the same delta, so neighbours keep their spacing; each bitmapRect is
        // then refit inside its moved frame.
        for (AnnotationPageItem item : pages) {
            if (item != null) {
                matrix.reset();
                matrix.postTranslate(dx, dy);
                matrix.mapRect(item.pageViewRect);
                updateBitmapLocation(item);
            }
        }
    }

    protected void layoutPage(AnnotationPageItem page, int zoomMode) {
        if(page == null) {
            return;
        }
        // The current page is placed first from the zoom mode; other pages are placed relative to
        // its frame, so it must be laid out before them.
        if (page.index == currentIndex) {
            // Mode 3 puts the bitmap at the pivot, scaled by renderParams, builds the frame around
            // it, then clamps zoom and position.
            if (zoomMode == 3 && renderParams != null) {
                float bitmapWidth = page.pageWidth * renderParams.getScale();
                float bitmapHeight = page.pageHeight * renderParams.getScale();
                page.scale = renderParams.getScale();
                page.bitmapRect.set(renderParams.getPivotX(), renderParams.getPivotY(),
                    renderParams.getPivotX() + bitmapWidth, renderParams.getPivotY() + bitmapHeight);
                updatePageViewRect(page);
                adjustPageZoom(page);
            } else if (zoomMode == 2){
                // Reuses the page's earlier bitmap placement when there is one, otherwise fills
                // the bounds.
                if (page.scale > 0 && !page.bitmapRect.isEmpty()) {
                    updatePageViewRect(page);
                    adjustPageZoom(page);
                } else {
                    page.pageViewRect.set(pageBounds);
                    updateBitmapLocation(page);
                }
            } else if(zoomMode == 4 && this.scale > 1){
                matrix.reset();
                matrix.postScale(this.scale, this.scale);
                RectF srcRect = new RectF();
                matrix.mapRect(srcRect, pageBounds);
                page.pageViewRect.set(srcRect);
                updateBitmapLocation(page);
                float dx, dy;
                if (page.bitmapRect.width() <= pageBounds.width()) {
                    dx = pageBounds.centerX() - page.bitmapRect.width() / 2 - page.bitmapRect.left;
                } else {
                    dx = pageBounds.left - page.bitmapRect.left;
                }
                if (page.bitmapRect.height() <= pageBounds.height()) {
                    dy = pageBounds.centerY() - page.bitmapRect.height() / 2 - page.bitmapRect.top;
                } else {
                    dy = pageBounds.top - page.bitmapRect.top;
                }
                if (dx != 0 || dy != 0) {
                    matrix.reset();
                    matrix.postTranslate(dx, dy);
                    matrix.mapRect(page.pageViewRect);
                    matrix.mapRect(page.bitmapRect);
                }
            } else {
                page.pageViewRect.set(pageBounds);
                updateBitmapLocation(page);
            }
            // The layout scale becomes the frame width over the bounds width, so a frame 2000 wide
            // in bounds 1000 wide gives 2.
            scale = page.pageViewRect.width() / pageBounds.width();
        } else {
            AnnotationPageItem current = getCurrentPage();
            if (current == null) {
                Logger.d(TAG, "Trying to load another page when Curpage is empty");
                return;
            }
            RectF rect = current.pageViewRect;
            float left = 0;
            // Neighbours copy the current frame's size and sit beside it with a gap of 5 times the
            // layout scale. With a frame 0..1000 and scale 1, the next page spans 1005..2005 and
            // the previous one -1005..-5; any other index gets left 0.
            if(page.index == currentIndex - 1) {
                left = rect.left - rect.width() - scale * 5;
            } else if(page.index == currentIndex + 1) {
                left = rect.right + scale * 5;
            }
            page.pageViewRect.set(left, rect.top, left + rect.width(), rect.bottom);
            updateBitmapLocation(page);
        }
    }

    protected void updateBitmapLocation(AnnotationPageItem page) {
        if (page.pageViewRect.isEmpty() || page.pageWidth <= 0 || page.pageHeight <= 0) {
            Logger.d(TAG, "SglPageCache update the location of the bitmap when pageViewRect is empty");
            return;
        }
        // Fits the page inside its frame at the smaller axis scale and centres it: a 1000x2000
        // frame and a 500x600 page give scale 2 and a 1000x1200 bitmap centred in the frame.
        float sx = page.pageViewRect.width() / page.pageWidth;
        float sy = page.pageViewRect.height() / page.pageHeight;
        page.scale = Math.min(sx, sy);
        RectF srcRect = new RectF(0, 0, page.pageWidth, page.pageHeight);
        matrix.reset();
        matrix.postTranslate(- srcRect.centerX(), - srcRect.centerY());
        matrix.postScale(page.scale, page.scale);
        matrix.postTranslate(page.pageViewRect.centerX(), page.pageViewRect.centerY());
        matrix.mapRect(page.bitmapRect, srcRect);
    }
}
