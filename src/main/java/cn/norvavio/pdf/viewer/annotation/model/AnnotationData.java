package cn.norvavio.pdf.viewer.annotation.model;

/**
 * The style a tool starts with: colour (ARGB), markup style, highlight colour, ink thickness,
 * eraser size and typewriter font size.
 */
public class AnnotationData {
    public int color;
    public int style;
    public int highlightColor;
    public float thickness;
    public int size;
    public float fontSize;
}
