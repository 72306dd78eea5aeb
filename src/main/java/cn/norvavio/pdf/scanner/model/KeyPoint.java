package cn.norvavio.pdf.scanner.model;

import java.io.Serializable;

/**
 * A handle of the crop shape, in picture pixels, with the direction that names it: 1 top left,
 * 2 bottom left, 3 top right, 4 bottom right, 6 top centre, 7 bottom centre, 8 left centre,
 * 9 right centre.
 */
public class KeyPoint implements Serializable {
    public float x;
    public float y;
    private int direct;

    public KeyPoint() {
    }

    public KeyPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    KeyPoint(int direct) {
        this.direct = direct;
    }

    public KeyPoint(float x, float y, int direct) {
        this.x = x;
        this.y = y;
        this.direct = direct;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPoint(float x, float y, int direct) {
        setPoint(x, y);
        this.direct = direct;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }
}
