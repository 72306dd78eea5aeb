package cn.norvavio.pdf.picture.manager;

import cn.norvavio.pdf.picture.data.PictureItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pictures of the current image-to-PDF or scan session, in page order, shared by the gallery,
 * camera, list, preview and adjust screens. Observers hear of each added, removed or changed
 * picture.
 */
public final class PictureDataManager {

    /** Told of every change to the pictures. */
    public interface Listener {
        void onPictureAdded(PictureItem item);

        void onPictureRemoved(PictureItem item);

        void onPictureChanged(PictureItem item);
    }

    private static final PictureDataManager INSTANCE = new PictureDataManager();

    private final List<PictureItem> pictures = new CopyOnWriteArrayList<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private PictureDataManager() {
    }

    public static PictureDataManager getInstance() {
        return INSTANCE;
    }

    public int getCount() {
        return pictures.size();
    }

    /** The pictures themselves, in page order: a reorder written into it stays. */
    public List<PictureItem> getPictures() {
        return pictures;
    }

    public ArrayList<String> getPicturePaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (PictureItem item : pictures) {
            paths.add(item.getImagePath());
        }
        return paths;
    }

    public void add(PictureItem item) {
        pictures.add(item);
        for (Listener listener : listeners) {
            listener.onPictureAdded(item);
        }
    }

    /** Adds the pictures that are not there yet, in the given order. */
    public void addPictures(List<PictureItem> items) {
        for (PictureItem item : items) {
            if (!pictures.contains(item)) {
                add(item);
            }
        }
    }

    /** Replaces the pictures with the given ones. */
    public void setPictures(List<PictureItem> items) {
        clear();
        addPictures(items);
    }

    public void remove(PictureItem item) {
        if (pictures.remove(item)) {
            for (Listener listener : listeners) {
                listener.onPictureRemoved(item);
            }
        }
    }

    /** Removes the picture at index; an index out of range removes nothing. */
    public void remove(int index) {
        if (index >= 0 && index < pictures.size()) {
            remove(pictures.get(index));
        }
    }

    public void clear() {
        for (PictureItem item : new ArrayList<>(pictures)) {
            remove(item);
        }
    }

    public void addObserver(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeObserver(Listener listener) {
        listeners.remove(listener);
    }
}
