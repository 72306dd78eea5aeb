/*
 * Runs the Save As screen, which writes the current PDF under a new name into a local folder or a
 * cloud destination. onViewInit reads the intent and the arguments. observeViewModel then connects
 * SaveAsViewModel's LiveData and observable fields to the dialogs and the shared SaveAsParams.
 * initViews pre-fills the file name through startSave. Choosing a destination opens a chooser
 * activity, and its result rewrites the params. Pressing save validates the name and starts an
 * async chain: a remote folder check, a duplicate check, an optional overwrite confirmation, then
 * finishSave. The outcome comes back through the saved-path LiveData. The viewModel's saving flag
 * blocks repeated save taps and is cleared when a step aborts.
 */
package cn.norvavio.pdf.viewer.save;

import android.app.Activity;
import android.app.Dialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.databinding.Observable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.cloud.ErrorDialogCallback;
import cn.norvavio.pdf.share.cloud.auth.OneDriveAuth;
import cn.norvavio.pdf.share.cloud.auth.OneDriveSessionManager;
import cn.norvavio.pdf.share.config.AppPaths;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.dialog2.AlertDialogWrapper;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.base.util.FileNameUtil;
import cn.norvavio.pdf.share.util.ActionUtils;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.databinding.SaveAsBinding;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.save.cloud.task.check.SaveAsConvertTask;
import cn.norvavio.pdf.viewer.save.cloud.task.check.CloudCheckTask.SaveAsConvertParams;
import cn.norvavio.pdf.viewer.save.cloud.task.list.DropboxSaveTask;
import cn.norvavio.pdf.viewer.save.cloud.task.list.GoogleDriveSaveTask;
import cn.norvavio.pdf.viewer.save.cloud.task.list.OneDriveSaveTask;
import cn.norvavio.pdf.viewer.save.cloud.task.list.WpsSaveTask;
import cn.norvavio.pdf.viewer.save.cloud.worker.DropboxSaveWorker;
import cn.norvavio.pdf.viewer.save.cloud.worker.GoogleDriveSaveWorker;
import cn.norvavio.pdf.viewer.save.cloud.worker.OneDriveSaveWorker;
import cn.norvavio.pdf.viewer.save.cloud.worker.SaveAsWorker;
import cn.norvavio.pdf.viewer.save.cloud.worker.WpsSaveWorker;
import cn.norvavio.pdf.viewer.ui.BaseReaderFragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.Item;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Screen logic sits here, while the actual writing, uploading and async execution are done by
 * SaveAsViewModel and the worker and task classes it is handed.
 */
public class SaveAsFragment extends BaseReaderFragment<SaveAsBinding>
        implements View.OnClickListener {

    private static final String TAG = SaveAsFragment.class.getSimpleName();

    /**
     * 原本需要保存的文件路径
     */
    private String originalPath;

    /**
     * 是否加封面
     */
    private boolean addCover;

    /**
     * 保存进度框
     */
    private SavingProgressDialog progressDialog;

    /**
     * Stays null until observeViewModel creates it, which is why onDestroy and onSaveTypeResult
     * check for null before using it.
     */
    private SaveAsViewModel viewModel;

    /**
     * 保存的路径
     */
    private String savedPath = "";

    /**
     * 操作后的新页面文件路径
     */
    private String newPagePath = null;


    /**
     * Called before every save attempt so the app save directory exists; the mkdirs result is not
     * checked, and an already existing directory is left alone.
     */
    private void createSaveDir() {
        String saveFilePathDir = AppPaths.SAVE_DIR;
        File saveFilePathDirFile = new File(saveFilePathDir);
        if (!saveFilePathDirFile.exists()) {
            saveFilePathDirFile.mkdirs();
        }
    }


    /**
     * Only a BaseFragmentActivity host can show the shared progress indicator, so with any other
     * host this and showLoading do nothing.
     */
    private void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).dismissProgress();
        }
    }

    /**
     * Creates the viewModel and connects it, so it must run before initViews, which reads
     * viewModel immediately.
     */
    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(SaveAsViewModel.class);
        getBinding().setViewModel(viewModel);

        // A new-page path wins over the original path; if both are empty, no source path is set
        // here.
        if (!TextUtils.isEmpty(newPagePath)) {
            viewModel.setNewPageMode(true);
            viewModel.getSaveParams().sourcePath = newPagePath;
        } else if (!TextUtils.isEmpty(originalPath)) {
            viewModel.useOriginalFile();
            viewModel.getSaveParams().sourcePath = originalPath;
        }

        // Receives the final saved path after finishSave; it decides whether to open the result,
        // hand it to the chooser caller, or report an error.
        viewModel.getSavedPathLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String path) {
                // The progress dialog is closed before the lifecycle checks, so it never stays on
                // screen even when the result is then ignored.
                if (progressDialog != null) {
                    progressDialog.setProgress(100);
                    progressDialog.dismiss();
                }

                if (getActivity() == null) {
                    return;
                }

                // Results that arrive while the fragment is not resumed are dropped, leaving only
                // the closed dialog.
                if (!resumed) {
                    return;
                }

                // The chooser-launched flow is tried first, then the reader flow; only when both
                // decline, for example on an empty path, is an error shown and the activity
                // finished.
                if (handleChosenSavePath(path)) {
                    return;
                }

                if (openSavedFile(path)) {
                    return;
                }

                ToastUtil.show(getContext(), R.string.public_error_title);
                getActivity().finish();
            }
        });

        // A null or negative progress value closes the dialog as an end or failure signal; a value
        // such as 40 just moves the bar to 40.
        viewModel.getProgressLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer progress) {
                if (progressDialog == null) {
                    return;
                }
                if (progress == null) {
                    progressDialog.dismiss();
                } else if (progress < 0) {
                    progressDialog.dismiss();
                } else {
                    progressDialog.setProgress(progress);
                }
                Log.d(TAG, "onChanged: Progress " + progress);
            }
        });

        // A null value is treated like false and hides the indicator.
        viewModel.getLoadingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean status) {
                if (status != null && status) {
                    showLoading();
                } else {
                    hideLoading();
                }
            }
        });

        // Keeps the params' file name in step with the text field on every edit, so the save path
        // always uses what the user typed.
        viewModel.fileName.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                //输入框文件名变化后，更新保存参数中的文件名
                viewModel.getSaveParams().fileName = viewModel.fileName.get();
            }
        });

        // Writes the option back and republishes the whole params object through setSaveParams.
        viewModel.optionChecked.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                SaveAsParams params = viewModel.getSaveParams();
                params.optionChecked = viewModel.optionChecked.get();
                viewModel.setSaveParams(params);
            }
        });
    }

    /**
     * Requires the host activity to be a BasePDFReader; it points the reader at the new file and
     * closes this screen.
     */
    private boolean openSavedFile(String path) {
        BasePDFReader activity = (BasePDFReader) getActivity();
        if (activity == null || TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);

        activity.updateFilePath(path);
        // Broadcasts the new absolute path locally under a fixed action so receivers can
        // re-estimate compression for the saved file.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent().setAction("local_broadcast_estimate_compress_key")
                        .putExtra("FILEPATH", file.getAbsolutePath())
        );
        ToastUtil.show(getContext(), file.getName());
        // Popping with a null name and the inclusive flag clears the whole fragment back stack,
        // removing this Save As screen.
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        DataStates.getInstance().setState(0);

        // 保存成功后删除原文件
        if (!TextUtils.isEmpty(originalPath)) {
            // The original file is deleted only when it still exists and its path differs,
            // compared case-insensitively, from the saved file, so saving over the same location
            // never deletes the result.
            File originalFile = new File(originalPath);
            if (originalFile.exists()
                    && !originalFile.getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath())) {
                originalFile.delete();
            }
        }

        return true;
    }

    /**
     * Attaches click handlers, limits the name length, then loads the default params and pre-fills
     * the file name.
     */
    private void initViews() {
        getBinding().content.setOnClickListener(this);
        getBinding().tvChangePath.setOnClickListener(this);
        getBinding().btSave.setOnClickListener(this);

        getBinding().toolbar.setOnLeftButtonClickListener(new KSToolbar.OnLeftButtonClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        // Caps the typed name at 80 characters; the ".pdf" extension is appended later and is not
        // counted.
        getBinding().etFileName.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(80)});

        // initSaveParams must run before dirName is shown and before startSave reads saveType and
        // sourcePath.
        viewModel.initSaveParams();
        getBinding().tvSavePath.setText(viewModel.getSaveParams().dirName);
        startSave(viewModel.getSaveParams());

        // Save As mode is on only when there is no new-page path; the new-page flow instead gets a
        // toolbar titled Save.
        boolean showTitleBar = !TextUtils.isEmpty(newPagePath);
        viewModel.saveAsMode.set(!showTitleBar);
        if (showTitleBar) {
            getBinding().toolbar.setTitle(getResources().getString(R.string.public_save));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a page view with a fixed page id each time the fragment resumes.
        AnalyticsReporter.getInstance().reportPage(getActivity(), 22358);
    }

    /**
     * Only when the arguments named SavePathChooseActivity as the caller is the saved file opened
     * directly and the activity finished; returns false otherwise so the reader flow runs.
     */
    private boolean handleChosenSavePath(String newPath) {
        if (!TextUtils.equals(activityName, "SavePathChooseActivity")) {
            return false;
        }

        ActionUtils.openFile(getActivity(), newPath);
        getActivity().finish();
        return true;
    }

    /**
     * Updates the params and the bound field together; the field's callback then writes the same
     * value into the params again, which has no further effect.
     */
    private void setFileName(String fileName) {
        viewModel.getSaveParams().fileName = fileName;
        viewModel.fileName.set(fileName);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.content) {
            // Tapping the content area moves focus onto the container itself.
            v.requestFocus();
            v.requestFocusFromTouch();
        } else if (v.getId() == R.id.tv_change_path) {
            startSavePathChooser();
        } else if (v.getId() == R.id.bt_save) {
            // The name is validated before the saving flag is set, so a rejected name never blocks
            // later taps.
            if (!logDebug(viewModel.fileName.get())) {
                return;
            }
            // The saving flag ignores repeat taps while a save is in flight; abort branches, the
            // overwrite cancel button and the no-network checks clear it.
            if (viewModel.isSaving()) {
                return;
            }
            viewModel.setSaving(true);
            registerLayoutListener();
            Log.d(TAG, "onClick: =====" );
        }
    }

    /**
     * Despite its name, this validates the file name: it shows a toast and returns false for an
     * empty or whitespace-only name or one with characters FileNameUtil rejects.
     */
    private boolean logDebug(String s) {
        // A name such as three spaces trims to empty and is rejected here.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim())) {
            ToastUtil.show(getContext(), getResources().getString(R.string.public_input_file));
            return false;
        }

        if (FileNameUtil.containsSpecialChars(s)) {
            ToastUtil.show(getContext(), getResources().getString(R.string.public_special_characters_not_allowed));
            return false;
        }
        return true;
    }

    /**
     * Opens the destination chooser. The route's result comes back through onReaderResult under
     * request code 1501.
     */
    private void startSavePathChooser() {
        Postcard postcard = ARouter.getInstance()
                .build("/document/save/SaveAsActivity")
                .withInt("save_as_from_key", 2);
        // completion resolves the route into a concrete destination class and extras, so a plain
        // explicit Intent can be built and startActivityForResult used instead of ARouter
        // navigation.
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(getActivity(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        startActivityForResult(intent, 1501);
    }

    /**
     * The dialog is created once and reused, with the current viewModel attached before each show.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new SavingProgressDialog(getContext());
        }
        progressDialog.setViewModel(viewModel);
        progressDialog.show();
    }

    /**
     * Defaults to BasePDFReader; only the value SavePathChooseActivity changes how the saved-path
     * result is handled.
     */
    private String activityName;


    /**
     * Shown when the duplicate check finds an existing file. Cancel clears the saving flag;
     * confirm passes savedPath as the override path and runs finishSave.
     */
    private void showConfirmDialog() {
        CommonDialogBuilder dialogBuilder = AlertDialogWrapper.create(
                        getContext(), getString(R.string.pdf_save_as_tip), "", -1)
                .builder().applyDefaultStyle().setCancelable(false)
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        viewModel.setSaving(false);
                    }
                }).setPositiveButton(R.string.pdf_save_as_confirm_tip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // savedPath is assigned only by the OneDrive duplicate check; for other
                        // destinations it keeps its previous value.
                        viewModel.setOverridePath(savedPath);
                        finishSave();
                        dialog.dismiss();
                    }
                });
        Dialog dialog = dialogBuilder.show();
        // Together with setCancelable(false), this forces the user to pick one of the two buttons,
        // so the saving flag is always resolved.
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.getWindow().findViewById(R.id.alertTitle)).setTextSize(16f);
    }

    /**
     * Counterpart of hideLoading and subject to the same host-type restriction.
     */
    private void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).showProgress(false);
        }
    }



    /**
     * Final step of the chain. The cover flag from the arguments selects saveWithCover over save,
     * and both report back through the progress and saved-path LiveData.
     */
    private void finishSave() {
        viewModel.prepareSave();
        showProgressDialog();
        if (addCover) {
            viewModel.saveWithCover();
        } else {
            viewModel.save();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_save_as_layout_fragment;
    }

    /**
     * Supplies the toolbar as the top view for the base reader fragment.
     */
    @Override
    protected View getTopView() {
        return binding.toolbar;
    }

    /**
     * viewModel is null if onViewInit never ran, so cleanup is skipped in that case; otherwise
     * observers are removed and the viewModel is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SaveAsViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        viewModel.getProgressLiveData().removeObservers(this);
        this.viewModel.getSavedPathLiveData().removeObservers(this);
        this.viewModel.release();
    }

    @Override
    protected void onViewInit(@NonNull View view) {
        // The new-page path is read from the host activity's intent, while the caller name, cover
        // flag and original path come from the fragment arguments, each with a default when the
        // bundle is missing.
        newPagePath = requireActivity().getIntent().getStringExtra("save_new_page_path");

        Bundle bundle = getArguments();
        activityName = bundle != null
                ? bundle.getString("save_new_page_activity", "BasePDFReader")
                : "BasePDFReader";
        addCover = bundle != null && bundle.getBoolean("save_new_page_add_cover", false);
        originalPath = bundle != null
                ? bundle.getString("save_new_page_original_path", "")
                : "";

        // Order matters: observeViewModel creates the viewModel and sets sourcePath, which
        // initViews and startSave then rely on.
        observeViewModel();
        initViews();
    }


    /**
     * When the host intent carries a new-page path, initialisation runs directly; otherwise the
     * base class binding is used.
     */
    @Override
    protected void bindData(View view, Bundle bundle, Object data) {
        if (requireActivity().getIntent().hasExtra("save_new_page_path")) {
            onViewInit(view);
        } else {
            super.bindData(view, bundle, data);
        }
    }

    /**
     * An opened panel resets the save button margin to its base value.
     */
    @Override
    protected void onPanelOpened(boolean inset, int offset) {
        super.onPanelOpened(inset, offset);
        onNavBarOrientation(0);
    }

    /**
     * A closed panel adds the reported offset to the margin.
     */
    @Override
    protected void onPanelClosed(boolean inset, int offset) {
        super.onPanelClosed(inset, offset);
        onNavBarOrientation(offset);
    }

    // 根据偏移量调整保存按钮的底部边距
    private void onNavBarOrientation(int offset) {
        TextView textView = binding.btSave;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // The margin is the base dimension plus the offset; for example 24 px plus an offset of 48
        // gives 72 px.
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.pdf_save_as_content_padding_adjust) + offset;
        textView.setLayoutParams(layoutParams);
    }


    /**
     * Only a successful chooser result with data is used; a missing save type becomes -1.
     */
    @Override
    public void onReaderResult(int requestCode, int resultCode, Intent data) {
        super.onReaderResult(requestCode, resultCode, data);
        if (requestCode == 1501 && resultCode == Activity.RESULT_OK
                && data != null) {
            onSaveTypeResult(data.getIntExtra("file_save_type", -1), data);
        }
    }

    /**
     * Copies the chosen destination into the shared params: the type code and directory name
     * always, then the destination-specific ids.
     */
    private void onSaveTypeResult(int fileType, Intent data) {
        SaveAsViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }

        // The params object is changed in place and then republished with setSaveParams at the
        // end.
        SaveAsParams params = viewModel.getSaveParams();
        params.saveType = fileType;
        params.dirName = data.getStringExtra("save_as_dir_name");

        //保存目录名称
        getBinding().tvSavePath.setText(this.viewModel.getSaveParams().dirName);

        // 5000 goes with the Wps classes, 5001 with Dropbox, 5002 with Google Drive, 5003 with
        // OneDrive and 5004 with a local directory; any other code changes only saveType and
        // dirName.
        switch (fileType) {
            case 5000: {
                // Missing ids default to 0.
                params.groupId = data.getLongExtra("wps_group_id", 0L);
                params.fileId = data.getLongExtra("wps_file_id", 0L);
            }
            break;
            case 5001: {
                params.cloudFolderId = data.getStringExtra("dropbox_file_path");
            }
            break;
            case 5002: {
                params.cloudFolderId = data.getStringExtra("google_drive_id");
            }
            break;
            case 5003: {
                params.cloudFolderId = data.getStringExtra("one_drive_id");
            }
            break;
            case 5004: {
                params.localDirPath = data.getStringExtra("local_select_dir_path");
            }
            default:
                break;
        }
        this.viewModel.setSaveParams(params);
    }

    /**
     * Entry point of the save chain after the save button passes validation; each destination
     * picks how the remote or local target is checked before finishSave.
     */
    public void registerLayoutListener() {
        final SaveAsParams params = viewModel.getSaveParams();
        // The stored name has no extension, so "report" becomes "report.pdf" for every duplicate
        // lookup.
        final String fileName = params.fileName + ".pdf";
        SaveAsConvertTask convertTask = viewModel.getConvertTask();
        convertTask.setSaveType(params.saveType);

        // The app save directory is ensured before any destination-specific work.
        createSaveDir();

        switch (params.saveType) {
            // For the Wps destination, a second task built with the group and file ids checks for
            // a duplicate, while the shared convert task resolves the target path.
            case 5000: {

                SaveAsConvertParams convertParams = viewModel.createConvertParams();
                convertParams.setGroupId(params.groupId);
                convertParams.setFileId(params.fileId);
                convertParams.setSaveType(params.saveType);

                SaveAsConvertTask backupTask = convertParams.build();
                backupTask.setFileName(fileName);

                convertTask.setFileId(params.fileId);

                checkPathThenSave(convertTask, backupTask);
            }
            break;
            // Dropbox and Google Drive share one branch: both check by folder id.
            case 5001:
            case 5002: {

                SaveAsConvertParams convertParams = viewModel.createConvertParams();
                convertParams.setFolderId(params.cloudFolderId);
                convertParams.setSaveType(params.saveType);

                SaveAsConvertTask backupTask = convertParams.build();
                backupTask.setFileName(fileName);

                convertTask.setFolderId(params.cloudFolderId);
                checkPathThenSave(convertTask, backupTask);
            }
            break;
            // OneDrive checks duplicates with a search by folder and name instead of a built task.
            case 5003: {
                convertTask.setFolderId(params.cloudFolderId);

                checkPathThenSave(convertTask, new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // A found file's path is kept in savedPath so a confirmed overwrite can
                        // pass it as the override path; an empty result means no duplicate.
                        savedPath = SaveAsHelper.findOneDriveFile(params.cloudFolderId, fileName);
                        return !savedPath.isEmpty();
                    }
                });
            }
            break;
            // The local destination has no remote path check and goes directly to the duplicate
            // check after two synchronous guards.
            case 5004: {
                final File file = new File(params.localDirPath + File.separator + fileName);
                // Saving under the source's own path is refused; for example dir "/sdcard/Docs",
                // name "a" and source "/sdcard/docs/A.pdf" match ignoring case.
                if (isSamePath(params.fileName, params.sourcePath)) {
                    ToastUtil.show(getContext(), R.string.pdf_save_as_override_path_tip);
                    viewModel.setSaving(false);
                    return;
                } else if (!file.getParentFile().exists()) {
                    // A chosen directory that no longer exists aborts the save with a path tip.
                    ToastUtil.show(getContext(), R.string.pdf_save_as_path_tip);
                    viewModel.setSaving(false);
                    return;
                }

                runSaveCheck(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return file.exists();
                    }
                });
            }
            default:
                break;
        }
    }

    /**
     * Without a network the save is aborted by clearing the saving flag. Otherwise the target path
     * is resolved asynchronously and compared with the chosen directory before the duplicate check
     * runs.
     */
    private void checkPathThenSave(Callable<String> reqPath, final Callable<Boolean> callable) {
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getInstance(), true)) {
            viewModel.setSaving(false);
            return;
        }

        showLoading();
        viewModel.runAsync(reqPath, new Consumer<String>() {
            @Override
            public void accept(String targetPath) {
                // Only the last segment of dirName is compared: for dirName "/Docs/Reports", a
                // target "Reports", "root" or an empty value continues, while "Other" aborts.
                String savePath = new File(viewModel.getSaveParams().dirName).getName();
                if (TextUtils.isEmpty(targetPath)
                        || "root".equalsIgnoreCase(targetPath)
                        || savePath.equals(targetPath)) {
                    runSaveCheck(callable);
                    return;
                }
                // A mismatch means the resolved target differs from the shown directory, so saving
                // stops and the indicator is hidden.
                ToastUtil.show(getContext(), R.string.pdf_save_as_path_tip);
                viewModel.setSaving(false);
                hideLoading();
            }
        });
    }

    /**
     * Runs the duplicate check off the main thread, then hands its result to handleSaveResult.
     */
    private void runSaveCheck(final Callable<Boolean> callable) {
        showLoading();
        viewModel.runAsync(callable, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                // If saving was cleared while the check ran, the result is discarded and only the
                // indicator is hidden.
                if (viewModel.isSaving()) {
                    handleSaveResult(result);
                }
                hideLoading();
            }
        });
    }

    /**
     * A found duplicate asks for overwrite confirmation, except for Google Drive (5002), which
     * always proceeds straight to saving.
     */
    private void handleSaveResult(boolean result) {
        if (result && viewModel.getSaveParams().saveType != 5002) {
            //文件重名处理
            showConfirmDialog();
        } else {
            finishSave();
        }
    }

    /**
     * Fills in a unique file name for a cloud destination: the callable lists the folder and the
     * worker, used as a Function, derives the name.
     */
    private <T> void runUpload(Callable<List<T>> callable, Function<List<T>, String> task) {
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getInstance(), true)) {
            String fullName = viewModel.getSaveParams().sourcePath;
            String fileName = new File(fullName).getName();
            // Offline fallback: the source name without its extension, so
            // "/sdcard/a/report.v2.pdf" gives "report.v2".
            setFileName(fileName.substring(0, fileName.lastIndexOf(".")));
            viewModel.setSaving(false);
            return;
        }

        showLoading();

        // The resolved name replaces the text field content, and the indicator is hidden
        // afterwards.
        viewModel.queryFileName(callable, task, new Consumer<String>() {
            @Override
            public void accept(String name) {
                setFileName(name);
                hideLoading();
            }
        });
    }

    /**
     * Pre-fills the file name for the current destination when the screen opens; with no source
     * path it does nothing.
     */
    private void startSave(final SaveAsParams params) {
        final String fullName = viewModel.getSaveParams().sourcePath;
        if (TextUtils.isEmpty(fullName)) {
            return;
        }
        // Pushes the stored option into the bound field so the checkbox matches the params.
        viewModel.optionChecked.set(viewModel.getSaveParams().optionChecked);

        switch (params.saveType) {
            case 5000: {
                SaveAsWorker saveWorker = new WpsSaveWorker(fullName);
                saveWorker.setListener(viewModel.saveListener);
                saveWorker.setSourcePath(fullName);
                runUpload(new WpsSaveTask(params.groupId, params.fileId), saveWorker);
            }
            break;
            case 5001: {
                // Sets the account name to the current account before the Dropbox worker and task
                // are built.
                AccountManager.getInstance().setAccountName(AccountManager.getInstance().getAccount());

                SaveAsWorker saveWorker = new DropboxSaveWorker(fullName);
                saveWorker.setListener(viewModel.saveListener);
                saveWorker.setSourcePath(fullName);
                runUpload(new DropboxSaveTask(params.cloudFolderId), saveWorker);
            }
            break;
            case 5002: {
                SaveAsWorker saveWorker = new GoogleDriveSaveWorker(fullName);
                saveWorker.setListener(viewModel.saveListener);
                saveWorker.setSourcePath(fullName);
                runUpload(new GoogleDriveSaveTask(params.cloudFolderId), saveWorker);
            }
            break;
            case 5003: {
                showLoading();
                // Without a OneDrive session, sign-in runs first and the name lookup continues
                // only in the success callback; failure hides the indicator and falls back to the
                // callback's base handling.
                if (OneDriveSessionManager.getInstance().getSession() == null) {
                    new OneDriveAuth().signIn(getActivity(), new ErrorDialogCallback<Void>(getActivity()) {
                        @Override
                        public void success(Void aVoid) {
                            hideLoading();

                            SaveAsWorker<List<Item>, String> saveWorker = new OneDriveSaveWorker(fullName);
                            saveWorker.setListener(viewModel.saveListener);
                            saveWorker.setSourcePath(fullName);
                            runUpload(new OneDriveSaveTask(params.cloudFolderId), saveWorker);
                        }

                        @Override
                        public void failure(ClientException ex) {
                            hideLoading();
                            super.failure(ex);
                        }
                    });
                    // Returns here because the lookup continues asynchronously from the sign-in
                    // callback.
                    return;
                }

                hideLoading();
                SaveAsWorker saveWorker = new OneDriveSaveWorker(fullName);
                saveWorker.setListener(viewModel.saveListener);
                saveWorker.setSourcePath(fullName);
                runUpload(new OneDriveSaveTask(params.cloudFolderId), saveWorker);
            }
            break;
            case 5004: {
                // The local case asks the viewModel for a name that is available in the chosen
                // directory, then strips the extension for display.
                String orgName = new File(params.sourcePath).getName();
                String realName = viewModel.getAvailableFileName(orgName, params.localDirPath, true);
                setFileName(realName.substring(0, realName.lastIndexOf(".")));
            }
            break;
            default:
                break;
        }
    }

    /**
     * Builds the local target path from the chosen directory and name plus ".pdf" and compares it
     * case-insensitively with the given path.
     */
    private boolean isSamePath(String fileName, String path) {
        String newPath = new File(viewModel.getSaveParams().localDirPath + File.separator + fileName + ".pdf").getAbsolutePath();
        return newPath.equalsIgnoreCase(path);
    }
}
