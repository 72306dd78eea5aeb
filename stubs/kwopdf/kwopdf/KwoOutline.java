/*
 * Stand-in for the native PDF engine library "kwopdf" (not available): outline entries and
 * destinations, handed on to Apache PDFBox's document outline.
 */
package kwopdf;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.io.IOException;

public final class KwoOutline {

    private static final class Entry {
        final KwoDocument.Doc doc;
        final PDOutlineNode node;

        Entry(KwoDocument.Doc doc, PDOutlineNode node) {
            this.doc = doc;
            this.node = node;
        }
    }

    /** A destination: its zero-based page and the point and zoom to show (NaN when not given). */
    private static final class Destination {
        final int pageIndex;
        final float[] location;

        Destination(int pageIndex, float[] location) {
            this.pageIndex = pageIndex;
            this.location = location;
        }
    }

    private KwoOutline() {
    }

    static long handleOf(KwoDocument.Doc doc, PDOutlineNode node) {
        return node == null ? 0 : Handles.put(new Entry(doc, node));
    }

    private static Entry entry(long handle) {
        return Handles.get(handle);
    }

    public static String getTitle(long handle) {
        Entry entry = entry(handle);
        return entry.node instanceof PDOutlineItem ? ((PDOutlineItem) entry.node).getTitle() : null;
    }

    /** Renames the entry; false for the root, which has no title. */
    public static boolean setTitle(long handle, String title) {
        Entry entry = entry(handle);
        if (!(entry.node instanceof PDOutlineItem)) {
            return false;
        }
        synchronized (entry.doc) {
            ((PDOutlineItem) entry.node).setTitle(title);
            entry.doc.modified = true;
        }
        return true;
    }

    /**
     * Takes the entry, with its children, out of the outline: its siblings are linked past it and
     * the open counts above it lose what it showed; false for the root.
     */
    public static boolean delete(long handle) {
        Entry entry = entry(handle);
        if (!(entry.node instanceof PDOutlineItem)) {
            return false;
        }
        synchronized (entry.doc) {
            COSDictionary item = entry.node.getCOSObject();
            COSDictionary parent = item.getCOSDictionary(COSName.PARENT);
            COSBase previous = item.getDictionaryObject(COSName.PREV);
            COSBase next = item.getDictionaryObject(COSName.NEXT);
            if (previous instanceof COSDictionary) {
                ((COSDictionary) previous).setItem(COSName.NEXT, next);
            } else if (parent != null) {
                parent.setItem(COSName.FIRST, next);
            }
            if (next instanceof COSDictionary) {
                ((COSDictionary) next).setItem(COSName.PREV, previous);
            } else if (parent != null) {
                parent.setItem(COSName.LAST, previous);
            }
            // As PDFBox counts an added child, the other way: the entry and its open descendants
            // leave the count of each open node above it (the root is always open), up to the
            // first closed one, whose negative count they leave too.
            int shown = 1 + (entry.node.isNodeOpen() ? entry.node.getOpenCount() : 0);
            for (COSDictionary node = parent; node != null; node = node.getCOSDictionary(COSName.PARENT)) {
                int count = node.getInt(COSName.COUNT, 0);
                if (count > 0 || node.getCOSDictionary(COSName.PARENT) == null) {
                    node.setInt(COSName.COUNT, count - shown);
                } else {
                    node.setInt(COSName.COUNT, count + shown);
                    break;
                }
            }
            item.removeItem(COSName.PARENT);
            item.removeItem(COSName.PREV);
            item.removeItem(COSName.NEXT);
            entry.doc.modified = true;
        }
        return true;
    }

    public static boolean isOpen(long handle) {
        return entry(handle).node.isNodeOpen();
    }

    public static long getFirstChild(long handle) {
        Entry entry = entry(handle);
        return handleOf(entry.doc, entry.node.getFirstChild());
    }

    public static long getLastChild(long handle) {
        Entry entry = entry(handle);
        return handleOf(entry.doc, entry.node.getLastChild());
    }

    public static long getNext(long handle) {
        Entry entry = entry(handle);
        return entry.node instanceof PDOutlineItem ? handleOf(entry.doc, ((PDOutlineItem) entry.node).getNextSibling()) : 0;
    }

    public static long getPrevious(long handle) {
        Entry entry = entry(handle);
        return entry.node instanceof PDOutlineItem ? handleOf(entry.doc, ((PDOutlineItem) entry.node).getPreviousSibling()) : 0;
    }

    /** The entry's destination, from its /Dest or its GoTo action; 0 when it has none. */
    public static long getDestination(long handle) {
        Entry entry = entry(handle);
        if (!(entry.node instanceof PDOutlineItem)) {
            return 0;
        }
        PDOutlineItem item = (PDOutlineItem) entry.node;
        try {
            PDDestination destination = item.getDestination();
            PDAction action = item.getAction();
            if (destination == null && action instanceof PDActionGoTo) {
                destination = ((PDActionGoTo) action).getDestination();
            }
            return destination == null ? 0 : destinationHandle(entry.doc, destination);
        } catch (IOException e) {
            return 0;
        }
    }

    static long destinationHandle(KwoDocument.Doc doc, PDDestination destination) {
        try {
            PDDocument pdf = doc.pdf;
            if (destination instanceof PDNamedDestination) {
                destination = pdf.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) destination);
            }
            if (!(destination instanceof PDPageDestination)) {
                return 0;
            }
            PDPageDestination pageDestination = (PDPageDestination) destination;
            int index = pageDestination.getPage() != null ? pdf.getPages().indexOf(pageDestination.getPage())
                    : pageDestination.getPageNumber();
            float[] location = {Float.NaN, Float.NaN, Float.NaN};
            if (pageDestination instanceof PDPageXYZDestination) {
                PDPageXYZDestination xyz = (PDPageXYZDestination) pageDestination;
                location[0] = xyz.getLeft() < 0 ? Float.NaN : xyz.getLeft();
                location[1] = xyz.getTop() < 0 ? Float.NaN : xyz.getTop();
                location[2] = xyz.getZoom() <= 0 ? Float.NaN : xyz.getZoom();
            }
            return index < 0 ? 0 : Handles.put(new Destination(index, location));
        } catch (IOException e) {
            return 0;
        }
    }

    public static int getDestinationPageIndex(long handle) {
        Destination destination = Handles.get(handle);
        return destination == null ? -1 : destination.pageIndex;
    }

    public static float[] getDestinationLocation(long handle) {
        Destination destination = Handles.get(handle);
        return destination == null ? null : destination.location.clone();
    }
}
