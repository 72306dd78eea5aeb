package cn.norvavio.pdf.picture.util;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.picture.data.PictureItem;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.util.List;

/**
 * Writes pictures into a PDF, one page a picture, each page the size of its picture (one pixel a
 * point) and turned by the picture's rotation. The PDF is written with PDFBox, the library that
 * stands in for the app's PDF engine.
 */
public final class PictureSaver {

    private static final String TAG = "PictureSaver";

    private PictureSaver() {
    }

    /**
     * @return the number of pages written, or -1 when no picture could be read or the file could
     * not be written (a partly written file is deleted).
     */
    public static int saveAsPdf(Context context, String savePath, List<PictureItem> items) {
        if (TextUtils.isEmpty(savePath) || items == null || items.isEmpty()) {
            return -1;
        }
        File target = new File(savePath);
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (PDDocument document = new PDDocument()) {
            for (PictureItem item : items) {
                String imagePath = item.getImagePath();
                if (TextUtils.isEmpty(imagePath) || !new File(imagePath).isFile()) {
                    Logger.warn(TAG, "skipped missing picture " + imagePath);
                    continue;
                }
                PDImageXObject image = PDImageXObject.createFromFile(imagePath, document);
                PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
                page.setRotation(item.getRotation());
                document.addPage(page);
                try (PDPageContentStream stream = new PDPageContentStream(document, page)) {
                    stream.drawImage(image, 0, 0, image.getWidth(), image.getHeight());
                }
            }
            int pages = document.getNumberOfPages();
            if (pages == 0) {
                return -1;
            }
            document.save(target);
            return pages;
        } catch (Exception | OutOfMemoryError e) {
            Logger.error(TAG, "save failed: " + savePath, e);
            target.delete();
            return -1;
        }
    }
}
