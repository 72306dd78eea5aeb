/*
 * Parameter object holding one level value beside the inherited index; withLevel returns the
 * builder for chaining, while the inherited withIndex returns the product.
 */
package cn.norvavio.pdf.viewer.reader.layout;

public class LevelParams extends Attributes {
    private int level;


    public static LevelParamsBuilder builder() {
        return new LevelParamsBuilder();
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public static class LevelParamsBuilder extends AttributesBuilder<LevelParams> {

        @Override
        protected LevelParams createProduct() {
            return new LevelParams();
        }

        public LevelParamsBuilder withLevel(final int level) {
            product.setLevel(level);
            return this;
        }
    }
}
