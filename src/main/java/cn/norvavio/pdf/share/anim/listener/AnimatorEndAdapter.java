package cn.norvavio.pdf.share.anim.listener;

/**
 * The animator end listener under the name this package's callers use; see
 * {@link cn.norvavio.pdf.share.ui.anim.AnimatorEndAdapter}.
 */
public abstract class AnimatorEndAdapter extends cn.norvavio.pdf.share.ui.anim.AnimatorEndAdapter {
}
