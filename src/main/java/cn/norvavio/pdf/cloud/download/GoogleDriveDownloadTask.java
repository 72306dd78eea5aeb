/*
 * Downloads a Google Drive file by its item id on an AsyncTask. The file is first written into a
 * cache directory for that item, then copied to the destination directory. Both names pass
 * resolveInside, and old copies at both paths are deleted beforehand. DriveProgressListener
 * reports progress and sets mediaCompleted, which gates whether the copy happens and whether
 * onSuccess is called.
 */
package cn.norvavio.pdf.cloud.download;

import android.os.AsyncTask;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.share.cloud.auth.GoogleDriveHelper;
import cn.norvavio.pdf.share.path.AppPaths;

import com.google.api.services.drive.Drive;

import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GoogleDriveDownloadTask extends AsyncTask<Void, Void, File> {
    private CloudFile cloudFile;
    private String dir;
    private Exception error;
    /**
     * Written by the progress listener while executeMediaAndDownloadTo runs, and read afterwards
     * in doInBackground and onPostExecute.
     */
    private boolean mediaCompleted;
    private DownloadListener listener;

    /**
     * An in-progress update resets mediaCompleted to false and reports progress unless the task is
     * cancelled. Completion sets it true, and other states are ignored.
     */
    public class DriveProgressListener implements MediaHttpDownloaderProgressListener {
        @Override
        public void progressChanged(MediaHttpDownloader downloader) {
            switch (downloader.getDownloadState()) {
                case MEDIA_IN_PROGRESS:
                    if (!GoogleDriveDownloadTask.this.isCancelled()) {
                        GoogleDriveDownloadTask.this.mediaCompleted = false;
                        // Progress is in kilobytes; for example, 3145728 bytes reports 3072.
                        GoogleDriveDownloadTask.this.listener.onProgress(downloader.getNumBytesDownloaded() / 1024);
                        return;
                    }
                    return;
                case MEDIA_COMPLETE:
                    GoogleDriveDownloadTask.this.mediaCompleted = true;
                    return;
                default:
                    return;
            }
        }
    }

    public GoogleDriveDownloadTask(String dir, CloudFile cloudFile, DownloadListener listener) {
        this.listener = listener;
        this.cloudFile = cloudFile;
        this.dir = dir;
    }

    @Override
    protected File doInBackground(Void... voids) {
        FileOutputStream fos = null;
        if (isCancelled()) {
            return null;
        }
        File dirFile = new File(this.dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            dirFile.mkdirs();
        }
        File fileTo;
        try {
            fileTo = resolveInside(dirFile, this.cloudFile.getFileName());
        } catch (IOException e) {
            e.printStackTrace();
            this.error = e;
            return null;
        }
        // The old destination file is removed before downloading, so a failed run leaves nothing
        // at that path.
        if (fileTo.exists()) {
            fileTo.delete();
        }
        // The cache location is keyed by the cloud item id.
        String drivePath = AppPaths.CloudCache.getItemDir(this.cloudFile.getCloudItemId());
        File driveFile = new File(drivePath);
        if (!driveFile.exists()) {
            driveFile.mkdirs();
        }
        try {
            driveFile = resolveInside(new File(drivePath), this.cloudFile.getFileName());
        } catch (IOException e) {
            e.printStackTrace();
            this.error = e;
            return null;
        }
        if (driveFile.exists()) {
            driveFile.delete();
        }
        try {
            Drive service = GoogleDriveHelper.getInstance().getDrive();
            fos = new FileOutputStream(driveFile);
            Drive.Files.Get request = service.files().get(this.cloudFile.getCloudItemId());
            // With direct download disabled, the downloader fetches the file in chunks of the set
            // size, and the listener hears progress between chunks.
            request.getMediaHttpDownloader().setProgressListener(new DriveProgressListener()).setDirectDownloadEnabled(false).setChunkSize(33554431);
            request.executeMediaAndDownloadTo(fos);
            // An unfinished download returns null without setting error, so onPostExecute calls
            // neither listener method.
            if (!this.mediaCompleted) {
                return null;
            }
            FileUtil2.copyFile(driveFile, fileTo);
            return fileTo;
        } catch (IOException e) {
            e.printStackTrace();
            this.error = e;
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same containment check as the other download classes; it is applied to both the destination
     * and the cache path.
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
     * Success is reported only when the media finished and the task was not cancelled; otherwise
     * the listener hears nothing unless an error was recorded.
     */
    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        if (this.error != null) {
            this.listener.onError(this.error);
        } else if (this.mediaCompleted && !isCancelled()) {
            this.listener.onSuccess(file);
        }
    }
}
