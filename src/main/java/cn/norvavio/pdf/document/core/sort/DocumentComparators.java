package cn.norvavio.pdf.document.core.sort;

import cn.norvavio.pdf.document.entites.FileNode;

import java.util.Comparator;

/**
 * Orders of the document lists.
 */
public final class DocumentComparators {
    private static final Comparator<FileNode> NEWEST_FIRST = (o1, o2) -> {
        int byDate = Long.compare(o2.getModifyDate().getTime(), o1.getModifyDate().getTime());
        return byDate != 0 ? byDate : o1.getName().compareToIgnoreCase(o2.getName());
    };

    private DocumentComparators() {
    }

    /**
     * Newest modification first; equal times by name.
     */
    public static Comparator<FileNode> defaultComparator() {
        return NEWEST_FIRST;
    }
}
