/*
 * Records the lifecycle of one conversion in the local database and reports its outcome to
 * analytics. Each listener callback sets the held ConverterItem's state, progress, time or target
 * paths and then calls saveItem. saveItem looks up a stored item with the same source paths and
 * method, then inserts this one or updates that row under its id. The static helpers act on the
 * whole table: queryItems pages items by newest update first, and resetInterruptedStates moves
 * items in the listed in-progress states to state 7 on a background thread.
 */
package cn.norvavio.pdf.converter.library.manager;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.common.convert.Converter;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.common.convert.ErrorHint;
import cn.norvavio.pdf.share.analytics.ConvertEvents;
import cn.norvavio.pdf.share.analytics.ConvertReporter;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.util.ConverterItemUtil;
import cn.norvavio.pdf.share.util.ResourceUtils;

import com.norvavio.pdf.database.ConverterItemDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConvertTask implements ConvertListener {
    /**
     * Shared by all instances; set to true once resetInterruptedStates has written its update.
     */
    private static AtomicBoolean stateFixed = new AtomicBoolean(false);
    /**
     * Changed by each callback and written by saveItem's asynchronous tasks, which read its fields
     * when they run, not when they are queued.
     */
    private final ConverterItem item;

    public ConvertTask(ConverterItem item) {
        this.item = item;
    }

    /**
     * A null callback makes this a no-op. With no database, the callback gets an empty list at
     * once on the calling thread. Example: offset 20 and limit 10 return the 21st to 30th items by
     * descending UpdateTime.
     */
    public static void queryItems(final DatabaseTask.ResultCallback<List<ConverterItem>> callback, final int offset, final int limit) {
        if (callback == null) {
            return;
        }
        if (getDatabase() == null) {
            callback.onResult(new ArrayList<>());
        } else {
            getDatabase().runTask(new DatabaseTask<List<ConverterItem>>(callback) {
                @Override
                public List<ConverterItem> runForResult(PropertyStore store) {
                    // Clearing the DAO's identity scope makes the list come from fresh rows rather
                    // than from entities cached by earlier loads.
                    store.getConverterItemDao().detachAll();
                    return store.getConverterItemDao()
                            .queryBuilder()
                            .orderDesc(ConverterItemDao.Properties.UpdateTime)
                            .offset(offset)
                            .limit(limit)
                            .list();
                }
            });
        }
    }

    /**
     * get the database instance
     *
     * @return the database instance
     */
    private static PropertyStore getDatabase() {
        return PropertyStore.getInstance();
    }

    private void logDebug(String msg) {
        if (BaseConfig.DEBUG) {
            Logger.debug("converter", msg);
        }
    }

    /**
     * Inserts the item, or updates the stored one with the same source files and method.
     */
    private void saveItem() {
        // Matching by source paths plus method makes a repeat conversion of the same files by the
        // same method reuse one row. Both the lookup and the write are asynchronous, and the write
        // is skipped when no database is available.
        ConverterItemUtil.queryItem(item.getSrcFilePaths(), item.getMethod(),
                new DatabaseTask.ResultCallback<ConverterItem>() {
                    @Override
                    public void onResult(final ConverterItem result) {
                        if (result == null) {
                            if (getDatabase() != null) {
                                getDatabase().runTask(new DatabaseTask(false) {
                                    @Override
                                    public Object runForResult(PropertyStore store) {
                                        logDebug("Add a new item");
                                        if (store.getConverterItemDao() != null) {
                                            store.getConverterItemDao().insertOrReplace(item);
                                        }
                                        return null;
                                    }
                                });
                            }
                        } else {
                            if (getDatabase() != null) {
                                getDatabase().runTask(new DatabaseTask(false) {
                                    @Override
                                    public Object runForResult(PropertyStore store) {
                                        // The item takes the matched row's key and task id before update.
                                        item.setId(result.getId());
                                        item.setTaskId(result.getTaskId());
                                        if (store.getConverterItemDao() != null) {
                                            store.getConverterItemDao().update(item);
                                        }
                                        return null;
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Only cloud items are affected, and only their first source path is deleted. Any exception,
     * such as one from an empty path list, is logged as a warning and not rethrown.
     */
    private void deleteCloudFile() {
        if (item.getIsCloud()) {
            try {
                String path = item.getSrcFilePaths().get(0);
                logDebug("Is cloud file, Delete: " + path + " -> " + new File(path).delete());
            } catch (Exception ex) {
                Logger.warn("converter", ex.getLocalizedMessage());
            }
        }
    }

    /**
     * Sends the category from getErrorTypeName under the fixed type 18.
     */
    private void reportError(@ErrorCode int errorCode) {
        ConvertReporter.getInstance().reportErrorType(18, getErrorTypeName(errorCode));
    }

    @Override
    public void onPreStart() {
        // This value and the one set in onStart are both in resetInterruptedStates' list, so an
        // item stopped at either point later becomes state 7.
        item.setState(-2147483645);
        item.setProgress(0);
        item.setUpdateTime(System.currentTimeMillis());
        saveItem();
    }

    @Override
    public void onStart(Converter converter) {
        item.setState(-2147483646);
        saveItem();
    }

    @Override
    public void onUpdate(ConvertProgress progress) {
        // A null progress is ignored; otherwise the converter's phase becomes the stored state.
        if (progress != null) {
            item.setState(progress.getPhase());
            item.setProgress(progress.getProgress());
            saveItem();
        }
    }

    @Override
    public void onComplete(ConvertResult result) {
        ConvertEvents.logConvertStateBasic("save_state", item.getRefer(), item.getReferDetail(), "true");
        deleteCloudFile();
        // Integer.MIN_VALUE is not in resetInterruptedStates' list, so a completed item is never
        // reset.
        item.setState(Integer.MIN_VALUE);
        item.setProgress(100);
        // A single target file takes precedence over the file list. If the result has neither, the
        // exception is thrown after the cloud source is deleted and the state is set in memory,
        // but before saveItem, so the completed state is not stored.
        if (result.getTargetFile() != null) {
            item.setTargetFilePaths(result.getTargetFile().getAbsolutePath());
        } else {
            List<File> targetFiles = result.getFiles();
            if (targetFiles != null) {
                String[] files = new String[targetFiles.size()];
                for (int i = 0; i < targetFiles.size(); i++) {
                    files[i] = targetFiles.get(i).getAbsolutePath();
                }
                item.setTargetFilePaths(files);
            } else {
                throw new IllegalArgumentException("Converter target file is error");
            }
        }

        saveItem();
    }

    @Override
    public void onError(@ErrorCode int errorCode) {

        ErrorHint errorInfo = ConvertManager.getErrorInfo(errorCode);
        // Stays empty if the hint's string cannot be resolved, because any exception from the
        // lookup is swallowed.
        String errorText = "";
        try {
            errorText = ResourceUtils.getString4(errorInfo.getStringRes());
        } catch (Exception e) {
        }
        ConvertEvents.logConvertState("save_state", item.getRefer(), item.getReferDetail(), "false", errorText);

        // Reporting and cloud-file deletion run before any early return, so they happen for every
        // error code.
        reportError(errorCode);
        deleteCloudFile();
        // A cancelled pdf2image or image2pdf conversion deletes its record rather than storing an
        // error state.
        if (item.getMethod().equals("pdf2image") || item.getMethod().equals("image2pdf")) {
            if (errorCode == ErrorCode.CONVERT_FAILED_CANCEL_ERROR) {
                ConverterItemUtil.deleteItem(item);
                return;
            }
        }
        // Task-limit errors leave the stored item untouched.
        if (errorInfo.isTaskLimit()) {
            logDebug("Ignore this state");
            return;
        }
        // An existing update time is kept; only a zero or negative one is filled in.
        if (item.getUpdateTime() <= 0) {
            item.setUpdateTime(System.currentTimeMillis());
        }
        // The error code itself becomes the stored state.
        item.setState(errorCode);
        // For a wrong-password or cancelled-password error, the held password is cleared before
        // saving, so the saved item has no password.
        if (errorCode == ErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_PWD_WRONG_ERROR || errorCode == ErrorCode.FILE_DOCUMENT_PASSWORD_CANCEL_ERROR) {
            item.setPassword(null);
        }

        saveItem();
    }

    /**
     * Groups error codes into analytics categories, and any code not listed returns "fail".
     * Example: FILE_PDF_OWNER_PASSWORD_ERROR gives "encryption", and NET_CONVERT_TIMEOUT_ERROR
     * gives "servicebusy".
     */
    private String getErrorTypeName(@ErrorCode int errorCode) {
        switch (errorCode) {
            case ErrorCode.CONVERT_FAILED_FILE_ERROR:
            case ErrorCode.FILE_UNKNOWN_ERROR:
            case ErrorCode.FILE_PDF_SUFFIX_ERROR:
            case ErrorCode.FILE_PDF_DAMAGED_ERROR:
            case ErrorCode.FILE_PDF_UNSUPPORTED_SECURITY_ERROR:
            case ErrorCode.FILE_PDF_CERTIFICATE_ERROR:
            case ErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_DAMAGE_WRONG_ERROR:
                return "broken";
            case ErrorCode.CONVERT_FAILED_CANCEL_ERROR:
                return "cancel";
            case ErrorCode.CONVERT_FAILED_AUTHORIZATION_EXCEED_MAX_FILE_SIZE_ERROR:
                return "overlarge";
            case ErrorCode.CONVERT_AUTHORIZATION_PDF_EXCEED_MAX_RECT_ERROR:
                return "overpage";
            case ErrorCode.FILE_DOCUMENT_PASSWORD_CANCEL_ERROR:
            case ErrorCode.FILE_PDF_PASSWORD_ERROR:
            case ErrorCode.FILE_PDF_OWNER_PASSWORD_ERROR:
            case ErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_PWD_WRONG_ERROR:
                return "encryption";
            case ErrorCode.NET_CONVERT_TIMEOUT_ERROR:
            case ErrorCode.NET_RES_CODE_STATUS_PARAM_WRONG_ERROR:
            case ErrorCode.NET_RES_CODE_STATUS_SING_FAILED_ERROR:
            case ErrorCode.NET_RES_CODE_STATUS_CERTIFICATE_FAILED_ERROR:
            case ErrorCode.NET_RES_CODE_STATUS_EXPIRE_ERROR:
            case ErrorCode.NET_RES_CODE_STATUS_MD5_VALIDATE_FAILED_ERROR:
            case ErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_WRONG_ERROR:
            case ErrorCode.NET_RES_CODE_STATUS_SERVER_CACHE_SIZE_NOT_ENOUGH_ERROR:
                return "servicebusy";
            default:
                return "fail";
        }
    }

    /**
     * Marks items left in an unfinished state as failed (state 7).
     */
    public static void resetInterruptedStates() {

        // The database task is queued from a background executor, so the caller returns before any
        // item changes.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (getDatabase() == null) {
                    return;
                }

                getDatabase().runTask(new DatabaseTask(false) {
                    @Override
                    public Object runForResult(PropertyStore store) {
                        // The list includes the two states set by onPreStart and onStart; the
                        // completed state, Integer.MIN_VALUE, is not in it.
                        List<ConverterItem> items = store.getConverterItemDao().queryBuilder()
                                .where(
                                        ConverterItemDao.Properties.State.in(
                                                -2147483645,
                                                -2147483646,
                                                -2147483647,
                                                -2147483644,
                                                -2147483643,
                                                -2147483642,
                                                -2147483641,
                                                -2147483640
                                        )
                                ).list();
                        if (items != null && !items.isEmpty()) {
                            for (ConverterItem item : items) {
                                item.setState(7);
                            }
                        }
                        // Runs even when nothing matched. The flag is set only after this update
                        // returns.
                        store.getConverterItemDao().updateInTx(items);
                        stateFixed.set(true);
                        return null;
                    }
                });
            }
        });
    }
}
