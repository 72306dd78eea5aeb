package cn.norvavio.pdf.viewer.generated.callback;

import android.view.View;

/**
 * The click listener that data binding generates for a layout's click expressions: each bound
 * view gets one with its own id, and the binding's onItemClick tells them apart.
 */
public final class AnnotationClickHandler implements View.OnClickListener {

    public interface ClickListener {
        void onItemClick(int sourceId, View view);
    }

    private final ClickListener listener;
    private final int sourceId;

    public AnnotationClickHandler(ClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onItemClick(sourceId, view);
    }
}
