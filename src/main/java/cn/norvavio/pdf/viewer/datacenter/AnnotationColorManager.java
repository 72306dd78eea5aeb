/*
 * Holds a color for each annotation type as a process-wide singleton tied to the reader lifecycle.
 * getAnnotationType maps a PDFAnnotation to one of nine local types: line endings separate plain
 * lines from arrows, and stamp icon names separate Check from Cross. setColor stores a color for
 * such a type. The constructor seeds mColors from color resources read through the application
 * context, so that context must be available when getInstance first runs. onDetach clears the maps
 * and the static instance, after which getInstance builds a fresh manager with the default colors.
 */
package cn.norvavio.pdf.viewer.datacenter;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;

import java.util.HashMap;

/**
 * Annotation Color Manager
 * <p>
 * A view component responsing of keeping the record of annotation color.
 */
public class AnnotationColorManager extends ReaderComponent {

    public enum AnnotationType {
        Square, Circle, ArrowLine, Line, Check, Cross, Underline, Highlight, StrikeOut
    }

    private static AnnotationColorManager sInstance;

    /**
     * Default seeds are green for Check, blue for Underline, yellow for Highlight and red for the
     * other six types.
     */
    private HashMap<AnnotationType, Integer> mColors = new HashMap<AnnotationType, Integer>();
    private HashMap<AnnotationType, Float> mWidths = new HashMap<AnnotationType, Float>();

    private AnnotationColorManager() {
        mColors.put(AnnotationType.Square, getRedColor());
        mColors.put(AnnotationType.Circle, getRedColor());
        mColors.put(AnnotationType.ArrowLine, getRedColor());
        mColors.put(AnnotationType.Line, getRedColor());
        mColors.put(AnnotationType.Check, getGreenColor());
        mColors.put(AnnotationType.Cross, getRedColor());
        mColors.put(AnnotationType.Underline, getBlueColor());
        mColors.put(AnnotationType.Highlight, getYellowColor());
        mColors.put(AnnotationType.StrikeOut, getRedColor());
    }

    /**
     * Returns null for types not listed, for lines whose endings are neither None/None nor
     * None/OpenArrow, and for stamps other than Check and Cross. Example: a Line with endings
     * "None","OpenArrow" maps to ArrowLine, while "OpenArrow","None" gives null. getLineEndings is
     * indexed at 0 and 1, so for lines it must return at least two entries.
     */
    public static AnnotationType getAnnotationType(PDFAnnotation pdfAnnotation) {

        if (pdfAnnotation.getType() == PDFAnnotation.AnnotationType.Square) {
            return AnnotationType.Square;
        } else if (pdfAnnotation.getType() == PDFAnnotation.AnnotationType.Circle) {
            return AnnotationType.Circle;
        } else if (pdfAnnotation.getType() == PDFAnnotation.AnnotationType.Line) {
            String[] endTypes = pdfAnnotation.getLineEndings();

            if ("None".equals(endTypes[0]) && "None".equals(endTypes[1])) {
                return AnnotationType.Line;
            } else if ("None".equals(endTypes[0]) && "OpenArrow".equals(endTypes[1])) {
                return AnnotationType.ArrowLine;
            }
        } else if (pdfAnnotation.getType() == PDFAnnotation.AnnotationType.Stamp) {
            String name = pdfAnnotation.getIconName();
            if ("Check".equals(name)) {
                return AnnotationType.Check;
            } else if ("Cross".equals(name)) {
                return AnnotationType.Cross;
            }
        } else if (pdfAnnotation.getType() == PDFAnnotation.AnnotationType.Underline) {
            return AnnotationType.Underline;
        } else if (pdfAnnotation.getType() == PDFAnnotation.AnnotationType.Highlight) {
            return AnnotationType.Highlight;
        } else if (pdfAnnotation.getType() == PDFAnnotation.AnnotationType.StrikeOut) {
            return AnnotationType.StrikeOut;
        }

        return null;
    }

    /**
     * Reads the color resource through the application context on every call; nothing is cached.
     */
    public static int getBlueColor() {
        return AppContextHolder.getContext().getResources().getColor(R.color.phone_pdf_ink_color_blue);
    }

    public static int getGreenColor() {
        return AppContextHolder.getContext().getResources().getColor(R.color.phone_pdf_ink_color_green);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AnnotationColorManager getInstance() {
        if (sInstance == null) {
            sInstance = new AnnotationColorManager();
        }
        return sInstance;
    }

    public static int getRedColor() {
        return AppContextHolder.getContext().getResources().getColor(R.color.phone_pdf_ink_color_red);
    }

    public static int getYellowColor() {
        return AppContextHolder.getContext().getResources().getColor(R.color.pdf_annotation_color_yellow_light);
    }

    @Override
    protected void onDetach() {
        if (mColors != null) {
            mColors.clear();
            mColors = null;
        }
        if (mWidths != null) {
            mWidths.clear();
            mWidths = null;
        }
        // Clearing the static reference lets the next getInstance start over with default colors.
        sInstance = null;
    }

    public void setColor(AnnotationType type, int color) {
        // A null type, such as getAnnotationType returns for an unsupported annotation, is
        // ignored.
        if (type == null) {
            return;
        }
        mColors.put(type, color);
    }
}
