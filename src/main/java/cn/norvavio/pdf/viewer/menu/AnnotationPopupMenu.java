/*
 * Builds a one-item popup, a delete label, placed above the edited annotation's bounds relative to
 * an anchor view. show returns false when the edit has no annotation or bounds; otherwise a click
 * dismisses the popup, cancels the edit, deletes the annotation and tells AnnotationUtils which
 * page it was on.
 */
package cn.norvavio.pdf.viewer.menu;

import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtils;
import cn.norvavio.pdf.viewer.annotation.edit.BaseAnnotationEdit;
import cn.norvavio.pdf.viewer.annotation.edit.PagePoint;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * The menu of an annotation taken up for editing, shown above it: delete it from its page.
 */
public class AnnotationPopupMenu {

    private final PDFRenderView renderView;
    private final PagePoint point;
    private final BaseAnnotationEdit edit;
    /**
     * Null until show succeeds, so isShowing and dismiss work before then.
     */
    private PopupWindow window;

    public AnnotationPopupMenu(PDFRenderView renderView, PagePoint point, BaseAnnotationEdit edit) {
        this.renderView = renderView;
        this.point = point;
        this.edit = edit;
    }

    /** Shows the menu over the annotation in the given view; false when there is no annotation. */
    public boolean show(View anchor) {
        final PDFAnnotation annotation = edit.getAnnotation();
        RectF bounds = edit.getBounds();
        if (annotation == null || bounds == null) {
            return false;
        }
        Context context = anchor.getContext();
        TextView delete = new TextView(context);
        delete.setText(R.string.pdf_annotation_delete);
        delete.setPadding(32, 16, 32, 16);
        delete.setTextColor(0xffffffff);
        delete.setBackgroundColor(0xff424242);
        delete.setOnClickListener(v -> {
            // The page number is read before delete, which comes last but one.
            int page = annotation.getPageNumber();
            dismiss();
            AnnotationController.getInstance().getToolbarNotifier().cancelEdit();
            annotation.delete();
            AnnotationUtils.onAnnotationDeleted(page);
        });
        // -2 is WRAP_CONTENT for both sizes.
        window = new PopupWindow(delete, -2, -2);
        // An anchor that listens for dismissal is told when the popup closes.
        if (anchor instanceof PopupWindow.OnDismissListener) {
            window.setOnDismissListener((PopupWindow.OnDismissListener) anchor);
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Bounds are offset by the anchor's place in the window and lifted 120 pixels, clamped at
        // 0: anchor at y 200 with bounds.top 50 gives 130; anchor at 50 with top 10 would give
        // -60, so 0.
        window.showAtLocation(anchor, Gravity.START | Gravity.TOP,
                location[0] + (int) bounds.left, Math.max(0, location[1] + (int) bounds.top - 120));
        return true;
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
