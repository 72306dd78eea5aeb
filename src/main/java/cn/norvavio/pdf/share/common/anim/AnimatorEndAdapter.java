package cn.norvavio.pdf.share.common.anim;

/**
 * The animator end listener under the name this package's callers use; see
 * {@link cn.norvavio.pdf.share.ui.anim.AnimatorEndAdapter}.
 */
public abstract class AnimatorEndAdapter extends cn.norvavio.pdf.share.ui.anim.AnimatorEndAdapter {
}
