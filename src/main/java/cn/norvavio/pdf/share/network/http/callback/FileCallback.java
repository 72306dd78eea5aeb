/*
 * Runs on okhttp's background thread as parse: it picks the target file, streams the body into it
 * in 8 KB chunks, posts progress through the Call, and stops when the Call is canceled. Any
 * IOException deletes the partial file and is rethrown, so Call reports onFailure; on success the
 * File goes to onSuccess.
 */
package cn.norvavio.pdf.share.network.http.callback;

import cn.norvavio.pdf.share.network.http.call.Call;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes the reply's body to a file in {@code dir}, reporting progress as it goes. With
 * autoName, the name comes from the reply (Content-Disposition, else the URL) and a file already
 * there is not overwritten: " (1)", " (2)"... is added.
 */
public abstract class FileCallback extends HttpCallback<File> {

    private final String dir;
    private final String fileName;
    private final boolean autoName;

    public FileCallback(String dir, String fileName, boolean autoName) {
        this.dir = dir;
        this.fileName = fileName;
        this.autoName = autoName;
    }

    private String nameOf(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null && disposition.contains("filename=")) {
            // The 9 skips "filename="; e.g. attachment; filename="a b.pdf"; size=3 leaves "a
            // b.pdf"; size=3, the closing quote ends it, and quote removal gives a b.pdf.
            String name = disposition.substring(disposition.indexOf("filename=") + 9).trim();
            int end = name.startsWith("\"") ? name.indexOf('"', 1) : name.indexOf(';');
            if (end >= 0) {
                name = name.substring(0, end);
            }
            name = name.replace("\"", "").trim();
            // Only what follows the last / or \ is kept, so the file lands directly in dir; with
            // neither, -1 + 1 keeps the whole name.
            return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        }
        String path = response.request().url().encodedPath();
        // The last segment of the still percent-encoded path, e.g. /files/report.pdf gives
        // report.pdf; a path ending in / gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static File unique(File dir, String name) {
        File file = new File(dir, name);
        // dot > 0 leaves a leading-dot name whole, so .cfg becomes .cfg (1), while a.pdf becomes a
        // (1).pdf, then a (2).pdf.
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + " (" + i + ")" + extension);
        }
        return file;
    }

    @Override
    public File parse(Call call, Response response) throws IOException {
        File folder = new File(dir);
        // An existing directory is accepted before mkdirs, which returns false when nothing was
        // created.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        // Without autoName a given fileName is used as is, and FileOutputStream overwrites a file
        // already there.
        String name = autoName || fileName == null || fileName.isEmpty() ? nameOf(response) : fileName;
        File target = autoName ? unique(folder, name) : new File(folder, name);
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty reply");
        }
        long total = body.contentLength();
        long done = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (call.isCanceled()) {
                    throw new IOException("Canceled");
                }
                out.write(buffer, 0, read);
                done += read;
                // contentLength is -1 when the length is unknown, and then no progress is posted.
                if (total > 0) {
                    call.postProgress(this, done / (float) total, total);
                }
            }
        } catch (IOException e) {
            target.delete();
            throw e;
        }
        return target;
    }
}
