package cn.norvavio.pdf.picture.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * One picture of an image-to-PDF or scan session: the picked file (path), its untouched source
 * (originPath) and, after cropping or filtering, the edited copy (editPath), with the rotation the
 * user gave it in degrees.
 */
public class PictureItem implements Serializable {
    private String path;
    private String originPath;
    private String editPath;
    private String thumbnailPath;
    private int rotation;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getEditPath() {
        return editPath;
    }

    public void setEditPath(String editPath) {
        this.editPath = editPath;
    }

    /** The picture to show small: the edited copy when there is one, else the picked file. */
    public String getThumbnailPath() {
        if (!TextUtils.isEmpty(thumbnailPath)) {
            return thumbnailPath;
        }
        return getImagePath();
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /** The file that goes into the PDF: the edited copy, else the picked file, else the source. */
    public String getImagePath() {
        if (!TextUtils.isEmpty(editPath)) {
            return editPath;
        }
        return !TextUtils.isEmpty(path) ? path : originPath;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = ((rotation % 360) + 360) % 360;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PictureItem)) {
            return false;
        }
        PictureItem other = (PictureItem) o;
        return Objects.equals(path, other.path) && Objects.equals(originPath, other.originPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, originPath);
    }

    @Override
    public String toString() {
        return "PictureItem{path=" + path + ", edit=" + editPath + ", rotation=" + rotation + "}";
    }
}
