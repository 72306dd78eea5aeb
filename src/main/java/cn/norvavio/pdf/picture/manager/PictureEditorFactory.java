package cn.norvavio.pdf.picture.manager;

import android.app.Activity;

import cn.norvavio.pdf.picture.data.PictureEditSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each picture page its editing session, one a page name for as long as the picture
 * screens are open; release() drops them all when the host activity goes.
 */
public final class PictureEditorFactory {

    private static final PictureEditorFactory INSTANCE = new PictureEditorFactory();

    private final Map<String, PictureEditSession> sessions = new HashMap<>();

    private PictureEditorFactory() {
    }

    public static PictureEditorFactory getInstance() {
        return INSTANCE;
    }

    /** The session of the page named tag, made on first use. */
    public synchronized PictureEditSession obtain(Activity activity, String tag) {
        PictureEditSession session = sessions.get(tag);
        if (session == null) {
            session = new PictureEditSession();
            sessions.put(tag, session);
        }
        return session;
    }

    public PictureEditSession getSession(Activity activity, Class<?> page) {
        return obtain(activity, page.getSimpleName());
    }

    public PictureEditSession createEditor(Activity activity, String tag) {
        return obtain(activity, tag);
    }

    public synchronized void release() {
        sessions.clear();
    }
}
