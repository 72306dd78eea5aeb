/*
 * Copies one file to another on an I/O thread and reports the percentage through LiveData.
 * copyFileAsync sets the running flag and starts the copy; cancel and onCleared clear the flag,
 * which stops the loop between chunks and makes the copy delete its destination. Completion or
 * failure reaches the caller's observer on the main thread.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument.backup;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.databinding.ObservableInt;
import androidx.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loading model for {@link ExternalBackupDialog}
 */
public class ExternalBackupModel extends AndroidViewModel {
    public ObservableInt progress = new ObservableInt(0);
    private MutableLiveData<Integer> progressData = new MutableLiveData<>();
    private boolean running;

    public ExternalBackupModel(@NonNull Application application) {
        super(application);
    }

    /**
     * A missing destination is created, and the output stream then truncates it, so an existing
     * file is overwritten.
     */
    private void copyFile(String from, String to) throws IOException {
        File src = new File(from);
        File dst = new File(to);
        if (!dst.exists()) {
            dst.createNewFile();
        }

        FileInputStream inS = null;
        FileOutputStream outS = null;
        try {
            inS = new FileInputStream(src);
            outS = new FileOutputStream(dst);

            long sum = 0;
            long size = src.length();
            byte[] buf = new byte[8192];
            while (running) {
                int read = inS.read(buf);
                if (read == -1) {
                    break;
                }
                outS.write(buf, 0, read);
                sum += read;
                // Percent is bytes copied over source length, e.g. after the first 8192-byte chunk
                // of a 20000-byte file: 819200 / 20000 = 40.
                int p = (int) (sum * 100 / size);
                // postValue is used because this loop runs off the main thread.
                progressData.postValue(p);
            }
        } finally {
            // Closing, syncing and deleting happen only when both streams opened; sync forces the
            // written bytes to storage before close.
            if (inS != null && outS != null) {
                try {
                    inS.close();
                    outS.flush();
                    outS.getFD().sync();
                    outS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // a cancelled copy leaves no partial file behind
                if (!running) {
                    dst.delete();
                }
            }
        }
    }

    public void copyFileAsync(String from, String to, @NonNull CompletableObserver observer) {
        // Set before subscribing so the copy loop passes its first check.
        running = true;
        Completable.fromAction(() -> {
            copyFile(from, to);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    protected void onCleared() {
        running = false;
        super.onCleared();
    }

    public LiveData<Integer> getProgressData() {
        return progressData;
    }

    public void cancel() {
        running = false;
    }
}
