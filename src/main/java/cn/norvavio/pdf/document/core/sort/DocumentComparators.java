/*
 * Holds the sort orders of the document lists, newest modification first with equal times broken
 * by a case-insensitive name compare: one shared lambda for file nodes and one singleton for
 * feedback rows.
 */
package cn.norvavio.pdf.document.core.sort;

import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.user.feedbackproblem.file.FeedbackFileItem;

import java.util.Comparator;

/**
 * Orders of the document lists.
 */
public final class DocumentComparators {
    private static final Comparator<FileNode> NEWEST_FIRST = (o1, o2) -> {
        // Arguments are swapped for descending order: a node at 200 against one at 100 gives
        // compare(100, 200) = -1, so the newer sorts first. A null modify date throws here.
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

    /**
     * Feedback file rows: newest modification first; equal times by name.
     */
    public static final class FileListComparator implements Comparator<FeedbackFileItem> {
        public static final FileListComparator INSTANCE = new FileListComparator();

        private FileListComparator() {
        }

        @Override
        public int compare(FeedbackFileItem o1, FeedbackFileItem o2) {
            int byDate = Long.compare(o2.getModifyDate(), o1.getModifyDate());
            // String.valueOf turns a null name into the text "null", so such rows sort as that
            // word instead of throwing.
            return byDate != 0 ? byDate : String.valueOf(o1.getFileName()).compareToIgnoreCase(String.valueOf(o2.getFileName()));
        }
    }
}
