/*
 * Contract for touch-event handlers with enabled and active state and disposal.
 */
package cn.norvavio.pdf.viewer.reader.gesture;

import android.view.MotionEvent;

public interface GestureHandler {
  void onTouchEvent(MotionEvent event);

  boolean isActive();

  boolean isEnabled();

  void dispose();
}
