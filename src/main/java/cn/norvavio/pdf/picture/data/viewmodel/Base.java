/*
 * Empty abstract root type with only a public no-argument constructor.
 */
package cn.norvavio.pdf.picture.data.viewmodel;

public abstract class Base {
    public Base() {
    }
}
