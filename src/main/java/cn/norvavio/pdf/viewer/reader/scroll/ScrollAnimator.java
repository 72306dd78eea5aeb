/*
 * Component contract for scroll motion: drag and fling handling, animation and velocity queries,
 * and stop and reset.
 */
package cn.norvavio.pdf.viewer.reader.scroll;

import cn.norvavio.base.component.Component;

public interface ScrollAnimator extends Component {

  void stop();

  boolean isAnimating();

  boolean onDrag(float dx, float dy, boolean scrollingBounds);

  boolean onFling(float velocityX, float velocityY, int scaleLimit);

  float getVelocity();

  void reset();


}
