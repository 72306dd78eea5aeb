package cn.norvavio.pdf.picture.data;

/**
 * One image of the phone's media store as the gallery lists it: its picture, the folder (bucket)
 * it lies in and when it was last changed.
 */
public class MediaEntry {
    private final PictureItem item;
    private final String folderId;
    private final long dateModified;

    public MediaEntry(String path, String folderId, long dateModified) {
        this.item = new PictureItem();
        this.item.setPath(path);
        this.folderId = folderId;
        this.dateModified = dateModified;
    }

    public PictureItem getItem() {
        return item;
    }

    public String getFolderId() {
        return folderId;
    }

    public long getDateModified() {
        return dateModified;
    }
}
