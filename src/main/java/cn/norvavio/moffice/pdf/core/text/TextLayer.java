package cn.norvavio.moffice.pdf.core.text;

/**
 * A text layer of a page that a TextPosition may point into.
 */
public class TextLayer {
}
