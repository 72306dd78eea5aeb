/*
 * Copies one camera still to a new file, registers it with PictureFiles, and builds a PictureItem
 * that carries the shot's orientation. It then decodes a downsampled thumbnail. The shared session
 * list is touched only inside the main-thread post, so adding the item and reading the count
 * happen together there. A failed write posts onSaveImageFail and returns before any item or
 * thumbnail exists. The Image is closed either way.
 */
package cn.norvavio.pdf.picture.widgets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.picture.config.PictureDirs;
import cn.norvavio.pdf.picture.data.PictureEditSession;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.manager.PictureFiles;
import cn.norvavio.pdf.share.util.MainHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Writes one JPEG still from the camera into the pictures folder, lists it among the device's
 * pictures, adds it to the camera's session with the device rotation of the shot, and hands a
 * small copy back for the thumbnail. The callbacks after the first run on the main thread.
 */
public class ImageSaveTask implements Runnable {

    /** Hears how a save goes. */
    public interface SaveCallback {
        void onSaveImageBegin();

        void onSaveImageEnd();

        void onSaveImageFail();

        void onSaveImageResult(String path, int size);

        void onThumbReady(Bitmap bitmap, int size);
    }

    private static final String TAG = "ImageSaveTask";
    private static final int THUMB_SIZE = 160;

    private final Activity activity;
    private final PictureEditSession photoList;
    private final Image image;
    private final int orientation;
    private final SaveCallback callback;

    public ImageSaveTask(Activity activity, PictureEditSession photoList, Image image, int orientation,
                         SaveCallback callback) {
        this.activity = activity;
        this.photoList = photoList;
        this.image = image;
        this.orientation = orientation;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onSaveImageBegin();
        // Names the file IMG_ plus the current time in milliseconds.
        File file = new File(PictureDirs.dcimDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            // A JPEG Image holds the whole compressed file in its single plane, so these bytes are
            // written as they are, without re-encoding.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            // Creates the pictures folder if needed; if it still can't be made, the write below
            // throws into the catch.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            PictureFiles.insert(activity, file.getPath());
        } catch (Exception e) {
            Logger.debug(TAG, "save failed: " + e.getMessage());
            MainHandler.getInstance().getHandler().post(callback::onSaveImageFail);
            return;
        } finally {
            // Closes the Image whether or not the write worked, so its buffer is released; nothing
            // may read it after this.
            image.close();
        }

        final PictureItem item = new PictureItem();
        item.setPath(file.getPath());
        item.setOriginPath(file.getPath());
        // The orientation is stored as the item's rotation and is not applied to the saved pixels.
        item.setRotation(orientation);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the size, so inSampleSize can be chosen before any pixels
        // are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // For a 4000x3000 still, 4000 / 160 = 25, and the decoder rounds that down to a power of
        // two, 16. A still under 160 px gives 0, which max raises to 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB_SIZE);
        options.inJustDecodeBounds = false;
        final Bitmap thumb = BitmapFactory.decodeFile(file.getPath(), options);
        // Adding the item and reading the count both run on the main thread, so size is the count
        // right after this picture joined. The result, thumbnail and end callbacks then follow in
        // that order.
        MainHandler.getInstance().getHandler().post(() -> {
            photoList.add(item);
            int size = photoList.getCount();
            callback.onSaveImageResult(item.getPath(), size);
            callback.onThumbReady(thumb, size);
            callback.onSaveImageEnd();
        });
    }
}
