/*
 * IndexedItem fixed at index 0, constructible only by subclasses or same-package code.
 */
package cn.norvavio.pdf.viewer.reader.state;

public class ZeroIndexedItem extends IndexedItem {
  protected ZeroIndexedItem() {
    super(0);
  }
}
