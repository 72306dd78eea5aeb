package cn.norvavio.pdf.picture.data;

import android.graphics.Bitmap;

import cn.norvavio.pdf.picture.manager.PictureDataManager;
import cn.norvavio.pdf.picture.manager.PictureFiles;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures one page works on (the camera's shots, the preview's pages), kept apart from the
 * session's pictures until applyChanges() writes them back to PictureDataManager. An item
 * listener (the preview's pager) hears of removals.
 */
public class PictureEditSession {

    /** Told when a picture of the session goes away or is changed. */
    public interface ItemListener {
        void onItemUpdated(PictureItem item);

        void removeItem(PictureItem item);
    }

    private final List<PictureItem> items = new ArrayList<>();
    private ItemListener listener;
    private boolean changed = false;

    /** Takes the pictures of the session afresh. */
    public void load() {
        items.clear();
        items.addAll(PictureDataManager.getInstance().getPictures());
        changed = false;
    }

    public List<PictureItem> getItems() {
        return items;
    }

    public List<PictureItem> getPictures() {
        return items;
    }

    public void setPictures(List<PictureItem> pictures) {
        items.clear();
        items.addAll(pictures);
        changed = true;
    }

    public void add(PictureItem item) {
        items.add(item);
        changed = true;
    }

    public int getCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public PictureItem getItem(int index) {
        return items.get(index);
    }

    public void removeAt(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        PictureItem item = items.remove(index);
        changed = true;
        if (listener != null) {
            listener.removeItem(item);
        }
    }

    public boolean hasChanges() {
        return changed;
    }

    /**
     * Writes the pictures, in their order, back to the session; a turned picture is written turned
     * as an edited copy, which becomes its file (the PDF is made from the pictures' files).
     */
    public void applyChanges() {
        for (PictureItem item : items) {
            if (item.getRotation() % 360 == 0) {
                continue;
            }
            Bitmap turned = PictureFiles.readTurned(item);
            String path = turned == null ? null : PictureFiles.writeEdited(turned);
            if (path != null) {
                item.setPath(path);
                item.setEditPath(path);
                item.setRotation(0);
            }
        }
        PictureDataManager.getInstance().setPictures(new ArrayList<>(items));
        changed = false;
    }

    public void setAdapter(ItemListener listener) {
        this.listener = listener;
    }
}
