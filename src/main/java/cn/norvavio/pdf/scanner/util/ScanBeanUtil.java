package cn.norvavio.pdf.scanner.util;

import cn.norvavio.pdf.scanner.edit.EditImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the scan editor's pictures: a picture of a taken or picked file, and working copies of
 * pictures whose edits can be dropped (releaseBeans deletes their files).
 */
public final class ScanBeanUtil {

    private ScanBeanUtil() {
    }

    /** The picture of the file at path, unedited. */
    public static EditImage createBean(String path) {
        EditImage image = new EditImage();
        image.setOriginPath(path);
        image.setEditPath(path);
        image.setPathKey(path);
        image.setName(new File(path).getName());
        image.setCreateTime(System.currentTimeMillis());
        return image;
    }

    /** A working copy, with its own copy of the edited file. */
    public static EditImage duplicateBean(EditImage image) {
        return image.deepCopy();
    }

    public static ArrayList<EditImage> duplicateBeans(List<EditImage> images) {
        ArrayList<EditImage> copies = new ArrayList<>();
        for (EditImage image : images) {
            copies.add(duplicateBean(image));
        }
        return copies;
    }

    /** Deletes the working copies' files; the taken or picked files stay. */
    public static void releaseBeans(List<EditImage> images) {
        if (images == null) {
            return;
        }
        for (EditImage image : images) {
            if (image.getEditPath() != null && !image.getEditPath().equals(image.getOriginPath())) {
                ScanFileUtil.deleteFile(image.getEditPath());
            }
        }
    }
}
