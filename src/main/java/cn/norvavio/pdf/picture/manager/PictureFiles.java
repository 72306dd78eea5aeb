package cn.norvavio.pdf.picture.manager;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.picture.config.PictureDirs;
import cn.norvavio.pdf.picture.data.PictureItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The files of the session's pictures: a camera shot is listed in the device's pictures (so the
 * gallery page shows it) and its entry goes when the shot is thrown away; edited copies go into
 * the edit folder.
 */
public final class PictureFiles {

    private PictureFiles() {
    }

    /** Lists the JPEG at path among the device's pictures. */
    public static void insert(Context context, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        context.getContentResolver().insert(PictureDirs.externalImageUri, values);
    }

    /** The longest side a picture is edited at. */
    private static final int MAX_SIDE = 2048;

    /** The picture's image, turned by its rotation, at most MAX_SIDE on its longer side; null if unreadable. */
    public static Bitmap readTurned(PictureItem item) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.getImagePath(), options);
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while ((longest + options.inSampleSize - 1) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(item.getImagePath(), options);
        if (bitmap != null && item.getRotation() % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(item.getRotation());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Writes an edited picture (cropped, filtered or turned) as a new JPEG in the edit folder and
     * gives its path, or null when it cannot be written.
     */
    public static String writeEdited(Bitmap bitmap) {
        File file = new File(PictureDirs.editDir, "EDIT_" + System.nanoTime() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Removes the entry of the picture at path from the device's pictures. */
    public static void delete(String path) {
        AppContextHolder.getContext2().getContentResolver().delete(PictureDirs.externalImageUri,
                MediaStore.Images.Media.DATA + "=?", new String[]{path});
    }
}
