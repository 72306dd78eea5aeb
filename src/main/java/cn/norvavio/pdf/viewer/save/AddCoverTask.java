/*
 * Builds a cover page on a background thread, adds it to the save controller's document, and
 * reports the outcome through the callback on the main thread. execute runs addCover off the main
 * thread. addCover loads the asset image, draws it stretched over a white bitmap the size of the
 * first page, and writes the link text centred near the bottom. It then adds that bitmap as the
 * image of a new page. The callback field is read only when the result is posted, so a callback
 * set after execute but before the post still gets the result.
 */
package cn.norvavio.pdf.viewer.save;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.viewer.manager.SaveController;
import cn.norvavio.pdf.viewer.save.cover.CoverImageItem;
import cn.norvavio.pdf.viewer.save.cover.EditorLinkItem;

import java.io.InputStream;

/**
 * Appends a cover page to the document being saved: the cover image from the assets, scaled to the
 * size of the first page, with the editor line at its foot. The result comes back on the main
 * thread; a missing image or document is a failure.
 */
public class AddCoverTask {

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void execute(final EditorLinkItem linkItem, final CoverImageItem coverItem) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // addCover decodes and draws here, off the main thread.
                final boolean added = addCover(linkItem, coverItem);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // With no callback set, the result is dropped.
                        if (callback == null) {
                            return;
                        }
                        if (added) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    private boolean addCover(EditorLinkItem linkItem, CoverImageItem coverItem) {
        PDFDocument document = SaveController.getInstance().getDocument();
        // Without a document or any page, there is no first page to take the cover's size from.
        if (document == null || document.getPageCount() == 0) {
            return false;
        }
        Bitmap image;
        // Try-with-resources closes the asset stream whether decoding succeeds or throws.
        try (InputStream in = AppContextHolder.getContext().getAssets().open(coverItem.getAssetName())) {
            image = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.error("AddCoverTask", "no cover image " + coverItem.getAssetName());
            return false;
        }
        // decodeStream returns null for data it cannot decode, which also fails the task.
        if (image == null) {
            return false;
        }
        PDFPage first = document.getPage(0);
        float width = first.getWidth();
        float height = first.getHeight();
        // Sizes are truncated to whole pixels, so a 595.3 by 841.9 first page gives a 595 by 841
        // bitmap.
        Bitmap cover = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cover);
        canvas.drawColor(Color.WHITE);
        // A null source rect draws the whole image, stretched to fill the bitmap whatever its
        // aspect ratio.
        canvas.drawBitmap(image, null, new Rect(0, 0, (int) width, (int) height), null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(12);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is centred on the bitmap's middle, with its baseline the link's margin above
        // the bottom edge; with height 841 and margin 20, the baseline is at y 821.
        canvas.drawText(linkItem.getText(), width / 2, height - linkItem.getMargin(), paint);
        PDFPage page = document.newPage(width, height);
        // The new page takes the first page's size and the cover fills it; a null page or a failed
        // addImage fails the task.
        return page != null && page.addImage(cover, new RectF(0, 0, width, height));
    }
}
