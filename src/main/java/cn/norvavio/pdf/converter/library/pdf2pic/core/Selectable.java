package cn.norvavio.pdf.converter.library.pdf2pic.core;

/**
 * A list whose items of type T can be picked; L holds the picked items.
 */
public interface Selectable<T, L> {
    L getSelectedPages();
}
