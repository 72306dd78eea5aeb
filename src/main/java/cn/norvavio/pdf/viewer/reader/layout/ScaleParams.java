/*
 * Scale request carrying a target scale, a pivot point and a step count beside the inherited page
 * index; hasScale records whether a scale and pivot were ever supplied.
 */
package cn.norvavio.pdf.viewer.reader.layout;

public class ScaleParams extends Attributes {

  private float scale;
  private float pivotX;
  private float pivotY;
  private int steps;
  private boolean hasScale;

  /**
   * Private, so instances come only from the builder; scale and steps start at 1 and hasScale at
   * false.
   */
  private ScaleParams() {
    scale = 1;
    steps = 1;
  }

  public static ScaleParamsBuilder builder() {
    return new ScaleParamsBuilder();
  }

  public int getSteps() {
    return steps;
  }

  public float getPivotX() {
    return pivotX;
  }

  public float getPivotY() {
    return pivotY;
  }

  public float getScale() {
    return scale;
  }

  public boolean hasScale() {
    return hasScale;
  }

  /**
   * Sets hasScale to true; nothing in this class sets it back.
   */
  public void setScaleAndPivot(float scale, float pivotX, float pivotY) {
    hasScale = true;
    this.scale = scale;
    this.pivotX = pivotX;
    this.pivotY = pivotY;
  }

  public void setSteps(int steps) {
    this.steps = steps;
  }

  public static class ScaleParamsBuilder extends AttributesBuilder<ScaleParams> {

    @Override
    protected ScaleParams createProduct() {
      return new ScaleParams();
    }

    public ScaleParamsBuilder withSteps(final int steps) {
      product.setSteps(steps);
      return this;
    }

    public ScaleParamsBuilder withScaleAndPivot(float scale, float pivotX, float pivotY) {
      product.setScaleAndPivot(scale, pivotX, pivotY);
      return this;
    }
  }
}
