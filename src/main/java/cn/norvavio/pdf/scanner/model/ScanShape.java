package cn.norvavio.pdf.scanner.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * The crop of a scanned picture: its four corners, the middles of its sides (kept up to date by
 * updateCenterPoint), the size of the picture it lies on, its rotation and the decoded picture
 * shown under it (fill, not serialised).
 */
public class ScanShape implements Serializable {
    private final KeyPoint pLT = new KeyPoint(1);
    private final KeyPoint pLB = new KeyPoint(2);
    private final KeyPoint pRT = new KeyPoint(3);
    private final KeyPoint pRB = new KeyPoint(4);
    private final KeyPoint pTC = new KeyPoint(6);
    private final KeyPoint pBC = new KeyPoint(7);
    private final KeyPoint pLC = new KeyPoint(8);
    private final KeyPoint pRC = new KeyPoint(9);
    private int mFullPointWidth;
    private int mFullPointHeight;
    private int rotation;
    private boolean isQuadrangle = true;
    private transient Bitmap fill;

    public KeyPoint getpLT() {
        return pLT;
    }

    public KeyPoint getpLB() {
        return pLB;
    }

    public KeyPoint getpRT() {
        return pRT;
    }

    public KeyPoint getpRB() {
        return pRB;
    }

    public KeyPoint getpTC() {
        return pTC;
    }

    public KeyPoint getpBC() {
        return pBC;
    }

    public KeyPoint getpLC() {
        return pLC;
    }

    public KeyPoint getpRC() {
        return pRC;
    }

    public boolean setpLT(KeyPoint p) {
        pLT.setPoint(p.getX(), p.getY());
        updateCenterPoint();
        return true;
    }

    public boolean setpLB(KeyPoint p) {
        pLB.setPoint(p.getX(), p.getY());
        updateCenterPoint();
        return true;
    }

    public boolean setpRT(KeyPoint p) {
        pRT.setPoint(p.getX(), p.getY());
        updateCenterPoint();
        return true;
    }

    public boolean setpRB(KeyPoint p) {
        pRB.setPoint(p.getX(), p.getY());
        updateCenterPoint();
        return true;
    }

    /**
     * @return the handle nearest to x, y within slop (picture pixels), or null when none is
     */
    public KeyPoint hitTest(float x, float y, float slop) {
        KeyPoint hit = null;
        double best = slop;
        for (KeyPoint p : getKeyPoints()) {
            double d = Math.hypot(p.x - x, p.y - y);
            if (d <= best) {
                best = d;
                hit = p;
            }
        }
        return hit;
    }

    /** The four corners, then the four side middles. */
    public List<KeyPoint> getKeyPoints() {
        return Arrays.asList(pLT, pRT, pRB, pLB, pTC, pRC, pBC, pLC);
    }

    /** Moves the side middles to the middles of the corners' sides. */
    public void updateCenterPoint() {
        pTC.setPoint((pLT.x + pRT.x) / 2, (pLT.y + pRT.y) / 2);
        pBC.setPoint((pLB.x + pRB.x) / 2, (pLB.y + pRB.y) / 2);
        pLC.setPoint((pLT.x + pLB.x) / 2, (pLT.y + pLB.y) / 2);
        pRC.setPoint((pRT.x + pRB.x) / 2, (pRT.y + pRB.y) / 2);
    }

    /** Puts the corners on the corners of the whole picture. */
    public void selectedAll() {
        if (fill != null) {
            mFullPointWidth = fill.getWidth();
            mFullPointHeight = fill.getHeight();
        }
        pLT.setPoint(0, 0);
        pRT.setPoint(mFullPointWidth, 0);
        pRB.setPoint(mFullPointWidth, mFullPointHeight);
        pLB.setPoint(0, mFullPointHeight);
        updateCenterPoint();
    }

    /**
     * @return whether the corners, taken top left, top right, bottom right, bottom left, make a
     * convex quadrangle (all turns the same way)
     */
    public boolean judgeQuadrangle() {
        KeyPoint[] c = {pLT, pRT, pRB, pLB};
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            KeyPoint a = c[i];
            KeyPoint b = c[(i + 1) % 4];
            KeyPoint d = c[(i + 2) % 4];
            float cross = (b.x - a.x) * (d.y - b.y) - (b.y - a.y) * (d.x - b.x);
            int s = cross > 0 ? 1 : cross < 0 ? -1 : 0;
            if (s == 0 || (sign != 0 && s != sign)) {
                return false;
            }
            sign = s;
        }
        return true;
    }

    /** The corners as x,y pairs: top left, top right, bottom right, bottom left. */
    public float[] toPoints() {
        return new float[]{pLT.x, pLT.y, pRT.x, pRT.y, pRB.x, pRB.y, pLB.x, pLB.y};
    }

    public int getmFullPointWidth() {
        return mFullPointWidth;
    }

    public int getmFullPointHeight() {
        return mFullPointHeight;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setFullSize(int width, int height) {
        mFullPointWidth = width;
        mFullPointHeight = height;
    }

    public boolean isQuadrangle() {
        return isQuadrangle;
    }

    public void setIsQuadrangle(boolean quadrangle) {
        this.isQuadrangle = quadrangle;
    }

    public Bitmap getFill() {
        return fill;
    }

    public void setFill(Bitmap fill) {
        this.fill = fill;
    }
}
