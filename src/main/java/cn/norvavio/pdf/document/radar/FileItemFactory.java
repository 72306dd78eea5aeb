/*
 * Builds FileItem records from java.io.File objects, parses cloud file JSON into CloudFileNode,
 * and filters or sorts FileNode lists. Items are filled from the file system at call time. The tag
 * filter runs through PropertyStore's task runner and hands its result to the given callback
 * rather than returning it. Sorting reorders the caller's list in place with the default document
 * comparator.
 */
package cn.norvavio.pdf.document.radar;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.document.entites.CloudFileNode;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.core.db.model.entity.FileItem;
import cn.norvavio.pdf.document.core.sort.DocumentComparators;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.util.JsonUtil;

import com.norvavio.pdf.database.LabelFileItemDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FileItemFactory {
    public static FileItem createItem(File file) {
        return buildItem(file.getAbsolutePath(), file, false);
    }

    public static FileItem createItemFromPath(String filePath) {
        return buildItem(filePath, new File(filePath), false);
    }

    /**
     * createItem passes the absolute path, createItemFromPath the caller's string. Values come
     * from java.io.File, so a missing file gets size 0, modify time 0 and folder false. The id is
     * the File's hash code, which depends on the path string.
     */
    public static FileItem buildItem(String filePath, File f, boolean forceDirectoryHidden) {
        FileItem item = new FileItem();
        item.setId(Long.valueOf(f.hashCode()));
        item.setFileSize(f.length());
        item.setFolder(f.isDirectory());
        item.setModifyTime(new Date(f.lastModified()));
        // The filesystem root has an empty name, so it is shown as "/".
        item.setName(f.getName().equals("") ? "/" : f.getName());
        // Existing files get their absolute path; missing ones keep the caller's string unchanged.
        if (f.exists()) {
            item.setPath(f.getAbsolutePath());
        } else {
            item.setPath(filePath);
        }
        item.setForceDirectoryHidden(forceDirectoryHidden);
        // fromWhere holds only the parent folder's name, e.g. Download for /sdcard/Download/a.pdf;
        // a path with no parent leaves it unset.
        File parent = f.getParentFile();
        if (parent != null) {
            String parentName = parent.getName();
            item.setFromWhere(parentName);
        }
        return item;
    }

    /**
     * Returns null for empty input and for any exception from JSON parsing or node construction.
     */
    public static CloudFileNode parseCloudItem(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            CloudFile cloudFile = JsonUtil.fromJson(content, CloudFile.class);
            return new CloudFileNode(cloudFile);
        } catch (Exception ignore) {
            return null;
        }
    }

    // Keeps only the items whose label record carries every one of the given tags
    public static void filterByTags(final Context context, List<FileNode> items,final List<String> attachedTags, DatabaseTask.ResultCallback<List<FileNode>> callback) {
        PropertyStore.getInstance().runTask(new DatabaseTask<List<FileNode>>(callback) {
            @Override
            public List<FileNode> runForResult(PropertyStore store) {
                List<FileNode> result = new ArrayList<>();
                for (FileNode item : items) {
                    // Looks up the label record by exact full path; items without a record never
                    // match.
                    LabelFileItem labelFileItem = store.getLabelFileItemDao().queryBuilder()
                            .where(LabelFileItemDao.Properties.FullPath.eq(item.getPath()))
                            .unique();
                    boolean isMatching = false;
                    if (labelFileItem != null) {
                        List<LabelTagItem> tagItems = labelFileItem.getTags();
                        // Starts as a match, so an empty attachedTags keeps every item that has a
                        // label record. Each tag must equal some tag name, compared
                        // case-sensitively. Example: tags [work, urgent] on a record holding only
                        // work fail at urgent and the item is dropped.
                        isMatching = true;
                        for (String tag : attachedTags) {
                            boolean isMatch = false;
                            for (LabelTagItem labelTagItem : tagItems) {
                                isMatch = TextUtils.equals(tag, labelTagItem.getTagName());
                                if (isMatch) {
                                    break;
                                }
                            }
                            if (!isMatch) {
                                isMatching = false;
                                break;
                            }
                        }
                    }

                    if (isMatching) {
                        result.add(item);
                    }
                }
                return result;
            }
        });
    }


    /**
     * Sorts in place; nothing happens when no default comparator is returned, and any exception
     * thrown while sorting is swallowed.
     */
    public static void sortItems(List<FileNode> items) {
        Comparator comparator = DocumentComparators.defaultComparator();
        if (comparator != null) {
            try {
                Collections.sort(items, comparator);
            } catch (Exception e) {
            }
        }

    }
}
