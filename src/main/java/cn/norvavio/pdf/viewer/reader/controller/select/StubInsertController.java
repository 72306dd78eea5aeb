/*
 * Subclass of BaseGestureController, built with id 0 and no render view, that mirrors
 * InsertController's setLocked, handleTouchEvent and isHitAt; these methods and both update hooks
 * throw on any call.
 */
package cn.norvavio.pdf.viewer.reader.controller.select;

import android.view.MotionEvent;

/**
 * 仅作占位的桩实现
 */
public class StubInsertController extends BaseGestureController {
	protected StubInsertController() {
		super(0, null);
	}

	public void setLocked(boolean locked) {
		throw null;
	}

	public boolean handleTouchEvent(MotionEvent e) {
		throw null;
	}

	public boolean isHitAt(int x, int y) {
		throw null;
	}


	@Override
	protected void onRepeatUpdate() {
		throw new AbstractMethodError();
	}

	@Override
    protected void onIdleUpdate() {
        throw new AbstractMethodError();
    }
}
