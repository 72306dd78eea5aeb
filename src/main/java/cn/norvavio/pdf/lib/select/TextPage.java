/*
 * Returns the character count that kwopdf.KwoText.charCount reports for a page handle.
 */
package cn.norvavio.pdf.lib.select;

public class TextPage {

    public TextPage() {
    }

    public static int nCharCount(long handle) { return kwopdf.KwoText.charCount(handle); }

}
