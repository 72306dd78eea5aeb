/*
 * Browses one cloud drive and lets the user upload a local file, or pick a save-as folder, in the
 * folder being shown. initLayout reads the intent extras, wires the binding, CloudUploadViewModel
 * and ThirdPartyLoginViewModel, then loadCloud starts the chosen drive. Drive 0 shows cached
 * groups, drive 1 may first sign in to Google Drive through the login view model, drive 2 may
 * first sign in to OneDrive, and drive 3 loads straight away. The view model reports back through
 * the CloudBrowseListener callbacks. Breadcrumb views in pathLayout are kept in step with the view
 * model's path stack, and folder taps, breadcrumb taps and back presses all move through it.
 */
package cn.norvavio.pdf.cloud;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.pdf.cloud.adapter.DocumentFileAdapter;
import cn.norvavio.pdf.cloud.browse.CloudUploadViewModel;
import cn.norvavio.pdf.cloud.databinding.CloudDirectoryBinding;
import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.login.signin.LoginResult;
import cn.norvavio.pdf.login.view.viewmodel.ThirdPartyLoginViewModel;
import cn.norvavio.pdf.share.cloud.ErrorDialogCallback;
import cn.norvavio.pdf.share.cloud.auth.GoogleDriveHelper;
import cn.norvavio.pdf.share.cloud.auth.OneDriveAuth;
import cn.norvavio.pdf.share.cloud.auth.OneDriveSessionManager;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ActionUtils;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.onedrive.sdk.core.ClientException;

import java.io.File;
import java.util.List;

@Route(path = "/cloud/document/CloudDriveActivity")
public class CloudDriveActivity extends BaseActivity implements CloudUploadViewModel.CloudBrowseListener, DocumentFileAdapter.ItemClickListener {

    private DocumentFileAdapter adapter;
    private CloudDirectoryBinding binding;
    private CloudUploadViewModel viewModel;
    private ThirdPartyLoginViewModel loginViewModel;

    private String filePath;
    private int cloudType;
    private boolean fileOnlyDir;

    @Override
    protected void initLayout() {
        // A missing extra defaults to 1, which takes the Google Drive branch of loadCloud.
        cloudType = getIntent().getIntExtra("cloud_type", 1);
        // A non-empty path means a local file is waiting to be uploaded: file taps are then
        // ignored and initData sets the empty state.
        filePath = getIntent().getStringExtra("file_full_path");
        // Save-as mode: the empty text shows public_ok, and uploadFile returns a folder path
        // instead of uploading.
        fileOnlyDir = getIntent().getBooleanExtra("file_only_dir", false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cloud_drive_document_layout);
        viewModel = new ViewModelProvider(this).get(CloudUploadViewModel.class);
        loginViewModel = new ViewModelProvider(this).get(ThirdPartyLoginViewModel.class);
        // Registered before loadCloud, because drive 1 may start a sign-in whose loading, success
        // and error results these observers handle.
        observeLogin();
        binding.setViewModel(viewModel);
        if (adapter == null) {
            adapter = new DocumentFileAdapter(this);
        }
        binding.contentRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.contentRecycler.setAdapter(adapter);
        binding.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.search_background));
        viewModel.setCallback(this);
        adapter.setItemClickListener(this);
        binding.toolbar.setOnLeftButtonClickListener(view -> onTitleBackClick(view));
        // Uploading, through the empty text view, is disabled only at the root of drive type 0;
        // opening any folder enables it again.
        setUploadEnabled(cloudType != CloudConstants.DEFAULT_TYPE);
        binding.emptyText.setText(fileOnlyDir ? R.string.public_ok : R.string.cloud_upload_document_to_cloud);
        loadCloud(cloudType);

    }

    /**
     * Replaces the adapter's items with the newly listed folder contents.
     */
    @Override
    public void onFilesLoaded(List<CloudFile> clouds) {
        if (adapter.getItems().size() > 0) {
            adapter.getItems().clear();

        }
        adapter.getItems().addAll(clouds);
    }

    /** A failed listing leaves the list as it was; the view model has cleared its loading flag. */
    @Override
    public void onError() {
    }

    @Override
    public void onPathReset() {
        // Drops every breadcrumb and restores the upload rule used at the root.
        binding.pathLayout.removeAllViews();
        setUploadEnabled(cloudType != CloudConstants.DEFAULT_TYPE);
    }

    /**
     * Drive types outside 0 to 3 match no case, so nothing loads and no title is set.
     */
    private void loadCloud(int cloudType) {
        switch (cloudType) {
            case 0:
                viewModel.setDriveType(0);
                binding.toolbar.setTitle(getString(R.string.public_wps_cloud_title));
                // The view model's cached list replaces the adapter items only when it is
                // non-empty.
                List<CloudFile> wpsCloud = viewModel.loadCloudGroups();
                // No cached list, or an empty one, leaves whatever the adapter already holds.
                if (wpsCloud != null && wpsCloud.size() > 0) {
                    adapter.getItems().clear();
                    adapter.getItems().addAll(wpsCloud);
                }
                break;
            case 1:
                binding.toolbar.setTitle(getString(R.string.public_documents_google_drive_title));
                // When no account is signed in, login starts here and the successResult observer
                // later calls loadGoogleDrive.
                if (!GoogleDriveHelper.getInstance().signInCurrentAccount()) {
                    loginViewModel.onGoogleDriveClick(this);
                } else {
                    loadGoogleDrive();
                }
                break;
            case 2:
                viewModel.setDriveType(2);
                binding.toolbar.setTitle(getString(R.string.public_documents_one_drive_title));
                loadOneDrive();
                break;
            case 3:
                viewModel.setDriveType(3);
                binding.toolbar.setTitle(getString(R.string.public_documents_drop_box_title));
                viewModel.loadPath("");
                break;
        }
    }

    private void loadGoogleDrive() {
        // The drive type is set to 1 only at this point, so it is only applied once a Google
        // account is signed in.
        viewModel.setDriveType(1);
        viewModel.loadPath("ROOT");
    }

    private void loadOneDrive() {
        // An existing session is reused; otherwise the loading flag stays set during sign-in and
        // is cleared on both success and failure.
        if (OneDriveSessionManager.getInstance().getSession() != null) {
            viewModel.loadPath("root");
        } else {
            viewModel.loading.set(true);
            new OneDriveAuth().signIn(this, new ErrorDialogCallback<Void>(this) {
                @Override
                public void failure(ClientException exception) {
                    // Keeps ErrorDialogCallback's own failure handling before the loading flag is
                    // cleared.
                    super.failure(exception);
                    viewModel.loading.set(false);
                }

                @Override
                public void success(Void aVoid) {
                    viewModel.loading.set(false);
                    viewModel.loadPath("root");
                }
            });
        }
    }

    private void observeLogin() {
        // Any change of loading state, true or false, hides the progress indicator.
        loginViewModel.loadingState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                showProgress(false);
            }
        });
        loginViewModel.successResult.observe(this, new Observer<Pair<String, String>>() {
            @Override
            public void onChanged(@Nullable Pair<String, String> strings) {
                dismissProgress();
                // Sign-in is checked again here, so a success result without a signed-in account
                // loads nothing.
                if (GoogleDriveHelper.getInstance().signInCurrentAccount()) {
                    loadGoogleDrive();
                }
            }
        });
        loginViewModel.errorResult.observe(this, result -> onLoginFailed(result));
    }

    /**
     * Falls back to the no-network message when the result or its message is empty, then closes
     * the activity on every login error.
     */
    private void onLoginFailed(LoginResult resultBean) {
        dismissProgress();
        String errorMessage = null;
        if (resultBean != null) {
            errorMessage = resultBean.getMessage();
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showShort(this, errorMessage);
        } else {
            ToastUtil.showShort(this, getResources().getString(cn.norvavio.pdf.login.R.string.public_upload_no_net));
        }
        finish();
    }

    private void onTitleBackClick(View view) {
        goBack();
    }

    private void setUploadEnabled(boolean enable) {
        binding.emptyText.setEnabled(enable);
    }

    @Override
    public void onFileClick(CloudFile cloudFile, View view) {
        // Taps need network first; after that, file taps are ignored whenever a local file path
        // was given, so only folders can be opened.
        if (!NetworkUtils.checkNetwork(this, true)) {
            return;
        } else if (!TextUtils.isEmpty(filePath)) {
            return;
        }
        viewModel.onDownloadClicked(view, cloudFile);
    }

    @Override
    public void onFolderClick(CloudFile cloudFile, View view) {
        if (!NetworkUtils.checkNetwork(this, true)) {
            return;
        }
        // Opening any folder enables upload, even on drive type 0.
        setUploadEnabled(true);
        viewModel.onFileClicked(cloudFile);
        // Runs after onFileClicked, so the breadcrumbs are compared against the stack as it stands
        // after that call.
        refreshQuickDirectory(binding.pathLayout, cloudFile);
    }

    public void onLoadMore() {

    }

    // Trims or extends the breadcrumb views so they match the folder stack
    public void refreshQuickDirectory(final LinearLayout quickDirectoryLayout, CloudFile cloudFile) {
        // last is the stack size minus one. Example: with a stack of 3 and 4 breadcrumbs, last is
        // 2, so views 2 and 3 are removed and 2 remain. With a stack of 5 and 3 breadcrumbs, last
        // is 4, so one view is added. At most one view is added per call. An empty stack (last is
        // -1), or last equal to the breadcrumb count, leaves the layout unchanged.
        if (viewModel != null && viewModel.getPathStack() != null) {
            int last = viewModel.getPathStack().size() - 1;

            int childCount = quickDirectoryLayout.getChildCount();
            if (last < childCount && last >= 0) {
                quickDirectoryLayout.removeViews(last, childCount - last);
            } else if (last > childCount) {

                if (cloudFile != null) {
                    // itemClickListener casts each breadcrumb's tag to CloudFile, so the views
                    // created here must carry their CloudFile as the tag.
                    quickDirectoryLayout.addView(viewModel.createPathItemView(this, cloudFile, cloudFile.getFileName(), itemClickListener));
                }
            }
        }
    }

    /**
     * Tapping a breadcrumb opens that folder, and the refresh then trims the breadcrumbs that
     * follow it.
     */
    private SingleClickListener itemClickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            CloudFile cloudFile = (CloudFile) v.getTag();
            viewModel.onFileClicked(cloudFile);
            refreshQuickDirectory(binding.pathLayout, cloudFile);
        }
    };

    /**
     * With two or more breadcrumbs it opens the folder of the second-to-last one. With exactly
     * one, it empties the path stack, reloads the root id, restores the root upload rule and
     * removes the breadcrumb. With none, it closes the activity.
     */
    public void navigateBack(LinearLayout quickDirectoryLayout) {
        int count = quickDirectoryLayout.getChildCount();
        if (count > 1) {
            CloudFile cloudFile = (CloudFile) quickDirectoryLayout.getChildAt(count - 2).getTag();
            viewModel.onFileClicked(cloudFile);
            refreshQuickDirectory(quickDirectoryLayout, cloudFile);
        } else if (count == 1) {
            viewModel.getPathStack().clear();
            viewModel.loadPath(viewModel.getRootId());
            setUploadEnabled(cloudType != CloudConstants.DEFAULT_TYPE);
            quickDirectoryLayout.removeAllViews();
        } else {
            finish();
        }
    }

    /**
     * Joins the text of each TextView child with File.separator, so "A" then "B" gives "/A/B".
     * Other child views are skipped. A null layout returns an empty string, and so does any empty
     * breadcrumb text, which discards the part already built.
     */
    protected String getDirectoryPath(LinearLayout quickDirectoryLayout) {
        if (quickDirectoryLayout == null) {
            return "";
        }
        int count = quickDirectoryLayout.getChildCount();
        String path = "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            View view = quickDirectoryLayout.getChildAt(i);
            if (view instanceof TextView) {
                String dir = ((TextView) view).getText().toString();
                if (TextUtils.isEmpty(dir)) {
                    return path;
                }
                builder.append(File.separator);
                builder.append(dir);
            }
        }
        return builder.toString();
    }

    public void goBack() {
        navigateBack(binding.pathLayout);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Passing null first trims breadcrumbs beyond the stack without adding one, then
            // navigateBack steps back; the key-down press is consumed.
            refreshQuickDirectory(binding.pathLayout, null);
            navigateBack(binding.pathLayout);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void uploadFile(View view) {
        if (fileOnlyDir) {
            String saveDir = getIntent().getStringExtra("save_as_dir_name");
            // The result folder is the "save_as_dir_name" extra followed by the breadcrumb path
            // read from the view with id directory_name; this branch makes no network check.
            viewModel.setSaveAsResult(this, saveDir + getDirectoryPath((LinearLayout) findViewById(R.id.directory_name)), cloudType);
        } else {
            if (!NetworkUtils.checkNetwork(getApplication(), true)) {
                return;
            }
            viewModel.uploadLocalFile(this, filePath, cloudType);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The login view model gets the results it claims; every other result only dismisses the
        // progress indicator.
        if (loginViewModel != null && loginViewModel.handlesRequest(requestCode)) {
            loginViewModel.handleActivityResult(requestCode, resultCode, data);
        } else {
            dismissProgress();
        }
        // Request 1024 with result 100 carries "_converter_path", the result
        // DownloadDialog.finishWithPath sets on tablets, and that file is opened here.
        if (requestCode == 1024 && resultCode == 100) {
            ActionUtils.openFile(this, data.getStringExtra("_converter_path"));
        }
    }

    @Override
    protected void initData() {
        // The empty state is true exactly when a local file path was passed in.
        viewModel.emptyState.set(!TextUtils.isEmpty(filePath));
    }

    @Override
    protected void onDestroy() {
        // Releases the browse view model and cancels any login in progress when the activity is
        // destroyed.
        super.onDestroy();
        if (viewModel != null) {
            viewModel.release();
        }
        if (loginViewModel != null) {
            loginViewModel.cancelLogin();
        }
    }
}
