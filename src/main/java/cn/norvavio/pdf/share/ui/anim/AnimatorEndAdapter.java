package cn.norvavio.pdf.share.ui.anim;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener that handles only the events it overrides (usually the end).
 */
public abstract class AnimatorEndAdapter extends AnimatorListenerAdapter {
}
