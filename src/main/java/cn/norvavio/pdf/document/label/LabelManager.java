/*
 * Stores labels, labelled files and the links between them, and does each read and write inside a
 * PropertyStore task. Callers pass a label name or a file path. findLabel turns a name into its
 * row, and queryFileItem turns a path into its row, creating that row on first use. link is the
 * single place that adds a link: it enforces the per-file limit and refreshes the label's modify
 * time and frequency. Adding a label or deleting one updates the TempPreferences flag that records
 * whether any label exists. init gives PropertyStore the application context, and every other call
 * reaches the store through PropertyStore.getInstance().
 */
package cn.norvavio.pdf.document.label;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTmpItem;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.norvavio.pdf.database.LabelFileItemDao;
import com.norvavio.pdf.database.LabelTagItemDao;
import com.norvavio.pdf.database.LabelTmpItemDao;

import java.util.List;

/**
 * The labels of the document module, kept in the label tables: a label (LabelTagItem), a labelled
 * file (LabelFileItem) and their link (LabelTmpItem). Every change runs as a database task; the
 * callbacks come back on the main thread and may be null.
 */
public final class LabelManager {

    private LabelManager() {
    }

    public static void init(Context context) {
        // The application context is passed so that the store never keeps a reference to an
        // activity.
        PropertyStore.init(context.getApplicationContext());
    }

    /**
     * The file's row, made when the file has none yet. To be called on the database thread.
     */
    public static LabelFileItem queryFileItem(PropertyStore store, String filePath) {
        LabelFileItemDao dao = store.getLabelFileItemDao();
        // greenDAO's unique() returns null when no row matches and fails when several rows match,
        // so each path is expected to have at most one row.
        LabelFileItem item = dao.queryBuilder().where(LabelFileItemDao.Properties.FullPath.eq(filePath)).unique();
        // A null or empty path gets no row and null is returned, so callers must check for null.
        // addLabel guards this before linking, and linkLabel checks it.
        if (item == null && !TextUtils.isEmpty(filePath)) {
            item = new LabelFileItem();
            item.setFullPath(filePath);
            item.setFavorite(false);
            // link reads getFileId() from this object straight after the insert.
            dao.insert(item);
        }
        return item;
    }

    /**
     * Only an exact name matches. addLabel and renameLabel both refuse names already in use, which
     * keeps at most one row per name for unique() here.
     */
    private static LabelTagItem findLabel(PropertyStore store, String tagName) {
        return store.getLabelTagItemDao().queryBuilder().where(LabelTagItemDao.Properties.TagName.eq(tagName)).unique();
    }

    /**
     * Every label, the most recently changed first. The file path is not a filter: the screens
     * mark the file's own labels from each label's files.
     */
    public static void queryLabels(Context context, @Nullable String filePath, DatabaseTask.ResultCallback<List<LabelTagItem>> callback) {
        PropertyStore.getInstance().runTask(new DatabaseTask<List<LabelTagItem>>(callback) {
            @Override
            public List<LabelTagItem> runForResult(PropertyStore store) {
                // link and renameLabel update ModifyTime, so a label that was just linked or
                // renamed comes first in this list.
                return store.getLabelTagItemDao().queryBuilder().orderDesc(LabelTagItemDao.Properties.ModifyTime).list();
            }
        });
    }

    /**
     * Creates a label, and links it to the file when a path is given. A name already in use fails;
     * unless silent, the failure is shown.
     */
    public static void addLabel(Context context, @Nullable String filePath, String tagName,
                                @Nullable DatabaseTask.ResultCallback<Boolean> callback, boolean silent) {
        PropertyStore.getInstance().runTask(new DatabaseTask<Boolean>(callback) {
            @Override
            public Boolean runForResult(PropertyStore store) {
                // An empty name returns false just as a duplicate does, so forResult shows the
                // same already-exists toast for it unless silent is set.
                if (TextUtils.isEmpty(tagName) || findLabel(store, tagName) != null) {
                    return false;
                }
                LabelTagItem tag = new LabelTagItem();
                tag.setTagName(tagName);
                // Add time and modify time share one value, so a new label sorts to the top of
                // queryLabels.
                long now = System.currentTimeMillis();
                tag.setAddTime(now);
                tag.setModifyTime(now);
                store.getLabelTagItemDao().insert(tag);
                if (!TextUtils.isEmpty(filePath)) {
                    // link's result is not checked. If the file already holds MAX_TAG labels, the
                    // label is still created and true is returned, but no link is made.
                    link(store, queryFileItem(store, filePath), tag);
                }
                return true;
            }

            @Override
            public void forResult(PropertyStore store, Boolean added) {
                // A null result counts as failure.
                if (added != null && added) {
                    // A label now exists, so the empty flag is cleared directly without recounting
                    // the table.
                    TempPreferences.setLabelEmpty(context, false);
                } else if (!silent) {
                    ToastUtil.show(context, R.string.home_pdf_label_already_exist);
                }
            }
        });
    }

    /**
     * Returns true when the link already exists, without bumping the label's frequency, so calling
     * it again for the same pair changes nothing.
     */
    private static boolean link(PropertyStore store, LabelFileItem file, LabelTagItem tag) {
        LabelTmpItemDao dao = store.getLabelTmpItemDao();
        LabelTmpItem existing = dao.queryBuilder()
                .where(LabelTmpItemDao.Properties.FileId.eq(file.getFileId()), LabelTmpItemDao.Properties.TagId.eq(tag.getTagId()))
                .unique();
        if (existing != null) {
            return true;
        }
        // Counts the file's existing links. With N equal to MAX_TAG links already present, the
        // count is N, the test N >= MAX_TAG holds, and the new link is refused.
        long count = dao.queryBuilder().where(LabelTmpItemDao.Properties.FileId.eq(file.getFileId())).count();
        if (count >= LabelFileItem.MAX_TAG) {
            return false;
        }
        LabelTmpItem link = new LabelTmpItem();
        link.setFileId(file.getFileId());
        link.setTagId(tag.getTagId());
        dao.insert(link);
        // The modify time and frequency are raised only when a new link is inserted, so the label
        // moves to the top of queryLabels.
        tag.setModifyTime(System.currentTimeMillis());
        tag.setModifyFrequency(tag.getModifyFrequency() + 1);
        store.getLabelTagItemDao().update(tag);
        // Drops the cached relation lists on both entities, so the next read of a file's labels or
        // a label's files includes the new link.
        file.resetTags();
        tag.resetFiles();
        return true;
    }

    /**
     * Links the label to the file; a file carries at most LabelFileItem.MAX_TAG labels.
     */
    public static void linkLabel(Context context, String filePath, String tagName, @Nullable DatabaseTask.ResultCallback<Boolean> callback) {
        PropertyStore.getInstance().runTask(new DatabaseTask<Boolean>(callback) {
            @Override
            public Boolean runForResult(PropertyStore store) {
                LabelTagItem tag = findLabel(store, tagName);
                // The file lookup creates a row even when the label does not exist, so a failed
                // link can still leave a new file row behind.
                LabelFileItem file = queryFileItem(store, filePath);
                return tag != null && file != null && link(store, file, tag);
            }
        });
    }

    public static void unlinkLabel(Context context, String filePath, String tagName, @Nullable DatabaseTask.ResultCallback<Boolean> callback) {
        PropertyStore.getInstance().runTask(new DatabaseTask<Boolean>(callback) {
            @Override
            public Boolean runForResult(PropertyStore store) {
                LabelTagItem tag = findLabel(store, tagName);
                // The file is only looked up here, not created, so unlinking from a path with no
                // row returns false without adding one.
                LabelFileItem file = store.getLabelFileItemDao().queryBuilder()
                        .where(LabelFileItemDao.Properties.FullPath.eq(filePath)).unique();
                if (tag == null || file == null) {
                    return false;
                }
                // The link rows are deleted by a query rather than through entities. The resets
                // that follow keep the cached relation lists in step. The call returns true even
                // when no link existed.
                store.getLabelTmpItemDao().queryBuilder()
                        .where(LabelTmpItemDao.Properties.FileId.eq(file.getFileId()), LabelTmpItemDao.Properties.TagId.eq(tag.getTagId()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                file.resetTags();
                tag.resetFiles();
                return true;
            }
        });
    }

    /**
     * Deletes the label and its links; the files stay.
     */
    public static void deleteLabel(Context context, String tagName, @Nullable DatabaseTask.ResultCallback<Boolean> callback) {
        PropertyStore.getInstance().runTask(new DatabaseTask<Boolean>(callback) {
            @Override
            public Boolean runForResult(PropertyStore store) {
                LabelTagItem tag = findLabel(store, tagName);
                if (tag == null) {
                    return false;
                }
                // The links are removed before the label, so no link row is left pointing at a
                // deleted label.
                store.getLabelTmpItemDao().queryBuilder().where(LabelTmpItemDao.Properties.TagId.eq(tag.getTagId()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                store.getLabelTagItemDao().delete(tag);
                return true;
            }

            @Override
            public void forResult(PropertyStore store, Boolean deleted) {
                // Recounts whatever the result, so deleting the last label sets the empty flag.
                refreshLabels(context);
            }
        });
    }

    /**
     * Renames a label; fails when the new name is empty or already taken.
     */
    public static void renameLabel(Context context, String oldName, String newName, @Nullable DatabaseTask.ResultCallback<Boolean> callback) {
        PropertyStore.getInstance().runTask(new DatabaseTask<Boolean>(callback) {
            @Override
            public Boolean runForResult(PropertyStore store) {
                LabelTagItem tag = findLabel(store, oldName);
                // A new name equal to the old one finds the label itself and fails. For example,
                // renaming "work" to "work" returns false and shows the toast.
                if (tag == null || TextUtils.isEmpty(newName) || findLabel(store, newName) != null) {
                    return false;
                }
                tag.setTagName(newName);
                // The new modify time moves the renamed label to the top of queryLabels.
                tag.setModifyTime(System.currentTimeMillis());
                store.getLabelTagItemDao().update(tag);
                return true;
            }

            @Override
            public void forResult(PropertyStore store, Boolean renamed) {
                // Every failure, including a missing old label or an empty new name, shows the
                // already-exists toast. There is no silent option here.
                if (renamed == null || !renamed) {
                    ToastUtil.show(context, R.string.home_pdf_label_already_exist);
                }
            }
        });
    }

    /**
     * Records whether any label exists, which decides if the filter sheet or the new-label sheet
     * opens.
     */
    public static void refreshLabels(Context context) {
        // No caller callback is passed; only forResult acts on the count.
        PropertyStore.getInstance().runTask(new DatabaseTask<Long>() {
            @Override
            public Long runForResult(PropertyStore store) {
                return store.getLabelTagItemDao().count();
            }

            @Override
            public void forResult(PropertyStore store, Long count) {
                // A null count is treated as zero, which marks labels as empty.
                TempPreferences.setLabelEmpty(context, count == null || count == 0);
            }
        });
    }
}
