package cn.norvavio.pdf.scanner.util;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.scanner.edit.EditImage;

import java.io.File;
import java.util.UUID;

/**
 * Where the scan editor keeps its working copies of the pictures: the app's cache, folder
 * "scan_edit".
 */
public final class ScanPathHelper {

    private ScanPathHelper() {
    }

    /**
     * @param copy true for an edit copy of the image (the only kind made)
     * @return a new file path for a copy of the image, with its file's extension
     */
    public static String createPath(EditImage image, boolean copy) {
        File dir = new File(AppContextHolder.getContext().getCacheDir(), "scan_edit");
        dir.mkdirs();
        String source = image.getEditPath() != null ? image.getEditPath() : image.getOriginPath();
        int dot = source == null ? -1 : source.lastIndexOf('.');
        String extension = dot < 0 || dot < source.lastIndexOf(File.separatorChar) ? ".jpg" : source.substring(dot);
        return new File(dir, UUID.randomUUID() + extension).getPath();
    }
}
