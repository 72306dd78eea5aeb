/*
 * queryByRules and queryByRule resolve each FileRule's path under external storage and walk that
 * folder with collect. collect keeps only the files that ConvertTypes accepts as convertible. The
 * result then passes through DateGrouper.groupByDate and is copied into a new ArrayList.
 */
package cn.norvavio.pdf.document.common.db.controller;

import android.content.Context;
import android.os.Environment;

import cn.norvavio.pdf.document.entites.ConvertTypes;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.entites.FileRule;
import cn.norvavio.pdf.document.entites.LocalFileNode;
import cn.norvavio.pdf.document.fileBrowse.item.group.DateGrouper;
import cn.norvavio.pdf.document.radar.FileItemFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the documents that the file radar's folders hold, newest first.
 */
public final class DocumentDao {
    private DocumentDao() {
    }

    public static ArrayList<FileNode> queryByRules(FileRule[] rules, Context context) {
        List<FileNode> result = new ArrayList<>();
        if (rules != null) {
            for (FileRule rule : rules) {
                // Each rule's folder is read without its subfolders, and two rules naming the same
                // folder add its files twice.
                collect(folderOf(rule), false, result);
            }
        }
        return new ArrayList<>(DateGrouper.groupByDate(result));
    }

    /**
     * The documents of one radar folder; with recursive, those of its subfolders too.
     */
    public static ArrayList<FileNode> queryByRule(boolean recursive, FileRule rule, Context context) {
        List<FileNode> result = new ArrayList<>();
        if (rule != null) {
            collect(folderOf(rule), recursive, result);
        }
        return new ArrayList<>(DateGrouper.groupByDate(result));
    }

    private static File folderOf(FileRule rule) {
        // rule.path is taken relative to the external storage root, so a path of "Download" gives
        // the Download folder under that root.
        return new File(Environment.getExternalStorageDirectory(), rule.path);
    }

    private static void collect(File dir, boolean recursive, List<FileNode> out) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing, unreadable or non-folder path, so such a folder adds
        // nothing and the query may return an empty list.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Hidden entries, whether files or folders, are skipped, so a hidden folder is never
            // searched.
            if (file.isHidden()) {
                continue;
            }
            if (file.isDirectory()) {
                if (recursive) {
                    collect(file, true, out);
                }
            } else if (ConvertTypes.isConvertible(file.getPath())) {
                out.add(new LocalFileNode(FileItemFactory.createItem(file)));
            }
        }
    }
}
