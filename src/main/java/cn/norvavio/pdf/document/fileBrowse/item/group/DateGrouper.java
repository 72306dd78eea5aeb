package cn.norvavio.pdf.document.fileBrowse.item.group;

import cn.norvavio.pdf.document.core.sort.DocumentComparators;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.entites.LocalFileNode;
import cn.norvavio.pdf.document.fileBrowse.FavoriteSelectable;
import cn.norvavio.pdf.document.fileBrowse.item.local.ConvertedFileNode;
import cn.norvavio.pdf.document.radar.FileItemFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Puts document lists in date order, newest first, so that the screens can split them into their
 * today / last seven days / earlier sections.
 */
public final class DateGrouper {

    public interface DetailsCallback {
        void onLoaded(FileNode node);
    }

    private DateGrouper() {
    }

    /**
     * The lists of choose mode: date order, each file as a node that can be ticked (folders stay
     * as they are).
     */
    public static List<FileNode> group(List<FileNode> items) {
        List<FileNode> result = groupByDate(items);
        for (int i = 0; i < result.size(); i++) {
            FileNode node = result.get(i);
            if (!node.isDirectory() && !(node instanceof FavoriteSelectable)) {
                result.set(i, ConvertedFileNode.wrap(new LocalFileNode(FileItemFactory.createItemFromPath(node.getPath()))));
            }
        }
        return result;
    }

    public static List<FileNode> groupByDate(List<FileNode> items) {
        List<FileNode> result = new ArrayList<>(items);
        Collections.sort(result, DocumentComparators.defaultComparator());
        return result;
    }

    public static FileNode toFileNode(FileNode node) {
        return node;
    }

    public static List<FileNode> toFileNodes(List<FileNode> nodes) {
        return nodes != null ? new ArrayList<>(nodes) : new ArrayList<>();
    }

    /**
     * Drops entries whose file is gone since the list was read.
     */
    public static List<FileNode> keepExisting(List<FileNode> items) {
        List<FileNode> result = new ArrayList<>();
        for (FileNode node : items) {
            if (node.getFile() == null || node.getFile().exists()) {
                result.add(node);
            }
        }
        return result;
    }

    /**
     * A local node reads its size and date from the file itself, so its details are ready at once.
     */
    public static void loadDetails(FileNode node, DetailsCallback callback) {
        callback.onLoaded(node);
    }
}
