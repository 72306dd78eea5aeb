package cn.norvavio.pdf.viewer.annotation;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.EditText;

import cn.norvavio.moffice.pdf.core.annot.MarkupAnnotation;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextAnnotation;
import cn.norvavio.moffice.pdf.core.shared.page.PageService;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.annotation.creator.ink.InkStroke;
import cn.norvavio.pdf.viewer.annotation.creator.text.TextAnnotationState;
import cn.norvavio.pdf.viewer.datacenter.AnnotationColorManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageItem;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the annotation tools share: writing strokes and notes into the document, mapping points
 * between the render view and pages (one-based page numbers, page view units), and having pages
 * drawn again after a change.
 */
public final class AnnotationUtils {

    /** Receives the note chosen in the note dialog: its colour and text. */
    public interface NotePicker {
        void onPicked(int color, String text);
    }

    /** A note icon's size on the page, in page units. */
    private static final float NOTE_SIZE = 24;

    private AnnotationUtils() {
    }

    private static PDFRenderView renderView() {
        return AnnotationController.getInstance().getRenderView();
    }

    private static ContinuousPageLayout layoutOf(PDFRenderView_Logic view) {
        return view != null && view.getBaseLogic() instanceof ContinuousPageLayout
                ? (ContinuousPageLayout) view.getBaseLogic() : null;
    }

    /** Has the page drawn again from the document. */
    public static void refreshPage(int pageNumber) {
        PDFRenderView view = renderView();
        if (view != null) {
            view.invalidatePage(pageNumber);
        }
    }

    /** Has the page drawn again; rect (page view units) is the part that changed. */
    public static void refreshPage(int pageNumber, RectF rect) {
        refreshPage(pageNumber);
    }

    public static void invalidateRect(int pageNumber, RectF rect) {
        refreshPage(pageNumber, rect);
    }

    public static void onAnnotationMoved(int pageNumber) {
        refreshPage(pageNumber);
    }

    public static void onAnnotationDeleted(int pageNumber) {
        refreshPage(pageNumber);
    }

    /** The annotations changed somewhere: the render view draws again. */
    public static void notifyChanged() {
        PDFRenderView view = renderView();
        if (view != null) {
            view.requestRender();
        }
    }

    public static void onEditsCommitted() {
        notifyChanged();
    }

    /** An editing session ended: its page is shown as the document now has it. */
    public static void clearEditing() {
        notifyChanged();
    }

    /** A tool let go of its state: the render view draws again without it. */
    public static void release() {
        notifyChanged();
    }

    /** Ends the text selection that a markup was made from. */
    public static void clearSelection(int pageNumber) {
        refreshPage(pageNumber);
    }

    public static boolean isTextMarkupType(PDFAnnotation.AnnotationType type) {
        return type == PDFAnnotation.AnnotationType.Highlight || type == PDFAnnotation.AnnotationType.Underline
                || type == PDFAnnotation.AnnotationType.StrikeOut || type == PDFAnnotation.AnnotationType.Squiggly;
    }

    /** Keeps rect (page view units) inside its page. */
    public static void limitRectToPage(RectF rect, int pageNumber) {
        PDFPage page = PageService.getInstance().getPage(pageNumber);
        if (page == null) {
            return;
        }
        float dx = Math.max(0, -rect.left) - Math.max(0, rect.right - page.getWidth());
        float dy = Math.max(0, -rect.top) - Math.max(0, rect.bottom - page.getHeight());
        rect.offset(dx, dy);
    }

    /** The page under (x, y) in the render view, or -1. */
    public static int findPageAt(PDFRenderView_Logic view, float x, float y) {
        ContinuousPageLayout layout = layoutOf(view);
        ContinuousPageItem item = layout == null ? null : layout.getItemAt(x, y);
        return item == null ? -1 : item.pageNum;
    }

    /** (x, y) in the render view as a point of the page under it (page view units), or null. */
    public static float[] getPointsAt(PDFRenderView_Logic view, float x, float y) {
        ContinuousPageLayout layout = layoutOf(view);
        ContinuousPageItem item = layout == null ? null : layout.getItemAt(x, y);
        return item == null ? null : layout.toPagePoint(item, x, y);
    }

    /** Page points of pageNumber as render view points. */
    public static List<PointF> toViewPoints(int pageNumber, List<PointF> points, PDFRenderView_Logic view) {
        List<PointF> result = new ArrayList<>();
        ContinuousPageLayout layout = layoutOf(view);
        ContinuousPageItem item = layout == null ? null : layout.getItem(pageNumber);
        for (PointF point : points) {
            result.add(item == null ? new PointF(point.x, point.y)
                    : new PointF(item.displayRect.left + point.x * item.scale, item.displayRect.top + point.y * item.scale));
        }
        return result;
    }

    /** Asks for a note's text; the colour is the tool's yellow. */
    public static void pickAnnotationAt(BasePDFReader reader, NotePicker picker) {
        if (reader == null) {
            return;
        }
        EditText input = new EditText(reader);
        new AlertDialog.Builder(reader)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        picker.onPicked(AnnotationColorManager.getYellowColor(), input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Adds a note with text in color at pagePoints (page view units) on the page. */
    public static TextAnnotationState createTextState(String text, int color, int pageNumber, float[] pagePoints) {
        TextAnnotationState state = new TextAnnotationState();
        state.pageNumber = pageNumber;
        state.text = text;
        state.color = color;
        state.bounds = new RectF(pagePoints[0], pagePoints[1], pagePoints[0] + NOTE_SIZE, pagePoints[1] + NOTE_SIZE);
        limitRectToPage(state.bounds, pageNumber);
        return restoreTextAnnotation(state);
    }

    /** Writes the note that state describes into its page; state keeps the new annotation. */
    public static TextAnnotationState restoreTextAnnotation(TextAnnotationState state) {
        PDFAnnotation annotation = PDFAnnotation.create(state.pageNumber, PDFAnnotation.AnnotationType.Text);
        if (annotation == null) {
            return state;
        }
        annotation.setRect(state.bounds);
        annotation.setContents(state.text);
        annotation.setColor(state.color);
        annotation.setModifiedDate(new Date());
        annotation.updateAppearance();
        state.annotation = (TextAnnotation) annotation;
        state.modifiedTime = annotation.getTimestamp();
        return state;
    }

    /** Puts back a deleted note with the text and colour of state. */
    public static void restoreAnnotation(TextAnnotationState state, PDFAnnotation annotation) {
        annotation.restore();
        annotation.setContents(state.text);
        annotation.setColor(state.color);
        annotation.updateAppearance();
    }

    /**
     * Writes the pen strokes into the document: one ink annotation a page and colour, its paths
     * mapped from page view units to the page, its width the strokes' width.
     */
    public static void addInkTrace(List<InkStroke> strokes, Context context) {
        Map<String, List<InkStroke>> groups = new LinkedHashMap<>();
        for (InkStroke stroke : strokes) {
            if (stroke.points.size() > 1) {
                String key = stroke.pageNum + "/" + stroke.color + "/" + stroke.width;
                List<InkStroke> group = groups.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(key, group);
                }
                group.add(stroke);
            }
        }
        for (List<InkStroke> group : groups.values()) {
            InkStroke first = group.get(0);
            PDFPage page = PageService.getInstance().getPage(first.pageNum);
            PDFAnnotation annotation = PDFAnnotation.create(first.pageNum, PDFAnnotation.AnnotationType.Ink);
            if (page == null || annotation == null) {
                continue;
            }
            Matrix toPdf = page.getMatrix();
            float[][] paths = new float[group.size()][];
            RectF bounds = null;
            for (int i = 0; i < group.size(); i++) {
                List<PointF> points = group.get(i).points;
                float[] path = new float[points.size() * 2];
                for (int p = 0; p < points.size(); p++) {
                    path[2 * p] = points.get(p).x;
                    path[2 * p + 1] = points.get(p).y;
                    if (bounds == null) {
                        bounds = new RectF(points.get(p).x, points.get(p).y, points.get(p).x, points.get(p).y);
                    } else {
                        bounds.union(points.get(p).x, points.get(p).y);
                    }
                }
                toPdf.mapPoints(path);
                paths[i] = path;
            }
            bounds.inset(-first.width, -first.width);
            annotation.setRect(bounds);
            ((MarkupAnnotation) annotation).setInkList(paths);
            ((MarkupAnnotation) annotation).setBorderWidth(first.width);
            annotation.setColor(first.color);
            annotation.setModifiedDate(new Date());
            annotation.updateAppearance();
            refreshPage(first.pageNum);
        }
    }
}
