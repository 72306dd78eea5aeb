/*
 * Lets subclasses handle animation start and end without writing an empty repeat callback.
 */
package cn.norvavio.pdf.share.animation;

import android.view.animation.Animation;

public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
