/*
 * Mutable holder of a page index and an x, y position.
 */
package cn.norvavio.pdf.viewer.annotation.edit;

public class PagePoint {
    public int pageIndex;
    public float x;
    public float y;
}
