package cn.norvavio.pdf.picture.manager;

import cn.norvavio.pdf.picture.data.PictureEditSession;
import cn.norvavio.pdf.picture.data.PictureItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a page's picture session as it now stands on disk: pictures whose files were thrown away
 * leave the session, so the page that opens it next shows only the pictures that are there.
 */
public final class PreviewManager {

    private static final PreviewManager INSTANCE = new PreviewManager();

    private PreviewManager() {
    }

    public static PreviewManager getInstance() {
        return INSTANCE;
    }

    public void savePreviewModel(PictureEditSession session) {
        List<PictureItem> kept = new ArrayList<>();
        for (PictureItem item : session.getPictures()) {
            if (item != null && new File(item.getImagePath()).exists()) {
                kept.add(item);
            }
        }
        if (kept.size() != session.getCount()) {
            session.setPictures(kept);
        }
    }
}
