/*
 * Downloads one CloudFile, passed as the "cloudFile" extra, into the "FILEPATH" directory while
 * showing progress, then opens or returns the file. initData checks the network, creates the
 * directory, rejects names that resolve outside it, and reuses a file that already exists.
 * Otherwise it picks a CloudDownloader call by the file's auth drive type: types 0 and 2 report
 * through downloadObserver, and types 1 and 3 through this DownloadListener. On success,
 * finishWithPath either returns result 100 with "_converter_path" on tablets or opens the PDF
 * directly. Errors delete what was written and close the dialog, and onDestroy cancels outstanding
 * downloads.
 */
package cn.norvavio.pdf.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.cloud.databinding.LoadingDialogBinding;
import cn.norvavio.pdf.cloud.dialog.CloudFileDialogs;
import cn.norvavio.pdf.cloud.download.CloudDownloader;
import cn.norvavio.pdf.cloud.download.DownloadListener;
import cn.norvavio.pdf.cloud.download.DownloadObserver;
import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.cloud.entity.CloudItemRecord;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.cloud.auth.OneDriveClientHolder;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.NetworkUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.io.IOException;

@Route(path = "/cloud/document/DownloadDialog")
public class DownloadDialog extends BaseActivity implements DownloadListener {
    private String filePath;
    private LoadingDialogBinding binding;
    private CloudFile cloudFile;
    private CloudDownloader downloader;
    private Boolean localFile;
    private DownloadObserver downloadObserver = new DownloadObserver() {
        @Override
        public void onNext(CloudItemRecord response) {
            super.onNext(response);
            reportProgress(response.getSize() / 1024, response.getTimestamp() / 1024);
        }

        @Override
        public void onComplete() {
            // Returns without finishing when the observer's inherited item is null.
            if (item == null) return;
            if (!localFile) {
                // Plain string concatenation, so the directory must end with a separator for the
                // result to be a path inside it.
                String fileName = filePath + item.getName();
                finishWithPath(fileName);
            } else {
                // For a local file, RESULT_OK is returned with "closed" set to false instead of
                // opening anything.
                Intent intent = new Intent();
                intent.putExtra("closed", false);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Analytics.trackEventWithParam("cloud", "download_error",
                    getString(R.string.als_wps_cloud_one_drive));
            // Removes the "<name>.download" file in the target directory; deletePartialFile then
            // closes the dialog.
            File tmpFile = new File(filePath, cloudFile.getFileName() + ".download");
            deletePartialFile(tmpFile);
        }
    };

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cloud_download_dialog);
        filePath = getIntent().getStringExtra("FILEPATH");
        cloudFile = (CloudFile) getIntent().getSerializableExtra("cloudFile");
        localFile = getIntent().getBooleanExtra("localFile", false);
        downloader = new CloudDownloader();
        binding.cancelButton.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Cancelling goes through the same path as a failed download: the target file is
                // deleted, a failure toast is shown and the dialog closes.
                onError(new IOException());
            }
        });
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void initData() {
        // Without network, the dialog closes before any file work.
        if (!NetworkUtils.checkNetwork(AppContextHolder.getContext(),true)) {
            finish();
            return;
        }
        File fileLocation = new File(filePath);
        // Creates the directory when it is missing or is not a directory; the result of mkdirs is
        // not checked.
        if (!fileLocation.isDirectory() || !fileLocation.exists()) {
            fileLocation.mkdirs();
        }
        File file = new File(fileLocation, cloudFile.getFileName());
        // Example: directory /a/b and file name "../c.pdf" resolve to /a/c.pdf, which does not
        // start with "/a/b/", so the download is refused.
        if (!isInsideDirectory(fileLocation, file)) {
            onError(new IOException());
            return;
        }
        // An existing file is opened or returned without downloading it again.
        if (file.exists()) {
            finishWithPath(file.getAbsolutePath());
            return;
        }
        // Any other auth drive type starts nothing and leaves the dialog open.
        int type = cloudFile.getAuthDriveType();
        switch (type) {
            case 0:
                downloadAuthType0();
                break;
            case 1:
                downloadAuthType1();
                break;
            case 2:
                downloadAuthType2();
                break;
            case 3:
                downloadWithToken();
                break;
        }
    }

    private void finishWithPath(String path) {
        // On tablets the path goes back as result 100 for the caller to open; on other devices the
        // PDF is opened here.
        if (DeviceUtil.isTablet(this)) {
            Intent intent = new Intent();
            intent.putExtra("_converter_path", path);
            setResult(100, intent);
            finish();
        } else {
            CloudFileDialogs.openPdf(this, path);
            finish();
        }
    }

    @Override
    public void onSuccess(File file) {
        finishWithPath(file.getAbsolutePath());
    }

    @Override
    public void onProgress(long pushed) {
        // The total is the file's size divided by 1024, and pushed is passed through unchanged.
        long size = cloudFile.getSize() / 1024;
        reportProgress(pushed, size);
    }

    @Override
    public void onError(Exception e) {
        File fileLocation = new File(filePath);
        File temp = new File(fileLocation, cloudFile.getFileName());
        // The target file is deleted only when it resolves inside the directory.
        if (isInsideDirectory(fileLocation, temp) && temp.exists()) temp.delete();
        ToastUtil.show(getApplication(), getApplication().getResources().getString(R.string.public_download_fail));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the download keyed by the file's URL, then all remaining ones, when the activity
        // is destroyed.
        if (cloudFile != null) downloader.cancel(cloudFile.getDownLoadUrl());
        if (downloader != null) downloader.cancelAll();
    }

    private void downloadAuthType0() {
        downloader.fetchDownloadUrl(cloudFile, filePath, downloadObserver);
    }

    private void downloadAuthType1() {
        downloader.downloadFromDrive(cloudFile, filePath, this);
    }

    private void downloadWithToken() {
        downloader.downloadViaHttp(cloudFile, filePath, OneDriveClientHolder.getClient(), this);
    }

    private void downloadAuthType2() {
        downloader.download(cloudFile, filePath, downloadObserver);
    }

    private void reportProgress(final long pushed, final long size) {
        // A zero total returns early to avoid dividing by zero. Example: pushed 512 and size 2048
        // give 512 * 100 / 2048 = 25 percent, and the UI update is posted to the main handler with
        // a 5 ms delay.
        if (size == 0) return;
        final int progress = (int) (pushed * 100 / size);
        MainHandler.getInstance().postDelayed(() -> updateProgress(progress, pushed, size), 5);
    }

    private void updateProgress(int progress, long pushed, long size) {
        binding.progressBar.setMax(100);
        binding.progressBar.setProgress(progress);
        // Shows both values as whole numbers, for example "512Kb/2048KB".
        binding.loadingSize.setText(String.format("%sKb/%sKB", pushed, size));
    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved first. The trailing
     * separator stops /a/bc from counting as inside /a/b. An IOException from resolving either
     * path counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void deletePartialFile(File tempFile) {
        NetworkUtils.checkNetwork(getApplication(),true);
        // Deletes the partial file only if it exists, then always closes the dialog.
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        finish();
    }
}
