/*
 * Works out decode settings for bitmaps and writes bitmaps to files. getBitmapOptions reads only
 * the image bounds from a file stream, and when the image is larger than the screen it asks
 * calculateInSampleSize for a power-of-two downscale factor. The options it returns are ready for
 * a real RGB_565 decode. saveAsPng and saveBitmap both go through writeBitmap, which creates the
 * file, compresses to it and returns a success flag.
 */
package cn.norvavio.pdf.converter.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.util.DensityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    static final String TAG = null;

    /**
     * Reads outWidth/outHeight, so the options must already hold bounds. Returns 1 when the image
     * already fits; otherwise it doubles while both halves divided by the factor still exceed the
     * request, so the decoded image stays at least as large as requested. Example: 800x600 with a
     * 100x100 request gives halves 400 and 300, then factor 2 (200, 150 still above 100), then 4
     * (75 fails), so the result is 4 and the decode is 200x150.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (inSampleSize != 0 && (halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * A non-null stream must be a FileInputStream, because its file descriptor is decoded. A null
     * stream yields plain RGB_565 options with no sampling.
     */
    public static BitmapFactory.Options getBitmapOptions(InputStream is, Context context) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        if (is != null) {
            try {
                Context appContext = context.getApplicationContext();

                // A bounds-only decode fills outWidth/outHeight without allocating pixels.
                bitmapOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(((FileInputStream) is).getFD(), null,
                        bitmapOptions);

                // The request is clamped to the screen. For example, 8000x6000 on a 1080x1920
                // screen requests 1080x1920; the halves 4000x3000 give factor 2, which stops
                // because 1500 is not above 1920.
                if (bitmapOptions.outWidth > DensityUtil.getScreenWidth(appContext)
                        || bitmapOptions.outHeight > DensityUtil.getScreenHeight(appContext)) {
                    // Calculate inSampleSize
                    bitmapOptions.inSampleSize =
                            calculateInSampleSize(bitmapOptions,
                                    Math.min(bitmapOptions.outWidth, DensityUtil.getScreenWidth(appContext)),
                                    Math.min(bitmapOptions.outHeight, DensityUtil.getScreenHeight(appContext)));
                }
            } catch (IOException e) {
                Logger.error(TAG, "getBitmapOptions error : IOException", e);
            }
        }
        // Reset after the bounds pass so that a later decode returns pixels. An IOException also
        // reaches here, with sample size 1.
        bitmapOptions.inJustDecodeBounds = false;
        return bitmapOptions;
    }

    public static boolean saveAsPng(Bitmap bm, String fileName) {
        return saveBitmap(bm, fileName, false);
    }

    public static boolean saveBitmap(Bitmap bm, String fileName, boolean isJpg) {
        return writeBitmap(bm, fileName, isJpg);
    }

    /**
     * If the file cannot be created or opened, for example because its parent directory is
     * missing, the method returns false without compressing. Quality 100 only affects JPEG, since
     * PNG is lossless. The stream is closed whatever compress returns.
     */
    private static boolean writeBitmap(Bitmap bm, String fileName, boolean isJpg) {
        FileOutputStream fos = null;
        try {
            File f = new File(fileName);
            if (!f.exists()) {
                f.createNewFile();
            }
            fos = new FileOutputStream(fileName);
        } catch (FileNotFoundException e) {
            Logger.error(TAG, "FileNotFoundException",e);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fos == null) {
            return false;
        }

        boolean result =
                bm.compress(isJpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100,
                        fos);

        FileUtil2.closeQuietly(fos);
        return result;
    }
}
