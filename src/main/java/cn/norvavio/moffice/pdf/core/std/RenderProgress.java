package cn.norvavio.moffice.pdf.core.std;

/**
 * Follows a page render: onRegion for each part drawn so far (device pixels), onFinish at the end,
 * with true when the page was drawn whole.
 */
public interface RenderProgress {
    void onRegion(float left, float top, float right, float bottom);

    void onFinish(boolean complete);
}
