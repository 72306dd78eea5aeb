/*
 * Builds its layout in code: a CanvasView fills the panel above a bar holding cancel and confirm
 * buttons. The caller sets the page with setScanBean and then calls startCutting. That decodes the
 * original in the background and hands CanvasView a copy of the page's shape. Confirm puts
 * CanvasView's shape on the page and tells the listener. The confirm button stays disabled while
 * loading and whenever CanvasView reports corners that don't form a quadrangle.
 */
package cn.norvavio.pdf.scanner.edit.cut;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.scanner.d.ScanBitmapLoader;
import cn.norvavio.pdf.scanner.d.TaskRunner;
import cn.norvavio.pdf.scanner.edit.EditImage;
import cn.norvavio.pdf.scanner.model.ScanShape;
import cn.norvavio.pdf.scanner.util.ScanFileUtil;
import cn.norvavio.pdf.scanner.view.CanvasView;

/**
 * The crop panel of the scan editor: the page's original under a working copy of its crop shape,
 * whose corners and sides are dragged; confirming hands the shape to the page.
 */
public class CutView extends FrameLayout {
    private final CanvasView canvasView;
    private final TextView confirmView;
    /**
     * May stay null; both bar buttons check it before calling it.
     */
    private CutListener listener;
    private EditImage scanBean;
    private String refer;

    public interface CutListener {
        void onCutConfirmed(EditImage bean);

        void onPanelClose();
    }

    public CutView(Context context) {
        this(context, null);
    }

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.black);
        // Converts 56 dp to pixels, which is 168 px at density 3. The same value is the bar's
        // height and the canvas's bottom margin, so the two don't overlap.
        int barHeight = (int) (56 * getResources().getDisplayMetrics().density);
        canvasView = new CanvasView(context);
        LayoutParams canvasParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        canvasParams.bottomMargin = barHeight;
        addView(canvasView, canvasParams);

        LinearLayout bar = new LinearLayout(context);
        TextView closeView = barButton(context, R.string.scan_edit_cancel);
        confirmView = barButton(context, R.string.scan_edit_confirm);
        // Zero width with weight 1 splits the bar evenly between the two buttons.
        bar.addView(closeView, new LinearLayout.LayoutParams(0, barHeight, 1));
        bar.addView(confirmView, new LinearLayout.LayoutParams(0, barHeight, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));

        closeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPanelClose();
            }
        });
        confirmView.setOnClickListener(v -> confirm());
        // A shape whose corners no longer make a convex quadrangle can't be confirmed.
        canvasView.setCutShapeChangeListener(isQuadrangle -> {
            // Records the flag on the shape being edited as well as on the button state.
            canvasView.getData().setIsQuadrangle(isQuadrangle);
            confirmView.setEnabled(isQuadrangle);
        });
    }

    private static TextView barButton(Context context, int text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(context.getResources().getColorStateList(R.color.scan_cut_button_text));
        return view;
    }

    private void confirm() {
        ScanShape shape = canvasView.getData();
        // The shape is checked again here rather than relying on the button state alone, so a
        // non-quadrangle is never put on the page.
        if (scanBean == null || shape == null || !shape.judgeQuadrangle()) {
            return;
        }
        // The page now holds the edited shape; what happens to the page next is up to the
        // listener.
        scanBean.setShape(shape);
        if (listener != null) {
            listener.onCutConfirmed(scanBean);
        }
    }

    public void setListener(CutListener listener) {
        this.listener = listener;
    }

    public void setScanBean(EditImage scanBean) {
        // Set this before startCutting, which captures the field once and compares it again later
        // to drop a result for a page that is no longer current.
        this.scanBean = scanBean;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    /**
     * Decodes the page's original off the main thread and shows it under a copy of its shape; a
     * page that was never cut starts with the whole picture selected.
     */
    public void startCutting() {
        final EditImage bean = scanBean;
        if (bean == null) {
            return;
        }
        // Editing works on a copy, so closing the panel leaves the page's own shape untouched;
        // only confirm replaces it.
        final ScanShape shape = ScanFileUtil.copyShape(bean.getShape());
        // Confirm stays off until the picture is on screen.
        confirmView.setEnabled(false);
        TaskRunner.runInBackground(() -> {
            Bitmap bitmap = ScanBitmapLoader.loadBitmap(bean);
            TaskRunner.runOnUi(() -> {
                // Drops the result if decoding failed or another page was set meanwhile; confirm
                // then stays disabled.
                if (bitmap == null || bean != scanBean) {
                    return;
                }
                shape.setFill(bitmap);
                // A full width of zero or less means the shape was never sized against a picture.
                if (shape.getmFullPointWidth() <= 0) {
                    shape.selectedAll();
                }
                canvasView.showShape(shape);
                confirmView.setEnabled(true);
            });
        });
    }
}
