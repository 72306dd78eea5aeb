package cn.norvavio.pdf.scanner.util;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.scanner.model.ScanShape;

import java.io.File;

/**
 * Files and crop shapes of the scan editor's working copies.
 */
public final class ScanFileUtil {

    private ScanFileUtil() {
    }

    public static boolean copyFile(File from, File to) {
        return FileUtil2.copyFile(from, to);
    }

    public static boolean deleteFile(String path) {
        return path != null && FileUtil2.deleteFile(path);
    }

    /** A shape with the same corners, size, rotation and picture, that can be moved apart. */
    public static ScanShape copyShape(ScanShape shape) {
        ScanShape copy = new ScanShape();
        if (shape == null) {
            return copy;
        }
        copy.setpLT(shape.getpLT());
        copy.setpRT(shape.getpRT());
        copy.setpRB(shape.getpRB());
        copy.setpLB(shape.getpLB());
        copy.updateCenterPoint();
        copy.setFullSize(shape.getmFullPointWidth(), shape.getmFullPointHeight());
        copy.setRotation(shape.getRotation());
        copy.setIsQuadrangle(shape.isQuadrangle());
        copy.setFill(shape.getFill());
        return copy;
    }
}
