/*
 * Downloads a cloud file to a local directory by one of three routes. The RxJava route works in
 * two steps: fetchDownloadUrl looks up a download URL, or download uses the URL the file already
 * holds. downloadWithRx then prepares a ".download" temp file and FileDownloadSource streams the
 * body into it with OkHttp, renaming it to the real name at the end. The other two routes hand the
 * work to FileDownloadTask (Dropbox client) or GoogleDriveDownloadTask, which run as AsyncTasks.
 * downloadDir and tempFile are fields shared by the pipeline steps, so a directory must be set
 * before any Rx download starts.
 */
package cn.norvavio.pdf.cloud.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.IoUtil;
import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.cloud.entity.CloudFileInfo;
import cn.norvavio.pdf.cloud.entity.CloudFileResponse;
import cn.norvavio.pdf.cloud.entity.CloudItemRecord;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.network.netUtils.CloudFileRequest;
import cn.norvavio.pdf.share.network.netUtils.NetTaskExecutor;
import cn.norvavio.pdf.share.util.JsonUtil;
import cn.norvavio.pdf.share.util.NetworkUtils;

import com.dropbox.core.v2.DbxClientV2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class CloudDownloader {
    /**
     * Running calls keyed by item id. An entry leaves on cancel() or when the request ends.
     * downloadWithRx skips any URL that is still a key here.
     */
    private HashMap<String, Call> calls = new HashMap<>();
    /**
     * Used by every Rx download; a call gives up if connecting, reading or writing stalls for 10
     * seconds.
     */
    private OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).retryOnConnectionFailure(true).build();
    /**
     * Set by download() and fetchDownloadUrl(), and read by prepareTempFile and FileDownloadSource
     * to place both the temp file and the final file.
     */
    private String downloadDir;
    private FileDownloadTask fileTask;
    private CompositeDisposable mDisposables;
    private GoogleDriveDownloadTask pdfTask;
    /**
     * Holds the ".download" file prepared most recently; FileDownloadSource appends to it and
     * renames it on success.
     */
    private File tempFile;

    /**
     * Emits the item once before the request, then again after each chunk, and completes only
     * after the temp file has been renamed.
     */
    private class FileDownloadSource implements ObservableOnSubscribe<CloudItemRecord> {
        private CloudItemRecord item;

        private FileDownloadSource(CloudItemRecord item) {
            this.item = item;
        }

        @Override
        public void subscribe(ObservableEmitter<CloudItemRecord> emitter) {
            File f = new File(CloudDownloader.this.downloadDir);
            if (!f.exists()) {
                f.mkdirs();
            }
            // buildItem stores the expected byte count in the timestamp slot. A size of 0, or no
            // network, fails at once without sending a request.
            long size = this.item.getTimestamp();
            if (size == 0 || !NetworkUtils.isNetworkAvailable(AppContextHolder.getContext2(), false)) {
                emitter.onError(new Throwable("ETIMEDOUT"));
                return;
            }
            FileOutputStream fout = null;
            InputStream is = null;
            emitter.onNext(this.item);
            String id = this.item.getId();
            // buildItem makes the download URL the item id, so the same string is both the request
            // URL and the key that cancel(url) looks up.
            Request request = new Request.Builder().url(id).build();
            Call call = CloudDownloader.this.client.newCall(request);
            // The call is registered before execute() blocks, so cancel() on another thread can
            // abort it mid-transfer.
            synchronized (CloudDownloader.this.calls) {
                CloudDownloader.this.calls.put(id, call);
            }
            boolean result = true;
            long downloaded = 0;
            try {
                Response response = call.execute();
                if (response.isSuccessful() && response.body() != null) {
                    is = response.body().byteStream();
                    // Append mode is harmless because prepareTempFile has just recreated the file
                    // empty.
                    fout = new FileOutputStream(CloudDownloader.this.tempFile, true);
                    byte[] data = new byte[2048];
                    int count = 0;
                    while (true) {
                        count = is.read(data);
                        if (count == -1) {
                            break;
                        }
                        fout.write(data, 0, count);
                        downloaded += (long) count;
                        // size holds the bytes received so far, while timestamp holds the total.
                        // For example, a 5000-byte file read in full 2048-byte chunks reports
                        // 2048, 4096 and then 5000.
                        this.item.setSize(downloaded);
                        emitter.onNext(this.item);
                    }
                    // A short body skips the rename and reports an error.
                    if (downloaded < size) {
                        result = false;
                        emitter.onError(new Throwable("request is failed"));
                    }
                    fout.flush();
                } else {
                    if (response.body() != null) {
                        response.body().close();
                    }
                    emitter.onError(new Throwable("request is failed"));
                    result = false;
                }
            } catch (Exception e) {
                NetworkUtils.isNetworkAvailable(AppContextHolder.getContext2(), true);
                // a failure after the whole file has arrived still counts as a finished download
                if (downloaded < size) {
                    result = false;
                    emitter.onError(e);
                }
            } finally {
                // The entry is removed on success, failure and cancel alike, so the same URL can
                // be downloaded again later.
                synchronized (CloudDownloader.this.calls) {
                    CloudDownloader.this.calls.remove(id);
                }
                IoUtil.closeQuietly(is);
                IoUtil.closeQuietly(fout);
            }
            if (result) {
                File targetFile = new File(f, this.item.getName());
                // Any existing file with the final name is deleted first, so the rename replaces
                // an earlier copy.
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                CloudDownloader.this.tempFile.renameTo(new File(f, this.item.getName()));
                emitter.onComplete();
            }
        }
    }

    /**
     * Queries CloudFileRequest for the file's info and emits its download URL. Exceptions thrown
     * here reach onError through Observable.create. If no info comes back, nothing is emitted and
     * the stream never terminates.
     */
    public class DownloadUrlSource implements ObservableOnSubscribe<String> {
        private String groupId;
        private String itemId;
        private String sid;

        public DownloadUrlSource(String groupId, String itemId, String sid) {
            this.groupId = groupId;
            this.itemId = itemId;
            this.sid = sid;
        }

        @Override
        public void subscribe(ObservableEmitter<String> emitter) {
            CloudFileInfo fileInfo = JsonUtil.getInstance().fromJson(CloudFileRequest.fetchFileInfo(this.groupId, this.itemId, this.sid), CloudFileResponse.class).getFileInfo();
            if (fileInfo != null) {
                emitter.onNext(fileInfo.getDownloadUrl());
            }
        }
    }

    /**
     * Packs CloudFile fields into the record's slots: the URL becomes the id, the byte size goes
     * into timestamp and the modified date into path.
     */
    private CloudItemRecord buildItem(String downloadUrl, CloudFile file) {
        CloudItemRecord item = new CloudItemRecord(downloadUrl);
        item.setName(file.getFileName());
        item.setTimestamp(file.getSize());
        item.setPath(file.getModifiedDate());
        return item;
    }

    /**
     * Runs inside the Rx map step, so an IOException from an unsafe name is delivered to the
     * observer's onError. For example, a name of "../x.pdf" is rejected before any file is
     * created.
     */
    private CloudItemRecord prepareTempFile(CloudItemRecord item) throws IOException {
        File f = new File(this.downloadDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        // The result is discarded; the call only checks that the final name, which the rename uses
        // later, stays inside the directory.
        resolveInside(f, item.getName());
        this.tempFile = resolveInside(f, item.getName() + ".download");
        if (this.tempFile.exists()) {
            this.tempFile.delete();
        }
        this.tempFile.createNewFile();
        return item;
    }

    /**
     * Compares canonical paths against the directory with a trailing separator. This keeps
     * "/data/dl2/x" from passing as inside "/data/dl", and rejects names that climb out with "..".
     */
    private static File resolveInside(File dir, String name) throws IOException {
        File target = new File(dir, name);
        String base = new File(dir, ".").getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        if (!target.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    /**
     * An empty or null URL starts nothing, and the observer receives no callback.
     */
    private void startDownload(String downloadUrl, CloudFile file, DownloadObserver observer) {
        if (!TextUtils.isEmpty(downloadUrl)) {
            file.setDownLoadUrl(downloadUrl);
            downloadWithRx(downloadUrl, observer, file);
        }
    }

    private void notifyError(Throwable e, DownloadObserver observer) {
        observer.onError(e);
    }

    private void onUrlReceived(CloudFile file, DownloadObserver observer, String downloadUrl) {
        startDownload(downloadUrl, file, observer);
    }

    private void onUrlError(DownloadObserver observer, Throwable e) {
        notifyError(e, observer);
    }

    /**
     * Is true when no request for this URL is currently registered in calls.
     */
    private boolean isNotCalled(String url) {
        synchronized (this.calls) {
            return !this.calls.containsKey(url);
        }
    }

    private ObservableSource<CloudItemRecord> toItemObservable(CloudFile file, String url) {
        return Observable.just(buildItem(url, file));
    }

    private ObservableSource<CloudItemRecord> createDownloadObservable(CloudItemRecord item) {
        return Observable.create(new FileDownloadSource(item));
    }

    /**
     * subscribeOn(io) moves the whole chain to a background thread wherever it appears, and
     * observer callbacks arrive on the main thread. If the URL is already downloading, the filter
     * empties the stream and the observer only gets onComplete.
     */
    private void downloadWithRx(String url, DownloadObserver observer, CloudFile file) {
        Observable.just(url).filter(s -> isNotCalled(s)).flatMap(s -> toItemObservable(file, s)).map(item -> prepareTempFile(item)).flatMap(item -> createDownloadObservable(item)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer);
    }

    /**
     * Removing the entry lets a new download of the same URL start at once. Any running Dropbox or
     * Drive task is also cancelled, whatever URL was passed.
     */
    public void cancel(String url) {
        synchronized (this.calls) {
            Call call = this.calls.get(url);
            if (call != null) {
                call.cancel();
            }
            this.calls.remove(url);
        }
        if (this.fileTask != null && this.fileTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.fileTask.cancel(true);
        }
        if (this.pdfTask != null && this.pdfTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.pdfTask.cancel(true);
        }
    }

    /**
     * Dropbox route; results reach the listener on the main thread. It does not use downloadDir.
     */
    public void downloadViaHttp(CloudFile file, String downloadDir, DbxClientV2 httpClient, DownloadListener listener) {
        this.fileTask = new FileDownloadTask(file, downloadDir, httpClient, listener);
        NetTaskExecutor.execute(this.fileTask, new Void[0]);
    }

    /**
     * Uses the URL already stored on the file, with no lookup step.
     */
    public void download(CloudFile file, String downloadDir, DownloadObserver observer) {
        this.downloadDir = downloadDir;
        downloadWithRx(file.getDownLoadUrl(), observer, file);
    }

    public void downloadFromDrive(CloudFile file, String downloadDir, DownloadListener listener) {
        this.pdfTask = new GoogleDriveDownloadTask(downloadDir, file, listener);
        NetTaskExecutor.execute(this.pdfTask, new Void[0]);
    }

    /**
     * The lookup result is handed to startDownload on the main thread. The Disposable is kept so
     * cancelAll() can stop the lookup, and onTerminateDetach drops the references to file and
     * observer once the stream ends.
     */
    public void fetchDownloadUrl(CloudFile file, String downloadDir, DownloadObserver observer) {
        this.downloadDir = downloadDir;
        DownloadUrlSource downloadUrlSource = new DownloadUrlSource(String.valueOf(file.getGroupId()), String.valueOf(file.getCloudItemId()), AccountPrefs.getInstance().getWpsSid());
        Disposable subscribe = Observable.create(downloadUrlSource).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onTerminateDetach().subscribe(url -> onUrlReceived(file, observer, url), e -> onUrlError(observer, e));
        if (this.mDisposables == null) {
            this.mDisposables = new CompositeDisposable();
        }
        this.mDisposables.add(subscribe);
    }

    /**
     * Stops pending URL lookups and the Drive task. Running OkHttp calls and the Dropbox task are
     * left alone, and any exception from cancelling is ignored.
     */
    public void cancelAll() {
        if (this.mDisposables != null && !this.mDisposables.isDisposed()) {
            this.mDisposables.dispose();
        }
        try {
            if (this.pdfTask != null && !this.pdfTask.isCancelled()) {
                this.pdfTask.cancel(true);
                this.pdfTask = null;
            }
        } catch (Exception e) {
        }
    }
}
