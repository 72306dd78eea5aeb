package cn.norvavio.pdf.picture.manager;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.picture.config.PictureDirs;

/**
 * The media store entries of the photos that the camera takes: a shot is listed in the device's
 * pictures (so the gallery page shows it) and its entry goes when the shot is thrown away.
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

    /** Removes the entry of the picture at path from the device's pictures. */
    public static void delete(String path) {
        AppContextHolder.getContext2().getContentResolver().delete(PictureDirs.externalImageUri,
                MediaStore.Images.Media.DATA + "=?", new String[]{path});
    }
}
