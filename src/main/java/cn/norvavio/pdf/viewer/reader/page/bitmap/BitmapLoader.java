/*
 * Declares no fields or methods. BitmapPageView only tests its reference for null.
 */
package cn.norvavio.pdf.viewer.reader.page.bitmap;

public class BitmapLoader {
}
