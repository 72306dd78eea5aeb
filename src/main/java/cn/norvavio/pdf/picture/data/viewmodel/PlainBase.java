/*
 * Empty abstract subtype of Base with only a no-argument constructor.
 */
package cn.norvavio.pdf.picture.data.viewmodel;

public abstract class PlainBase extends Base {
    public PlainBase() {
    }
}
