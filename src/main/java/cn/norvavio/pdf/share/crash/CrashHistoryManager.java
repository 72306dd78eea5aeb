/*
 * Keeps a file-backed list of crash records through the FileListCache base class, stored as
 * crash_history.data in the app's private CrashHistory directory. One shared instance is created
 * on first use. loadRecords drops entries whose source file no longer exists and writes the pruned
 * list back. deleteRecordFiles removes a record's extra files, and removeRecord and clearPending
 * both leave pendingRecord null.
 */
package cn.norvavio.pdf.share.crash;

import android.content.Context;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.share.util.FileListCache;

import java.util.List;

/**
 * 管理崩溃日志记录
 */

public class CrashHistoryManager extends FileListCache<CrashRecord> {

    /**
     * Single shared instance, built by the first getInstance call.
     */
    private static CrashHistoryManager instance;
    private CrashRecord pendingRecord;

    private CrashHistoryManager(Context context) {
        super(
                context.getDir("CrashHistory", Context.MODE_PRIVATE).getAbsolutePath() + "/crash_history.data",
                5);
    }

    public static CrashHistoryManager getInstance() {
        if (instance == null) {
            synchronized (CrashHistoryManager.class) {
                if (instance == null) {
                    // The second null check inside the class lock keeps two threads racing on the
                    // first call from both constructing an instance.
                    instance = new CrashHistoryManager(AppContextHolder.getContext2());
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized List<CrashRecord> loadRecords() {
        List<CrashRecord> records = super.loadRecords();
        if (records != null && records.size() > 0) {
            boolean changed = false;
            // Walks backwards so removing index i does not shift the entries still to be visited.
            for (int i = records.size() - 1; i >= 0; i--) {
                String sourceFile = records.get(i).getSourceFile();
                if (!FileUtil2.exists(sourceFile)) {
                    records.remove(i);
                    changed = true;
                }
            }
            // The list is written back only when something was dropped, so a load with nothing to
            // prune does not rewrite the file.
            if (changed) {
                saveRecords(records);
            }
        }
        return records;
    }

    public void clearPending() {
        if (pendingRecord != null) {
            removeRecord(pendingRecord);
            pendingRecord = null;
        }
    }

    @Override
    protected void deleteRecordFiles(CrashRecord record) {
        FileUtil2.delete(record.getBackupFile());
        final String source = record.getSourceFile();
        final String opening = record.getOpeningFile();
        // The source file itself is kept; the opening file is deleted only when it is a different
        // path from the source.
        if (!source.equals(opening)) {
            FileUtil2.delete(opening);
        }
    }

    public synchronized void removeRecord(CrashRecord record) {
        super.remove(record);
        // pendingRecord is cleared whichever record was removed, not only when it matches.
        pendingRecord = null;
    }
}
