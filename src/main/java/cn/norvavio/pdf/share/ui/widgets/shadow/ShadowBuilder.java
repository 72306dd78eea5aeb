package cn.norvavio.pdf.share.ui.widgets.shadow;

import android.graphics.RectF;

/**
 * The shadow of a {@link ShadowDrawable}: its color, blur radius, offset, padding and the sides
 * it is drawn on (flags: 0x1 left, 0x10 top, 0x100 right, 0x1000 bottom).
 */
public class ShadowBuilder {
    private int shadowColor;
    private int shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowSide;
    private RectF paddingRect = new RectF();

    public ShadowBuilder setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ShadowBuilder setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public ShadowBuilder setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    public ShadowBuilder setShadowSide(int shadowSide) {
        this.shadowSide = shadowSide;
        return this;
    }

    public ShadowBuilder setShadowPadding(RectF paddingRect) {
        this.paddingRect = paddingRect;
        return this;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public int getShadowSide() {
        return shadowSide;
    }

    public RectF getPaddingRect() {
        return paddingRect;
    }
}
