/*
 * Destination parameter object built fluently: builder() yields a fresh builder whose with-calls
 * each set one field on the shared product and return the builder, so a whole destination is
 * described in one chain.
 */
package cn.norvavio.pdf.viewer.reader.layout;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;

/**
 * Holds a PDFDestination with zoom, offsets and content and visible rects.
 */
public class DestinationInfo extends Attributes {
    private PDFDestination destination;
    /**
     * Defaults to 2 and changes only through setMode or withMode.
     */
    private int mode = 2;
    private float zoom;
    private float offsetX;
    private float offsetY;
    private RectF contentRect;
    private RectF visibleRect;

    /**
     * Each call returns a new builder holding its own new DestinationInfo.
     */
    public static DestinationInfoBuilder builder() {
        return new DestinationInfoBuilder();
    }

    /**
     * Stores the given RectF reference itself, so later changes the caller makes to that rect show
     * here; setContentRect behaves the same way.
     */
    public void setVisibleRect(final RectF visibleRect) {
        this.visibleRect = visibleRect;
    }

    public PDFDestination getDestination() {
        return destination;
    }

    public void setDestination(final PDFDestination destination) {
        this.destination = destination;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setZoom(final float zoom) {
        this.zoom = zoom;
    }

    public void setOffsetX(final float offsetX) {
        this.offsetX = offsetX;
    }

    public void setContentRect(final RectF contentRect) {
        this.contentRect = contentRect;
    }


    public void setOffsetY(final float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Every setter here returns the builder, but the inherited withIndex returns the
     * DestinationInfo, so place withIndex last in a chain or call it on its own.
     */
    public static class DestinationInfoBuilder extends AttributesBuilder<DestinationInfo> {

        @Override
        protected DestinationInfo createProduct() {
            return new DestinationInfo();
        }

        public DestinationInfoBuilder withVisibleRect(RectF visibleRect) {
            product.setVisibleRect(visibleRect);
            return this;
        }

        public DestinationInfoBuilder withDestination(final PDFDestination dest) {
            product.setDestination(dest);
            return this;
        }

        public DestinationInfoBuilder withMode(int mode) {
            product.setMode(mode);
            return this;
        }

        public DestinationInfoBuilder withZoom(float zoom) {
            product.setZoom(zoom);
            return this;
        }

        public DestinationInfoBuilder withOffsetX(float offsetX) {
            product.setOffsetX(offsetX);
            return this;
        }

        public DestinationInfoBuilder withContentRect(RectF contentRect) {
            product.setContentRect(contentRect);
            return this;
        }

        public DestinationInfoBuilder withOffsetY(float offsetY) {
            product.setOffsetY(offsetY);
            return this;
        }

    }
}
