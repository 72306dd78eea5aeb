/*
 * Base for index-carrying parameter objects built by a builder that creates its product once,
 * through createProduct in its constructor; every with-call changes that one instance, which build
 * returns.
 */
package cn.norvavio.pdf.viewer.reader.layout;

public abstract class Attributes {

  protected int index;

  protected Attributes() {
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public abstract static class AttributesBuilder<T extends Attributes> {
    protected T product;

    protected AttributesBuilder() {
      product = createProduct();
    }

    protected abstract T createProduct();

    public T getProduct() {
      return product;
    }

    public T build() {
      return getProduct();
    }

    /**
     * Returns the product, not the builder, so further chained calls reach the product's own
     * setters.
     */
    public T withIndex(final int index) {
      product.setIndex(index);
      return product;
    }
  }
}
