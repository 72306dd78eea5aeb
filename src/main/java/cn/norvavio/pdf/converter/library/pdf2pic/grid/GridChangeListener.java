/*
 * Single-method callback, onChanged, that takes no arguments and returns nothing.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.grid;

public interface GridChangeListener {

    void onChanged();
}
