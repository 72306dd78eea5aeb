package cn.norvavio.pdf.share.common;

/**
 * The single-click listener under the name the file rows and path bars use: a tap within
 * {@link #MIN_CLICK_INTERVAL} ms of the last one is ignored; the tap goes to onSingleClick(View).
 */
public abstract class PathItemClickListener extends SingleClickListener {
}
