/*
 * Abstract base holding an index fixed once at construction.
 */
package cn.norvavio.pdf.viewer.reader.state;

public abstract class IndexedItem {
    private final int index;

    public IndexedItem(int index) {
        this.index = index;
    }

}
