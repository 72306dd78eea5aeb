/*
 * Downloads one file through the Dropbox client on an AsyncTask. doInBackground validates the
 * name, streams the file into the target directory with copyStream, and counts the bytes in
 * downloaded. It records any failure in error for onPostExecute. The listener then gets onProgress
 * calls during the copy and one onError or onSuccess on the main thread.
 */
package cn.norvavio.pdf.cloud.download;

import android.os.AsyncTask;

import cn.norvavio.base.util.IoUtil;
import cn.norvavio.pdf.cloud.entity.CloudFile;

import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.DbxClientV2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDownloadTask extends AsyncTask<Void, Void, File> {
    private String dir;
    private Exception error;
    private CloudFile file;
    /**
     * Total bytes copied so far; copyStream adds to it and doInBackground compares it with the
     * expected size.
     */
    public long downloaded = 0;
    private DbxClientV2 httpClient;
    private DownloadListener listener;

    public FileDownloadTask(CloudFile file, String dir, DbxClientV2 httpClient, DownloadListener listener) {
        this.dir = dir;
        this.httpClient = httpClient;
        this.listener = listener;
        this.file = file;
    }

    @Override
    protected File doInBackground(Void... voids) {
        FileOutputStream fos = null;
        InputStream is = null;
        if (isCancelled()) {
            return null;
        }
        try {
            File dirFile = new File(this.dir);
            // The name is checked before the directory is created, so an unsafe name fails without
            // touching the disk.
            File file = resolveInside(dirFile, this.file.getFileName());
            if (!dirFile.exists() || !dirFile.isDirectory()) {
                dirFile.mkdirs();
            }
            fos = new FileOutputStream(file);
            is = this.httpClient.files().download(this.file.getFilePath(), this.file.getDownLoadUrl()).getInputStream();
            copyStream(is, fos, new byte[16384]);
            // Closing here, and again in finally, is fine because closeQuietly suppresses errors.
            IoUtil.closeQuietly(is);
            IoUtil.closeQuietly(fos);
            // A short transfer is an error. For example, if only 4096 bytes of a 5000-byte file
            // arrive, an IOException with no message goes to onError.
            if (this.downloaded >= this.file.getSize()) {
                return file;
            }
            // fewer bytes arrived than the file's size
            this.error = new IOException();
            return null;
        } catch (DbxException e) {
            this.error = e;
            return null;
        } catch (IOException e) {
            this.error = e;
            return null;
        } finally {
            IoUtil.closeQuietly(is);
            IoUtil.closeQuietly(fos);
        }
    }

    /**
     * Same containment check as in CloudDownloader: the canonical target must lie under the
     * directory plus a separator.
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
     * AsyncTask runs this on the main thread, and only when the task was not cancelled. A recorded
     * error takes precedence over the returned file.
     */
    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        if (this.error != null) {
            this.listener.onError(this.error);
        } else {
            this.listener.onSuccess(file);
        }
    }

    /**
     * Adds each chunk to downloaded and reports the total in kilobytes, e.g. 5000 bytes gives 4.
     * Any read or write failure is rethrown wrapped in IOUtil.ReadException.
     */
    public void copyStream(InputStream is, OutputStream os, byte[] buffer) throws IOException {
        while (true) {
            try {
                int count = is.read(buffer);
                if (count == -1) {
                    return;
                } else {
                    this.downloaded += (long) count;
                    this.listener.onProgress(this.downloaded / 1024);
                    os.write(buffer, 0, count);
                }
            } catch (IOException e) {
                throw new IOUtil.ReadException(e);
            }
        }
    }
}
