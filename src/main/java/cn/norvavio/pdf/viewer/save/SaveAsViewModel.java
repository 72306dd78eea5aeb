package cn.norvavio.pdf.viewer.save;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import base.lib.common.utils.FileUtils;
import base.lib.common.utils.Logger;
import base.lib.common.utils.thread.ThreadPools;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.action.ActionDispatcher;
import cn.norvavio.pdf.share.external.ExternalStorageHelper;
import cn.norvavio.pdf.share.path.PathConfig;
import cn.norvavio.pdf.share.util.ThreadHelper;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.common.loading.LoadingHelper;
import cn.norvavio.pdf.viewer.reader.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.save.PdfSaveManager;
import cn.norvavio.pdf.viewer.save.cover.CoverImageItem;
import cn.norvavio.pdf.viewer.save.cover.EditorLinkItem;
import cn.norvavio.pdf.viewer.save.listener.SaveAsListener;
import cn.norvavio.pdf.viewer.save.listener.SaveAsPdfListener;
import cn.norvavio.pdf.viewer.save.page.list.helper.SaveAsPreviewHelper;
import cn.norvavio.pdf.viewer.save.page.list.item.SaveAsItems;
import cn.norvavio.pdf.viewer.upload.UploadManager;

import d.b.s.e_2;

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
    public ObservableBoolean enabled = new ObservableBoolean(true);
    public ObservableField<String> pathText;
    public ObservableBoolean busy;
    public ObservableBoolean visible;
    boolean cloudMode = false;
    boolean documentOpened = false;
    private e_2<Throwable> errorHandler;
    private SaveAsPdfListener pdfListener = new SaveAsPdfListener(this);
    private AtomicBoolean running;
    private d.b.q.a_2 disposables;
    private MutableLiveData<Boolean> loadingData;
    private MutableLiveData<Integer> codeData;
    private MutableLiveData<String> pathData;
    private File outputFile;
    private SaveAsPreviewHelper previewHelper;
    private SaveAsParams params;
    private PDFDocument pdfDocument;
    private List<Future> futures;

    public SaveAsViewModel(@NonNull Application application) {
        super(application);
        initFields();
    }

    @Override
    protected void onCleared() {
        // The listener is removed and dropped so PdfSaveManager stops calling into a cleared
        // model.
        LoadingHelper.hide();

        PdfSaveManager.getInstance().removeListener(pdfListener);
        pdfListener = null;
        Logger.info(TAG, "SaveAsViewModel onCleared:  ======================== ");

    }


    /**
     * Defaults to a local save (5004) in the default directory. They are persisted right away so a
     * later loadParams returns them.
     */
    private void initParams() {
        params = new SaveAsParams();
        params.locationName = getApplication().getString(R.string.public_pdf_save_as_local_file_default);
        params.targetDir = PathConfig.DEFAULT_SAVE_DIR;
        params.saveType = 5004;
        SaveAsHelper.saveParams(params);
    }

    private void initFields() {
        busy = new ObservableBoolean(false);
        visible = new ObservableBoolean(true);
        pathText = new ObservableField<>();
        pathData = new MutableLiveData<>();
        codeData = new MutableLiveData<>();
        loadingData = new MutableLiveData<>();
        // This handler is shared by all run* helpers. Only a TimeoutException shows a toast, but
        // every error clears the running flag and hides loading.
        errorHandler = new e_2<Throwable>() {
            @Override
            public void a(Throwable e) {
                if (e instanceof TimeoutException) {
                    ToastUtil.showLong(getApplication(), R.string.pdf_save_as_timeout);
                }
                setRunning(false);
                loadingData.b(false);
                e.printStackTrace();
                LoadingHelper.hide();
            }
        };
        running = new AtomicBoolean(false);
        disposables = new d.b.q.a_2();
        futures = new LinkedList<>();
    }

    private boolean isParamsInvalid() {
        // Params count as invalid if either the location name or the target directory is empty.
        return params == null || TextUtils.isEmpty(params.locationName) || TextUtils.isEmpty(params.targetDir);
    }

    private void prepareOutputFile() {
        // Parent directories and an empty file are created only when the file is absent. An
        // IOException is only printed.
        if (!outputFile.exists()) {
            try {
                FileUtils.prepareFile(outputFile.getAbsolutePath());
                outputFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initWithPath(String path) {
        initParams();
        params.sourcePath = path;
    }

    private void postPath(String p) {
        pathData.a(p);
    }

    public void addCoverAndLink() {
        //获取cover的image和链接以及编辑器下载链接。
        EditorLinkItem editorLinkItem = new EditorLinkItem(getApplication().getResources().getString(R.string.pdf_save_as_by_editor), getApplication().getResources().getString(R.string.public_google_play_editor_url), 5);
        CoverImageItem coverImageItem = new CoverImageItem("editor_trial_cover.webp", getApplication().getResources().getString(R.string.public_google_play_editor_url), getApplication().getResources().getString(R.string.public_action_pay_member_url));

        // The save goes ahead whether adding the cover and link succeeds or fails.
        AddCoverTask addCoverTask = new AddCoverTask();
        addCoverTask.setCallback(new AddCoverTask.Callback() {
            @Override
            public void onSuccess() {
                saveFile();
            }

            @Override
            public void onFailure() {
                Logger.error(TAG, "==============Add cover or link error===============");
                saveFile();
            }
        });
        addCoverTask.execute(editorLinkItem, coverImageItem);

    }


    public SaveAsItems.SaveAsConvertParams createConvertParams() {
        return new SaveAsItems.SaveAsConvertParams();
    }

    public SaveAsPreviewHelper getPreviewHelper() {
        if (previewHelper == null) {
            previewHelper = new SaveAsPreviewHelper();
        }
        return previewHelper;
    }

    public boolean isRunning() {
        return running.get();
    }

    /**
     * Falls back from the current params to the stored ones, then to local defaults. Whenever a
     * fallback is taken, the source path is refreshed from the open document, even for stored
     * params.
     */
    public SaveAsParams getParams() {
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
     * The flag is cleared first so a late onSaveFinished posts -1 instead of starting the upload.
     */
    public void cancel() {
        setRunning(false);
        PdfSaveManager.getInstance().cancel();
    }

    LiveData<Boolean> getLoadingData() {
        return loadingData;
    }

    LiveData<Integer> getCodeData() {
        return codeData;
    }

    LiveData<String> getPathData() {
        return pathData;
    }

    /*
     * 注册监听并开始保存到目标位置。
     * */
    public void saveFile() {
        // Nothing happens unless the running flag was set first and a source path exists, so
        // callers must call setRunning(true) before saving.
        if (!isRunning() || TextUtils.isEmpty(params.sourcePath)) {
            return;
        }

        String targetName = params.fileName + ".pdf";
        // Only saveType 5004 is a local save; every other type marks the listener as a cloud
        // target.
        pdfListener.setCloudTarget(5004 != params.saveType);
        pdfListener.setSourcePath(params.sourcePath);
        try {
            // The document is opened only once, and only after markDocumentOpened(). It is then
            // handed to PdfSaveManager and reused. An Error while opening posts an empty path and
            // stops the save.
            if (pdfDocument == null && documentOpened) {
                pdfDocument = PDFDocument.open(params.sourcePath);
                PdfSaveManager.getInstance().setDocument(pdfDocument);
            }
        } catch (Error e) {
            pathData.a("");
            return;
        }

        switch (params.saveType) {
            case 5000:
            case 5001:
            case 5002:
            case 5003:
                // Cloud types stage the file in CONVERT_DIR under an unused name. In cloud mode
                // the source is copied there; otherwise PdfSaveManager writes it.
                if (futures.size() > 1) {
                    return;
                }
                // The name passed in already ends in ".pdf", and checkLocal appends ".pdf" again
                // to whatever buildFileName returns.
                targetName = nextAvailableName(params.fileName + ".pdf", PathConfig.CONVERT_DIR, true);
                outputFile = new File(PathConfig.CONVERT_DIR, targetName);
                prepareOutputFile();
                if (cloudMode) {
                    copyToTarget(params.sourcePath, outputFile.getAbsolutePath(), true);
                } else {
                    PdfSaveManager.getInstance().addListener(pdfListener);
                    PdfSaveManager.getInstance().saveAs(outputFile.getAbsolutePath(), !params.readOnly);
                }
                break;

            case 5004:
                // The local target is targetDir + separator + fileName + ".pdf". For example,
                // "/sdcard/PDF" and "a" give "/sdcard/PDF/a.pdf". Unlike the cloud branch, no
                // free-name search is done here.
                targetName = params.targetDir + File.separator + targetName;
                if (cloudMode) {
                    copyToTarget(params.sourcePath, targetName, false);
                } else {
                    PdfSaveManager.getInstance().addListener(pdfListener);
                    PdfSaveManager.getInstance().saveAs(targetName, !params.readOnly);
                }
                break;

            default:
                break;
        }

        // This is reached for every saveType, including unknown ones that saved nothing, but not
        // after an early return.
        ActionDispatcher.getInstance().dispatch(params.saveType);
    }

    /**
     * An external target is written through its document file. A plain file is copied only when
     * the two paths differ. Nothing is reported unless the target exists afterwards.
     */
    private void copyToTarget(String sourcePath, String targetPath, boolean needHandle) {
        File source = new File(sourcePath);
        File target = new File(targetPath);
        if (!source.exists()) {
            return;
        }

        //复制进来
        if (ExternalStorageHelper.isExternalFile(target)) {
            ExternalStorageHelper.copyFile(ExternalStorageHelper.toDocumentFile(targetPath), source);
        } else {
            if (!sourcePath.equals(targetPath)) {
                FileUtils.copyFile(source, target);
            }
        }

        if (!target.exists()) {
            return;
        }

        // Cloud copies first start the upload through onSaveFinished, then post the path.
        if (needHandle) {
            onSaveFinished(targetPath);
        }

        postPath(targetPath);
    }


    /**
     * Builds the upload intent for the cloud type. For 5004 or an unknown type the intent is null
     * and codeData gets null. If cancel() ran in between, -1 is posted and no service starts.
     */
    @Override
    public void onSaveFinished(String path) {
        Intent intent = null;
        String targetFilename = params.fileName + ".pdf";
        switch (params.saveType) {
            case 5000:
                intent = SaveAsHelper.createFirstCloudIntent(getApplication(), path, targetFilename, params.token, params.folderId);
                break;
            case 5001:
                intent = SaveAsHelper.createSecondCloudIntent(getApplication(), path, targetFilename, params.account);
                break;
            case 5002:
                intent = SaveAsHelper.createThirdCloudIntent(getApplication(), path, targetFilename, params.account);
                break;
            case 5003:
                intent = SaveAsHelper.createFourthCloudIntent(getApplication(), path, targetFilename, params.account);
                break;
            default:
                break;
        }
        if (intent == null) {
            codeData.a(null);
            return;
        }

        if (!isRunning()) {
            codeData.a(-1);
            return;
        }

        getApplication().startService(intent);
        postPath(null);
    }


    public void setCloudMode(boolean cloudMode) {
        this.cloudMode = cloudMode;
    }

    @Override
    public void onInterrupt() {
        ThreadHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                codeData.b(-1);
            }
        });
        Logger.info(TAG, "onInterrupt =========== postValue(-1)");
    }

    /**
     * Only saveType 5003 with a non-empty name runs prepareUpload off the calling thread before
     * saving. Its result is ignored. If it fails, the callback never runs, so saveFile is skipped
     * and errorHandler clears the running flag.
     */
    public void checkCoverAndSave(String outputFileName) {
        if (!outputFileName.isEmpty() && params.saveType == 5003) {
            runAsync(new Callable<Object>() {
                @Override
                public Object call() {
                    return SaveAsHelper.prepareUpload(outputFileName);
                }
            }, new e_2<Object>() {
                @Override
                public void a(Object o) {
                    saveFile();
                }
            });
        } else {
            saveFile();
        }
    }

    @Override
    public void onBegin() {
        Logger.info(TAG, "onCloudFileSuccess: ========== onBegin register");
        // Posting 0 resets observers' progress at the start of a save.
        codeData.a(0);
    }


    public void setRunning(boolean running) {
        this.running.set(running);
    }

    @Override
    public void onProgress(int percent) {
        codeData.a(percent);
    }

    @Override
    public void onComplete(String filePath) {
        postPath(filePath);
    }

    @Override
    public void onError(int percent) {
        // A value of 5 adds the no-space toast. Every error ends with null posted to codeData
        // through ThreadHelper.
        if (percent == 5) {
            ToastUtil.showShort(getApplication(), R.string.public_pdf_no_space_error);
        }
        ThreadHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                codeData.a(null);
            }
        });
    }

    /**
     * If the chosen cloud service is not signed in, params reset to local defaults but keep the
     * source path. The local params still refers to the object from before the reset.
     */
    public void checkLogin() {
        SaveAsParams params = getParams();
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

    /**
     * 取消上传
     */
    public void stopUpload() {
        // Each link of the chain is checked, so this does nothing when no upload session or
        // uploader exists.
        if (UploadManager.getInstance() != null && UploadManager.getInstance().getSession() != null
                && UploadManager.getInstance().getSession().getUploader() != null) {
            UploadManager.getInstance().getSession().getUploader().cancel();
        }
    }

    public void release() {

        if (!disposables.isDisposed()) {
            disposables.a();
        }

        // Closed under the same condition saveFile uses to open it, so a document never opened
        // here is left alone.
        if (pdfDocument != null && documentOpened) {
            pdfDocument.close();
        }

    }

    /**
     * In cloud mode the first candidate, built with Integer.MIN_VALUE, is returned without
     * checking disk. Otherwise indexes 1, 2, ... are tried until no file of that name exists in
     * targetPath.
     */
    String nextAvailableName(String targetName, String targetPath, boolean checkLocal) {
        int index = 1;

        while (true) {
            String finalName;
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

    public void markDocumentOpened() {
        documentOpened = true;
    }

    public void setParams(SaveAsParams params) {
        this.params = params;
        SaveAsHelper.saveParams(this.params);
    }

    /**
     * Like runAsync but with a 30 second bound, so a slow callable ends in errorHandler and shows
     * the timeout toast.
     */
    public <T> d.b.q.b_2 runWithTimeout(Callable<T> callable, e_2<T> callback) {
        d.b.q.b_2 disposable = d.b.m.a(callable)
                .a(30, TimeUnit.SECONDS, d.b.v.a_2.a(ThreadPools.getIoExecutor()))
                .b(d.b.v.a_2.a(ThreadPools.getIoExecutor()))
                .a(d.b.p.b.a_2.a()).a(callback, errorHandler);

        // Kept in disposables so release() reaches it along with the others.
        disposables.b(disposable);
        return disposable;
    }

    public <T> d.b.q.b_2 runAsync(Callable<T> callable, e_2<T> callback) {
        d.b.q.b_2 disposable = d.b.m.a(callable)
                .b(d.b.v.a_2.a(ThreadPools.getIoExecutor()))
                .a(d.b.p.b.a_2.a()).a(callback, errorHandler);

        disposables.b(disposable);
        return disposable;
    }

    public <T> d.b.q.b_2 runAsyncMapped(Callable<List<T>> callable, d.b.s.f_2<List<T>, String> mapper, e_2<String> callback) {
        d.b.q.b_2 disposable = d.b.m.a(callable)
                .a(30, TimeUnit.SECONDS, d.b.v.a_2.a(ThreadPools.getIoExecutor()))
                .a(mapper)
                .b(d.b.v.a_2.a(ThreadPools.getIoExecutor()))
                .a(d.b.p.b.a_2.a()).a(callback, errorHandler);

        disposables.b(disposable);
        return disposable;
    }
}
