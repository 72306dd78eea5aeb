/*
 * Loads PDF thumbnails for ImageLoader under the "pdf_thumbnail" name: it reads the page index
 * from the end of the request URI and renders it through Convert2PicManager. A view tag of -4
 * chooses the scaled render; -2, any other value or no tag chooses the fit render.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.thumbnail;

import android.graphics.Bitmap;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.imageloader.loader.BaseLoader;
import cn.norvavio.pdf.share.imageloader.request.BitmapRequest;

/**
 * PDF 缩略图加载器，从URI中解析页码，按 ImageView 的 tag 选择渲染方式
 */
public class PdfPvThumbnailLoader extends BaseLoader {

    private int parsePageIndex(String imageUri) {
        // Takes the text after the last '#', so "…#7" gives 7. A URI with no '#' gives -1, and a
        // non-numeric tail throws NumberFormatException.
        String[] strings = imageUri.split("#");
        if (strings.length > 1) {
            return Integer.valueOf(strings[strings.length - 1]);
        }
        return -1;
    }

    @Override
    protected Bitmap onLoadImage(BitmapRequest result) {
        int pageIndex = parsePageIndex(result.imageUri);
        // Negative indexes, including the -1 for a URI without a page, give no bitmap.
        if (pageIndex < 0) {
            Logger.d(PdfPvThumbnailLoader.class.getSimpleName(), "onLoadImage result.imageUri = " + result.imageUri);
            return null;
        }
        Bitmap bitmap ;
        // Key -1 holds the mode that Convert2PicManager set before loading.
        Object viewTag = result.getImageView().getTag(-1);
        if (viewTag != null && viewTag instanceof Integer) {
            if ((int) viewTag == -2) {
                bitmap = Convert2PicManager.getInstance().renderFitThumbnail(pageIndex, result.getWidth(), result.getHeight());
            } else if ((int) viewTag == -4) {
                bitmap = Convert2PicManager.getInstance().renderThumbnail(pageIndex, result.getWidth(), result.getHeight());
            } else {
                bitmap = Convert2PicManager.getInstance().renderFitThumbnail(pageIndex, result.getWidth(), result.getHeight());
            }
        } else {
            bitmap = Convert2PicManager.getInstance().renderFitThumbnail(pageIndex, result.getWidth(), result.getHeight());
        }
        return bitmap;
    }


}
