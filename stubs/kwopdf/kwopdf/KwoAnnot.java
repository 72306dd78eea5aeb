/*
 * Stand-in for the native PDF engine library "kwopdf" (not available): annotations, handed on to
 * Apache PDFBox. Rectangles and points are in page coordinates (PDF user space); colours are ARGB.
 * One annotation keeps one handle for as long as it is on its page.
 */
package kwopdf;

import android.graphics.RectF;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationCaret;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPolygon;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPolyline;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquiggly;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationStrikeout;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationUnderline;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;

import java.io.IOException;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class KwoAnnot {

    private static final class Annot {
        final KwoPage.Page page;
        final PDAnnotation pd;

        Annot(KwoPage.Page page, PDAnnotation pd) {
            this.page = page;
            this.pd = pd;
        }
    }

    private static final Map<COSDictionary, Long> HANDLES = new IdentityHashMap<>();

    private KwoAnnot() {
    }

    static synchronized long handleOf(KwoPage.Page page, PDAnnotation annotation) {
        Long handle = HANDLES.get(annotation.getCOSObject());
        if (handle == null || Handles.get(handle) == null) {
            handle = Handles.put(new Annot(page, annotation));
            HANDLES.put(annotation.getCOSObject(), handle);
        }
        return handle;
    }

    private static Annot annot(long handle) {
        return Handles.get(handle);
    }

    static long add(KwoPage.Page page, String type) {
        PDAnnotation annotation;
        switch (type) {
            case "Highlight": annotation = new PDAnnotationHighlight(); break;
            case "Underline": annotation = new PDAnnotationUnderline(); break;
            case "Squiggly": annotation = new PDAnnotationSquiggly(); break;
            case "StrikeOut": annotation = new PDAnnotationStrikeout(); break;
            case "Text": annotation = new PDAnnotationText(); break;
            case "Line": annotation = new PDAnnotationLine(); break;
            case "Square": annotation = new PDAnnotationSquare(); break;
            case "Circle": annotation = new PDAnnotationCircle(); break;
            case "Polygon": annotation = new PDAnnotationPolygon(); break;
            case "PolyLine": annotation = new PDAnnotationPolyline(); break;
            case "Stamp": annotation = new PDAnnotationRubberStamp(); break;
            case "Caret": annotation = new PDAnnotationCaret(); break;
            case "Ink": annotation = new PDAnnotationInk(); break;
            case "Link": annotation = new PDAnnotationLink(); break;
            case "FreeText": annotation = new PDAnnotationFreeText(); break;
            default: return 0;
        }
        annotation.setRectangle(new PDRectangle(0, 0, 0, 0));
        annotation.setModifiedDate(Calendar.getInstance());
        annotation.setPrinted(true);
        synchronized (page.doc) {
            try {
                List<PDAnnotation> annotations = page.pdPage().getAnnotations();
                annotations.add(annotation);
                page.pdPage().setAnnotations(annotations);
                annotation.setPage(page.pdPage());
                page.doc.modified = true;
            } catch (IOException e) {
                return 0;
            }
        }
        return handleOf(page, annotation);
    }

    /** Takes the annotation off its page; its handle stays usable, so it can be put back. */
    public static void remove(long handle) {
        Annot annot = annot(handle);
        if (annot == null) {
            return;
        }
        synchronized (annot.page.doc) {
            try {
                List<PDAnnotation> annotations = annot.page.pdPage().getAnnotations();
                annotations.removeIf(a -> a.getCOSObject() == annot.pd.getCOSObject());
                annot.page.pdPage().setAnnotations(annotations);
                annot.page.doc.modified = true;
            } catch (IOException e) {
                // left on the page
            }
        }
    }

    /** Puts a removed annotation back on its page. */
    public static void restore(long handle) {
        Annot annot = annot(handle);
        synchronized (annot.page.doc) {
            if (isValid(handle)) {
                return;
            }
            try {
                List<PDAnnotation> annotations = annot.page.pdPage().getAnnotations();
                annotations.add(annot.pd);
                annot.page.pdPage().setAnnotations(annotations);
                annot.page.doc.modified = true;
            } catch (IOException e) {
                // stays off the page
            }
        }
    }

    /** True while the annotation is on its page of an open document. */
    public static boolean isValid(long handle) {
        Annot annot = annot(handle);
        if (annot == null || annot.page.doc.pdf == null) {
            return false;
        }
        synchronized (annot.page.doc) {
            try {
                for (PDAnnotation a : annot.page.pdPage().getAnnotations()) {
                    if (a.getCOSObject() == annot.pd.getCOSObject()) {
                        return true;
                    }
                }
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    public static long getPage(long handle) {
        Annot annot = annot(handle);
        return KwoPage.create(annot.page.doc, annot.page.index);
    }

    public static int getPageIndex(long handle) {
        return annot(handle).page.index;
    }

    /** The PDF subtype, with "FreeText" for a typewriter. */
    public static String getSubtype(long handle) {
        return annot(handle).pd.getSubtype();
    }

    public static void getRect(long handle, RectF out) {
        PDRectangle rect = annot(handle).pd.getRectangle();
        if (rect == null) {
            out.setEmpty();
        } else {
            out.set(rect.getLowerLeftX(), rect.getLowerLeftY(), rect.getUpperRightX(), rect.getUpperRightY());
        }
    }

    public static void setRect(long handle, float l, float t, float r, float b) {
        annot(handle).pd.setRectangle(new PDRectangle(Math.min(l, r), Math.min(t, b), Math.abs(r - l), Math.abs(b - t)));
    }

    public static int getColor(long handle) {
        PDColor color = annot(handle).pd.getColor();
        if (color == null || color.getComponents().length < 3) {
            return 0;
        }
        float[] c = color.getComponents();
        return 0xff000000 | Math.round(c[0] * 255) << 16 | Math.round(c[1] * 255) << 8 | Math.round(c[2] * 255);
    }

    public static void setColor(long handle, int argb) {
        Annot annot = annot(handle);
        annot.pd.setColor(new PDColor(new float[]{(argb >> 16 & 0xff) / 255f, (argb >> 8 & 0xff) / 255f,
                (argb & 0xff) / 255f}, PDDeviceRGB.INSTANCE));
        if (annot.pd instanceof PDAnnotationMarkup && (argb >>> 24) != 0xff) {
            ((PDAnnotationMarkup) annot.pd).setConstantOpacity((argb >>> 24) / 255f);
        }
    }

    public static String getContents(long handle) {
        return annot(handle).pd.getContents();
    }

    public static void setContents(long handle, String contents) {
        annot(handle).pd.setContents(contents);
    }

    public static String getAuthor(long handle) {
        PDAnnotation pd = annot(handle).pd;
        return pd instanceof PDAnnotationMarkup ? ((PDAnnotationMarkup) pd).getTitlePopup() : null;
    }

    public static void setAuthor(long handle, String author) {
        PDAnnotation pd = annot(handle).pd;
        if (pd instanceof PDAnnotationMarkup) {
            ((PDAnnotationMarkup) pd).setTitlePopup(author);
        }
    }

    public static long getModifiedTime(long handle) {
        Calendar date = org.apache.pdfbox.util.DateConverter.toCalendar(annot(handle).pd.getModifiedDate());
        return date == null ? 0 : date.getTimeInMillis();
    }

    /** The annotation's flags (PDF 32000 12.5.3). */
    public static int getFlags(long handle) {
        return annot(handle).pd.getAnnotationFlags();
    }

    /** When a markup annotation was made, or 0. */
    public static long getCreationTime(long handle) {
        PDAnnotation pd = annot(handle).pd;
        Calendar date = pd instanceof PDAnnotationMarkup ? ((PDAnnotationMarkup) pd).getCreationDate() : null;
        return date == null ? 0 : date.getTimeInMillis();
    }

    public static void setModifiedTime(long handle, long millis) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(millis);
        annot(handle).pd.setModifiedDate(date);
    }

    public static String getName(long handle) {
        return annot(handle).pd.getAnnotationName();
    }

    public static void setName(long handle, String name) {
        annot(handle).pd.setAnnotationName(name);
    }

    /** Quad points of a text markup, 8 numbers a quad; null for other kinds. */
    public static float[] getQuadPoints(long handle) {
        PDAnnotation pd = annot(handle).pd;
        return pd instanceof PDAnnotationTextMarkup ? ((PDAnnotationTextMarkup) pd).getQuadPoints() : null;
    }

    public static void setQuadPoints(long handle, float[] quadPoints) {
        PDAnnotation pd = annot(handle).pd;
        if (pd instanceof PDAnnotationTextMarkup) {
            ((PDAnnotationTextMarkup) pd).setQuadPoints(quadPoints);
        }
    }

    public static float[][] getInkList(long handle) {
        PDAnnotation pd = annot(handle).pd;
        return pd instanceof PDAnnotationInk ? ((PDAnnotationInk) pd).getInkList() : null;
    }

    public static void setInkList(long handle, float[][] paths) {
        PDAnnotation pd = annot(handle).pd;
        if (pd instanceof PDAnnotationInk) {
            ((PDAnnotationInk) pd).setInkList(paths);
        }
    }

    public static float getBorderWidth(long handle) {
        PDAnnotation pd = annot(handle).pd;
        if (pd instanceof PDAnnotationMarkup && ((PDAnnotationMarkup) pd).getBorderStyle() != null) {
            return ((PDAnnotationMarkup) pd).getBorderStyle().getWidth();
        }
        return 1;
    }

    public static void setBorderWidth(long handle, float width) {
        PDAnnotation pd = annot(handle).pd;
        if (pd instanceof PDAnnotationMarkup) {
            PDBorderStyleDictionary border = new PDBorderStyleDictionary();
            border.setWidth(width);
            ((PDAnnotationMarkup) pd).setBorderStyle(border);
        }
    }

    public static String getIconName(long handle) {
        PDAnnotation pd = annot(handle).pd;
        return pd instanceof PDAnnotationText ? ((PDAnnotationText) pd).getName() : null;
    }

    /** A free text's default appearance: font size and colour. */
    public static void setFreeTextStyle(long handle, float fontSize, int argb) {
        PDAnnotation pd = annot(handle).pd;
        if (pd instanceof PDAnnotationFreeText) {
            ((PDAnnotationFreeText) pd).setDefaultAppearance(String.format(java.util.Locale.ROOT,
                    "/Helv %.1f Tf %.3f %.3f %.3f rg", fontSize, (argb >> 16 & 0xff) / 255f,
                    (argb >> 8 & 0xff) / 255f, (argb & 0xff) / 255f));
        }
    }

    /** A line's {start, end} endings ("None" when not given). */
    public static String[] getLineEndings(long handle) {
        COSArray endings = annot(handle).pd.getCOSObject().getCOSArray(COSName.LE);
        return endings == null || endings.size() < 2 ? new String[]{"None", "None"}
                : new String[]{endings.getName(0), endings.getName(1)};
    }

    /** Builds the appearance stream from the annotation's current properties. */
    public static void updateAppearance(long handle) {
        Annot annot = annot(handle);
        synchronized (annot.page.doc) {
            annot.pd.getCOSObject().removeItem(COSName.AP);
            if (annot.pd instanceof PDAnnotationFreeText && annot.pd.getCOSObject().getString(COSName.DA) == null) {
                setFreeTextStyle(handle, 12, 0xff000000);
            }
            annot.pd.setModifiedDate(Calendar.getInstance());
            annot.pd.constructAppearances(annot.page.doc.pdf);
            annot.page.doc.modified = true;
        }
    }
}
