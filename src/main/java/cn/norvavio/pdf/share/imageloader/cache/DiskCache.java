/*
 * Maps each key to a file, named by the key's MD5 hash, inside a named folder of the app's cache
 * dir. Bitmaps are stored as lossless PNG and read back as mutable bitmaps. Reads, writes and
 * clearing all lock on the instance.
 */
package cn.norvavio.pdf.share.imageloader.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.norvavio.base.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps images as PNG files in a folder of the app's cache dir, one file a key (its MD5).
 */
public class DiskCache implements BitmapCache {
    private final File dir;

    public DiskCache(Context context, String name) {
        dir = new File(context.getCacheDir(), name);
        // The result is ignored; put calls mkdirs again in case the folder was deleted in the
        // meantime.
        dir.mkdirs();
    }

    private File fileOf(String key) {
        return new File(dir, Md5Util.md5(key));
    }

    @Override
    public synchronized Bitmap get(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Mutable, so that once the ImageLoader's memory cache drops it, the bitmap can join the
        // reuse pool, which accepts only mutable bitmaps.
        options.inMutable = true;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    @Override
    public synchronized void put(String key, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            // The quality value has no effect on PNG. A failed write deletes the partial file, so
            // get never decodes half an image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            fileOf(key).delete();
        }
    }

    @Override
    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    public void dispose() {
    }
}
