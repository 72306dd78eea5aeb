/*
 * Stand-in for the native PDF engine library "kwopdf" (not available): the page natives of
 * cn.norvavio.moffice.pdf.core.std.PDFPage, handed on to Apache PDFBox. Page coordinates are PDF
 * user space (origin at the lower left, y up); getDisplayMatrix maps them to a device rectangle.
 */
package kwopdf;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.NativeHandle;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class KwoPage {

    static final class Page {
        final KwoDocument.Doc doc;
        final int index;
        int loadState;
        String lastUri;
        long lastDest;

        Page(KwoDocument.Doc doc, int index) {
            this.doc = doc;
            this.index = index;
        }

        PDPage pdPage() {
            return doc.pdf.getPage(index);
        }
    }

    private KwoPage() {
    }

    static long create(KwoDocument.Doc doc, int index) {
        return Handles.put(new Page(doc, index));
    }

    static Page page(long handle) {
        return Handles.get(handle);
    }

    public static int startLoading(long handle) {
        Page page = page(handle);
        page.loadState = 3;
        return page.loadState;
    }

    public static int continueLoading(long handle, long millis) {
        return startLoading(handle);
    }

    public static int getLoadState(long handle) {
        Page page = page(handle);
        return page == null ? 0 : page.loadState;
    }

    public static int unloadPage2(long handle) {
        Page page = page(handle);
        if (page != null) {
            page.loadState = 0;
        }
        return 0;
    }

    public static boolean isValid(long handle) {
        Page page = page(handle);
        return page != null && page.doc.pdf != null && page.index < page.doc.pdf.getNumberOfPages();
    }

    public static int getPageIndex(long handle) {
        Page page = page(handle);
        return page == null ? -1 : page.index;
    }

    /** (0, 0, width, height) as shown: a page turned by 90 or 270 degrees swaps the two. */
    public static void getPageSize(long handle, RectF out) {
        size(page(handle), out);
    }

    static void size(Page page, RectF out) {
        synchronized (page.doc) {
            PDPage pdPage = page.pdPage();
            PDRectangle box = pdPage.getCropBox();
            boolean turned = pdPage.getRotation() % 180 != 0;
            out.set(0, 0, turned ? box.getHeight() : box.getWidth(), turned ? box.getWidth() : box.getHeight());
        }
    }

    /**
     * Fills matrix (Android Matrix order) with the map from page coordinates to the device
     * rectangle origin, the page turned by its own rotation plus degree.
     */
    public static int getDisplayMatrix(long handle, float[] matrix, RectF origin, int degree) {
        Page page = page(handle);
        PDRectangle box;
        int rotation;
        synchronized (page.doc) {
            PDPage pdPage = page.pdPage();
            box = pdPage.getCropBox();
            rotation = ((pdPage.getRotation() + degree) % 360 + 360) % 360;
        }
        float cx = box.getLowerLeftX();
        float cy = box.getLowerLeftY();
        float cw = box.getWidth();
        float ch = box.getHeight();
        boolean turned = rotation % 180 != 0;
        float sx = origin.width() / (turned ? ch : cw);
        float sy = origin.height() / (turned ? cw : ch);
        float l = origin.left;
        float t = origin.top;
        float[] m;
        switch (rotation) {
            case 90:
                m = new float[]{0, sx, l - sx * cy, sy, 0, t - sy * cx};
                break;
            case 180:
                m = new float[]{-sx, 0, l + sx * (cw + cx), 0, sy, t - sy * cy};
                break;
            case 270:
                m = new float[]{0, -sx, l + sx * (ch + cy), -sy, 0, t + sy * (cw + cx)};
                break;
            default:
                m = new float[]{sx, 0, l - sx * cx, 0, -sy, t + sy * (ch + cy)};
                break;
        }
        System.arraycopy(m, 0, matrix, 0, 6);
        matrix[6] = 0;
        matrix[7] = 0;
        matrix[8] = 1;
        return 0;
    }

    /** 1 for a link to a destination, 2 for a link to a URI, 0 for no link at (x, y). */
    public static int getLinkAtPoint(long handle, float x, float y) {
        Page page = page(handle);
        synchronized (page.doc) {
            try {
                for (PDAnnotation annotation : page.pdPage().getAnnotations()) {
                    if (!(annotation instanceof PDAnnotationLink) || !contains(annotation, x, y)) {
                        continue;
                    }
                    PDAnnotationLink link = (PDAnnotationLink) annotation;
                    PDAction action = link.getAction();
                    if (action instanceof PDActionURI) {
                        page.lastUri = ((PDActionURI) action).getURI();
                        return 2;
                    }
                    PDDestination destination = action instanceof PDActionGoTo
                            ? ((PDActionGoTo) action).getDestination() : link.getDestination();
                    if (destination != null) {
                        page.lastDest = KwoOutline.destinationHandle(page.doc, destination);
                        return 1;
                    }
                }
            } catch (IOException e) {
                return 0;
            }
        }
        return 0;
    }

    public static long getLastLinkDest(long handle) {
        return page(handle).lastDest;
    }

    public static String getLastLinkURI(long handle) {
        return page(handle).lastUri;
    }

    static boolean contains(PDAnnotation annotation, float x, float y) {
        PDRectangle rect = annotation.getRectangle();
        return rect != null && rect.contains(x, y);
    }

    /** The topmost annotation (not a link or a popup) under (x, y), or 0. */
    public static long getAnnotAtPoint(long handle, float x, float y) {
        Page page = page(handle);
        synchronized (page.doc) {
            try {
                List<PDAnnotation> annotations = page.pdPage().getAnnotations();
                for (int i = annotations.size() - 1; i >= 0; i--) {
                    PDAnnotation annotation = annotations.get(i);
                    if (isRoot(annotation) && contains(annotation, x, y)) {
                        return KwoAnnot.handleOf(page, annotation);
                    }
                }
            } catch (IOException e) {
                return 0;
            }
        }
        return 0;
    }

    private static boolean isRoot(PDAnnotation annotation) {
        return !(annotation instanceof PDAnnotationLink) && !(annotation instanceof PDAnnotationPopup)
                && annotation.getCOSObject().getDictionaryObject(org.apache.pdfbox.cos.COSName.IRT) == null;
    }

    public static long[] getRootAnnotations(long handle) {
        Page page = page(handle);
        List<Long> handles = new ArrayList<>();
        synchronized (page.doc) {
            try {
                for (PDAnnotation annotation : page.pdPage().getAnnotations()) {
                    if (isRoot(annotation)) {
                        handles.add(KwoAnnot.handleOf(page, annotation));
                    }
                }
            } catch (IOException e) {
                // an unreadable annotation array gives no annotations
            }
        }
        long[] result = new long[handles.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = handles.get(i);
        }
        return result;
    }

    public static void deleteAnnot(long handle, long annotHandle) {
        KwoAnnot.remove(annotHandle);
    }

    public static long addAnnot(long handle, String type) {
        return KwoAnnot.add(page(handle), type);
    }

    public static long addFreeTextAnnot(long handle) {
        return KwoAnnot.add(page(handle), "FreeText");
    }

    /** Annotations are drawn with the page by the raster, so there is nothing more to draw. */
    public static int displayAnnot(long handle, Bitmap bitmap, float l, float t, float r, float b) {
        return 0;
    }

    public static int addImage(long handle, Bitmap bitmap, float l, float t, float r, float b) {
        Page page = page(handle);
        BufferedImage image = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        image.setRGB(0, 0, bitmap.getWidth(), bitmap.getHeight(), pixels, 0, bitmap.getWidth());
        synchronized (page.doc) {
            try {
                return drawImage(page, LosslessFactory.createFromImage(page.doc.pdf, image), l, t, r, b);
            } catch (IOException e) {
                return -1;
            }
        }
    }

    public static int addJpegImage(long handle, String path, float l, float t, float r, float b) {
        Page page = page(handle);
        synchronized (page.doc) {
            try {
                return drawImage(page, JPEGFactory.createFromStream(page.doc.pdf, new java.io.FileInputStream(new File(path))), l, t, r, b);
            } catch (IOException e) {
                return -1;
            }
        }
    }

    private static int drawImage(Page page, PDImageXObject image, float l, float t, float r, float b) throws IOException {
        try (PDPageContentStream stream = new PDPageContentStream(page.doc.pdf, page.pdPage(),
                PDPageContentStream.AppendMode.APPEND, true, true)) {
            stream.drawImage(image, Math.min(l, r), Math.min(t, b), Math.abs(r - l), Math.abs(b - t));
        }
        page.doc.modified = true;
        return 0;
    }

    /**
     * Strokes path onto the page, scaled from its own bounds into (l, t, r, b): Path.approximate
     * gives its points as (fraction, x, y); equal fractions in a row mark a jump to a new part.
     */
    public static int addPath(long handle, android.graphics.Path path, float l, float t, float r, float b) {
        Page page = page(handle);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        float[] points = path.approximate(0.5f);
        float sx = bounds.width() == 0 ? 1 : Math.abs(r - l) / bounds.width();
        float sy = bounds.height() == 0 ? 1 : Math.abs(b - t) / bounds.height();
        float left = Math.min(l, r);
        float top = Math.max(t, b);
        synchronized (page.doc) {
            try (PDPageContentStream stream = new PDPageContentStream(page.doc.pdf, page.pdPage(),
                    PDPageContentStream.AppendMode.APPEND, true, true)) {
                for (int i = 0; i + 2 < points.length; i += 3) {
                    float x = left + (points[i + 1] - bounds.left) * sx;
                    float y = top - (points[i + 2] - bounds.top) * sy;
                    if (i == 0 || points[i] == points[i - 3]) {
                        stream.moveTo(x, y);
                    } else {
                        stream.lineTo(x, y);
                    }
                }
                stream.stroke();
                page.doc.modified = true;
                return 0;
            } catch (IOException e) {
                return -1;
            }
        }
    }

    /** Placed images are not tracked as page objects. */
    public static long getImageObjectAtPoint(long handle, float x, float y) {
        return 0;
    }

    public static boolean setImageDegree(long handle, long object, int degree) {
        return false;
    }

    public static void regenerateContent(long handle) {
        // content streams are written as they change
    }

    public static void reloadTextPage(long handle) {
        KwoText.forget(page(handle));
    }

    public static int getPageSearch(long handle, NativeHandle out) {
        out.setValue(Handles.put(new KwoText.Search(page(handle))));
        return 0;
    }
}
