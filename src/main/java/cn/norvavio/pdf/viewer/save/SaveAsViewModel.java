/*
 * Runs "save as" for the open PDF, either into a local folder or into one of four cloud targets.
 * It takes its target from SaveAsParams, which it loads from and stores back to SaveAsHelper.
 * save() only acts after setSaving(true) has been called. The 5004 branch writes straight to a
 * path under localDirPath. The cloud branches write a temp file first, and onSaveFinished then
 * builds an intent that starts an upload service. Results come back through SaveAsListener
 * callbacks into codeData and pathData, and a Rx helper set runs background work whose
 * subscriptions release() disposes.
 */
package cn.norvavio.pdf.viewer.save;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import android.content.Intent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.thread.BackgroundExecutor;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.external.ExternalFileOpener;
import cn.norvavio.pdf.share.config.AppPaths;
import cn.norvavio.pdf.share.util.ThreadHelper;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.manager.SaveController;
import cn.norvavio.pdf.viewer.save.cloud.task.check.CloudCheckTask;
import cn.norvavio.pdf.viewer.save.cloud.task.check.SaveAsConvertTask;
import cn.norvavio.pdf.viewer.save.cloud.worker.SaveAsWorker;
import cn.norvavio.pdf.viewer.save.cover.CoverImageItem;
import cn.norvavio.pdf.viewer.save.cover.EditorLinkItem;
import cn.norvavio.pdf.viewer.save.listener.SaveAsListener;
import cn.norvavio.pdf.viewer.save.listener.SaveAsPdfListener;

import android.net.Uri;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SaveAsViewModel extends AndroidViewModel implements SaveAsListener {
    private static final String TAG = SaveAsViewModel.class.getSimpleName();
    public ObservableBoolean optionChecked = new ObservableBoolean(true);
    public ObservableField<String> fileName;
    public ObservableBoolean busy;
    public ObservableBoolean saveAsMode;
    /**
     * Set by setNewPageMode; when true, save copies the source file instead of asking the save
     * controller to write it.
     */
    boolean cloudMode = false;
    /**
     * Set only by useOriginalFile; save needs it to open the document and release needs it to
     * close it.
     */
    boolean documentOpened = false;
    /**
     * Shared error sink of the three Rx helpers; it clears the running flag and the loading state
     * for any failure.
     */
    private Consumer<Throwable> errorHandler;
    private SaveAsPdfListener pdfListener = new SaveAsPdfListener(this);
    /**
     * Gate for a save: save does nothing while it is false, and onSaveFinished reports -1 instead
     * of starting the upload.
     */
    private AtomicBoolean running;
    private CompositeDisposable disposables;
    private MutableLiveData<Boolean> loadingData;
    /**
     * Progress channel: 0 on begin, a percent while writing, -1 when interrupted or cancelled,
     * null on error or when no upload intent exists.
     */
    private MutableLiveData<Integer> codeData;
    /**
     * Result channel: the written path, an empty string when the document cannot be opened, or
     * null once the upload service has been started.
     */
    private MutableLiveData<String> pathData;
    /**
     * Temp file that the cloud branches write into before the upload.
     */
    private File outputFile;
    private SaveAsParams params;
    private PDFDocument pdfDocument;
    private List<Future> futures;
    private SaveAsConvertTask convertTask;
    /** The listener that the name workers of the cloud targets report to. */
    public final SaveAsListener saveListener = this;

    public SaveAsViewModel(@NonNull Application application) {
        super(application);
        initFields();
    }

    @Override
    protected void onCleared() {
        // The listener is removed and dropped so the save controller stops calling into a cleared
        // model.
        SaveController.getInstance().unregisterListener(pdfListener);
        pdfListener = null;
        Logger.info(TAG, "SaveAsViewModel onCleared:  ======================== ");

    }


    /**
     * Resets to the defaults: the 5004 type and the default local folder. The defaults are stored
     * right away, so the next load returns them.
     */
    private void initParams() {
        params = new SaveAsParams();
        params.dirName = getApplication().getString(R.string.public_pdf_save_as_local_file_default);
        params.localDirPath = AppPaths.DEFAULT_SAVE_PATH;
        params.saveType = 5004;
        SaveAsHelper.saveParams(params);
    }

    /**
     * Called from the constructor, so every channel, flag and container exists before any other
     * method runs.
     */
    private void initFields() {
        busy = new ObservableBoolean(false);
        saveAsMode = new ObservableBoolean(true);
        fileName = new ObservableField<>();
        pathData = new MutableLiveData<>();
        codeData = new MutableLiveData<>();
        loadingData = new MutableLiveData<>();
        errorHandler = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Only a timeout shows a toast; every other error is just logged after the state
                // reset below.
                if (e instanceof TimeoutException) {
                    ToastUtil.showLong(getApplication(), R.string.pdf_save_as_timeout);
                }
                setSaving(false);
                loadingData.postValue(false);
                e.printStackTrace();
            }
        };
        running = new AtomicBoolean(false);
        disposables = new CompositeDisposable();
        futures = new LinkedList<>();
    }

    /**
     * Params count as usable only when both the folder name and the local path are non-empty.
     */
    private boolean isParamsInvalid() {
        return params == null || TextUtils.isEmpty(params.dirName) || TextUtils.isEmpty(params.localDirPath);
    }

    /**
     * Creates an empty file so the chosen name is taken before the write. An IOException is only
     * printed and the save still goes on.
     */
    private void prepareOutputFile() {
        if (!outputFile.exists()) {
            try {
                FileUtil2.createFile(outputFile.getAbsolutePath(), false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initWithPath(String path) {
        initParams();
        params.sourcePath = path;
    }

    /**
     * LiveData.setValue must run on the main thread, so every caller of this must be on it too.
     */
    private void postPath(String p) {
        pathData.setValue(p);
    }

    /**
     * Adds the editor link and the trial cover first. save() runs on both success and failure, so
     * a failed cover never stops the save.
     */
    public void saveWithCover() {
        //获取cover的image和链接以及编辑器下载链接。
        EditorLinkItem editorLinkItem = new EditorLinkItem(getApplication().getResources().getString(R.string.pdf_save_as_by_editor), getApplication().getResources().getString(R.string.public_google_play_editor_url), 5);
        CoverImageItem coverImageItem = new CoverImageItem("editor_trial_cover.webp", getApplication().getResources().getString(R.string.public_google_play_editor_url), getApplication().getResources().getString(R.string.public_action_pay_member_url));

        AddCoverTask addCoverTask = new AddCoverTask();
        addCoverTask.setCallback(new AddCoverTask.Callback() {
            @Override
            public void onSuccess() {
                save();
            }

            @Override
            public void onFailure() {
                Logger.error(TAG, "==============Add cover or link error===============");
                save();
            }
        });
        addCoverTask.execute(editorLinkItem, coverImageItem);

    }


    /**
     * Returns a new params object on each call; nothing here keeps it.
     */
    public CloudCheckTask.SaveAsConvertParams createConvertParams() {
        return new CloudCheckTask.SaveAsConvertParams();
    }

    /** The check of the chosen cloud folder: its name as the cloud has it. */
    public SaveAsConvertTask getConvertTask() {
        // Created lazily on first use and then reused by every later call.
        if (convertTask == null) {
            convertTask = new SaveAsConvertTask();
        }
        return convertTask;
    }

    /** The existing cloud file that the user chose to overwrite. */
    public void setOverridePath(String path) {
        // Needs params to be set already, through getSaveParams or setSaveParams, or this throws a
        // NullPointerException.
        params.overridePath = path;
    }

    /** Keeps the chosen target and name, so the next save-as screen starts from them. */
    public void prepareSave() {
        SaveAsHelper.saveParams(params);
    }

    public boolean isSaving() {
        return running.get();
    }

    /**
     * Valid params are returned unchanged, sourcePath included. Otherwise the stored params are
     * tried, then the defaults, and the source is reset to the document that is open now.
     */
    public SaveAsParams getSaveParams() {
        if (isParamsInvalid()) {
            params = SaveAsHelper.loadParams();
            if (isParamsInvalid()) {
                initParams();
            }

            params.sourcePath = DocumentManager.getInstance().getFilePath();
        }
        return params;
    }

    /**
     * Clearing the flag first means a late onSaveFinished reports -1 instead of starting an
     * upload.
     */
    public void cancel() {
        setSaving(false);
        SaveController.getInstance().cancel();
    }

    LiveData<Boolean> getLoadingLiveData() {
        return loadingData;
    }

    LiveData<Integer> getProgressLiveData() {
        return codeData;
    }

    LiveData<String> getSavedPathLiveData() {
        return pathData;
    }

    /*
     * 注册监听并开始保存到目标位置。
     * */
    public void save() {
        // Nothing happens unless the running flag was set first and a source path exists, so
        // callers must call setSaving(true) before saving.
        if (!isSaving() || TextUtils.isEmpty(params.sourcePath)) {
            return;
        }

        // The local branch writes to this name as it is, overwriting any file of that name; only
        // the cloud branches look for an unused name.
        String targetName = params.fileName + ".pdf";
        // Every type other than 5004 is treated as a cloud target by the listener.
        pdfListener.setCloudTarget(5004 != params.saveType);
        pdfListener.setSourcePath(params.sourcePath);
        try {
            // The document is opened only once, and only after markDocumentOpened(). It is then
            // handed to the save controller and reused. An Error while opening posts an empty path and
            // stops the save.
            if (pdfDocument == null && documentOpened) {
                pdfDocument = PDFDocument.open(params.sourcePath);
                SaveController.getInstance().setDocument(pdfDocument);
            }
        } catch (Error e) {
            pathData.setValue("");
            return;
        }

        switch (params.saveType) {
            case 5000:
            case 5001:
            case 5002:
            case 5003:
                // Cloud types stage the file in the temp folder under an unused name. In new-page mode
                // the source is copied there; otherwise the save controller writes it.
                if (futures.size() > 1) {
                    return;
                }
                targetName = getAvailableFileName(params.fileName + ".pdf", AppPaths.Dirs.getTempDir(), true);
                outputFile = new File(AppPaths.Dirs.getTempDir(), targetName);
                prepareOutputFile();
                if (cloudMode) {
                    copyToTarget(params.sourcePath, outputFile.getAbsolutePath(), true);
                } else {
                    SaveController.getInstance().addListener(pdfListener);
                    SaveController.getInstance().saveAs(outputFile.getAbsolutePath(), !params.readOnly);
                }
                break;

            case 5004:
                // For example, a localDirPath of /a and a fileName of doc give /a/doc.pdf.
                targetName = params.localDirPath + File.separator + targetName;
                if (cloudMode) {
                    copyToTarget(params.sourcePath, targetName, false);
                } else {
                    SaveController.getInstance().addListener(pdfListener);
                    SaveController.getInstance().saveAs(targetName, !params.readOnly);
                }
                break;

            default:
                break;
        }

        // Reached for every type that gets past the early returns, including types that the switch
        // ignores.
        AnalyticsReporter.getInstance().reportAction(params.saveType);
    }

    /**
     * Copies or writes the source to the target and then reports the result. needHandle is true
     * only for the cloud temp file, which then goes on to the upload step.
     */
    private void copyToTarget(String sourcePath, String targetPath, boolean needHandle) {
        File source = new File(sourcePath);
        File target = new File(targetPath);
        // A missing source returns without posting anything, so observers get no result for this
        // save.
        if (!source.exists()) {
            return;
        }

        //复制进来
        if (ExternalFileOpener.isExternalStorageFile(target)) {
            ExternalFileOpener.writeToUri(Uri.parse(ExternalFileOpener.getUriString(targetPath)), source);
        } else {
            // Copying a file onto itself is skipped, yet the path is still posted below.
            if (!sourcePath.equals(targetPath)) {
                FileUtil2.copyFile(source, target);
            }
        }

        // A copy that did not produce the target returns without posting a path.
        if (!target.exists()) {
            return;
        }

        if (needHandle) {
            onSaveFinished(targetPath);
        }

        // On the cloud path this comes after onSaveFinished, which may already have posted null,
        // so observers first see null and then the temp path.
        postPath(targetPath);
    }


    /**
     * Builds the upload intent for the current cloud type with the temp file path. Type 5004 and
     * unknown types get no intent, and that is reported as an error code.
     */
    @Override
    public void onSaveFinished(String path) {
        Intent intent = null;
        String targetFilename = params.fileName + ".pdf";
        switch (params.saveType) {
            case 5000:
                intent = SaveAsHelper.createFirstCloudIntent(getApplication(), path, targetFilename, params.token, params.fileId);
                break;
            case 5001:
                intent = SaveAsHelper.createSecondCloudIntent(getApplication(), path, targetFilename, params.cloudFolderId);
                break;
            case 5002:
                intent = SaveAsHelper.createThirdCloudIntent(getApplication(), path, targetFilename, params.cloudFolderId);
                break;
            case 5003:
                intent = SaveAsHelper.createFourthCloudIntent(getApplication(), path, targetFilename, params.cloudFolderId);
                break;
            default:
                break;
        }
        if (intent == null) {
            codeData.setValue(null);
            return;
        }

        // A save cancelled while it was writing ends here with -1, so the service is never
        // started.
        if (!isSaving()) {
            codeData.setValue(-1);
            return;
        }

        getApplication().startService(intent);
        postPath(null);
    }


    public void setNewPageMode(boolean cloudMode) {
        this.cloudMode = cloudMode;
    }

    /**
     * Posts -1 through ThreadHelper rather than setting it in the callback itself.
     */
    @Override
    public void onInterrupt() {
        ThreadHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                codeData.postValue(-1);
            }
        });
        Logger.info(TAG, "onInterrupt =========== postValue(-1)");
    }

    @Override
    public void onBegin() {
        Logger.info(TAG, "onCloudFileSuccess: ========== onBegin register");
        codeData.setValue(0);
    }


    public void setSaving(boolean running) {
        this.running.set(running);
    }

    @Override
    public void onProgress(int percent) {
        codeData.setValue(percent);
    }

    @Override
    public void onComplete(String filePath) {
        postPath(filePath);
    }

    /**
     * Only error code 5 shows the no-space toast; every error then clears progress to null through
     * ThreadHelper.
     */
    @Override
    public void onError(int percent) {
        if (percent == 5) {
            ToastUtil.showShort(getApplication(), R.string.public_pdf_no_space_error);
        }
        ThreadHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                codeData.setValue(null);
            }
        });
    }

    /**
     * A saved cloud target whose account is no longer signed in falls back to the default params,
     * keeping the current source path.
     */
    public void initSaveParams() {
        SaveAsParams params = getSaveParams();
        switch (params.saveType) {
            case 5000:
                if (!SaveAsHelper.isFirstCloudSignedIn()) {
                    initWithPath(params.sourcePath);
                }
                break;
            case 5001:
                if (!AccountManager.getInstance().isSecondCloudSignedIn()) {
                    initWithPath(params.sourcePath);
                }
                break;
            case 5002:
                if (!AccountManager.getInstance().isThirdCloudSignedIn()) {
                    initWithPath(params.sourcePath);
                }
                break;
            case 5003:
                if (!AccountManager.getInstance().isFourthCloudSignedIn()) {
                    initWithPath(params.sourcePath);
                }
                break;
            default:
                break;
        }
    }

    public void release() {

        // Once disposed, the composite also disposes anything added to it later, so the helpers
        // below do nothing after release.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }

        // Closed under the same condition save uses to open it, so a document never opened
        // here is left alone.
        if (pdfDocument != null && documentOpened) {
            pdfDocument.close();
        }

    }

    /**
     * Returns the first name with no matching file in targetPath, trying index 1, 2 and so on. For
     * example, if the index-1 name exists and the index-2 name does not, the index-2 name is
     * returned. checkLocal appends .pdf to each candidate.
     */
    String getAvailableFileName(String targetName, String targetPath, boolean checkLocal) {
        int index = 1;

        while (true) {
            String finalName;
            // In cloud mode the name is built with Integer.MIN_VALUE and returned without checking
            // for an existing file.
            if (cloudMode) {
                finalName = SaveAsHelper.buildFileName(targetName, Integer.MIN_VALUE);
            } else {
                finalName = SaveAsHelper.buildFileName(targetName, index);
            }

            if (checkLocal) {
                finalName += ".pdf";
            }

            if (cloudMode) {
                return finalName;
            }

            File checker = new File(targetPath, finalName);
            if (!checker.exists()) {
                return finalName;
            }
            ++index;
        }
    }

    /**
     * Lets save open the document at params.sourcePath and lets release close it.
     */
    public void useOriginalFile() {
        documentOpened = true;
    }

    /**
     * Stores the given params at once, so a later getSaveParams or a later screen gets them back.
     */
    public void setSaveParams(SaveAsParams params) {
        this.params = params;
        SaveAsHelper.saveParams(this.params);
    }

    /**
     * Runs the callable on the background executor and fails with a TimeoutException after 30
     * seconds. The callback and errorHandler run on the main thread, and the subscription is
     * tracked so release can dispose it.
     */
    public <T> Disposable runWithTimeout(Callable<T> callable, Consumer<T> callback) {
        Disposable disposable = Single.fromCallable(callable)
                .timeout(30, TimeUnit.SECONDS, Schedulers.from(BackgroundExecutor.getExecutor()))
                .subscribeOn(Schedulers.from(BackgroundExecutor.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(callback, errorHandler);

        disposables.add(disposable);
        return disposable;
    }

    /**
     * Same as runWithTimeout but with no time limit; a callable that never returns holds its
     * subscription until release.
     */
    public <T> Disposable runAsync(Callable<T> callable, Consumer<T> callback) {
        Disposable disposable = Single.fromCallable(callable)
                .subscribeOn(Schedulers.from(BackgroundExecutor.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(callback, errorHandler);

        disposables.add(disposable);
        return disposable;
    }

    /**
     * The 30-second timeout covers only the callable. The mapper runs afterwards, before
     * observeOn, so it runs off the main thread and its time is not counted.
     */
    public <T> Disposable queryFileName(Callable<List<T>> callable, Function<List<T>, String> mapper, Consumer<String> callback) {
        Disposable disposable = Single.fromCallable(callable)
                .timeout(30, TimeUnit.SECONDS, Schedulers.from(BackgroundExecutor.getExecutor()))
                .map(mapper)
                .subscribeOn(Schedulers.from(BackgroundExecutor.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(callback, errorHandler);

        disposables.add(disposable);
        return disposable;
    }
}
