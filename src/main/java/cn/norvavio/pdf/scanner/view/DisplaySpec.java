/*
 * Holds a view's pixel width and height with a scale factor.
 */
package cn.norvavio.pdf.scanner.view;

/**
 * 描述：view的参数
 */
public class DisplaySpec {
    public int width;
    public int height;
    public float scale;
}
