package cn.norvavio.base;

import cn.norvavio.base.util.Clipboard;

/**
 * Services of the device the app runs on.
 */
public final class Platform {

    private Platform() {
    }

    /** The system clipboard, or null before the app context is set. */
    public static Clipboard getClipboard() {
        try {
            return new Clipboard(AppContextHolder.getContext());
        } catch (NullPointerException e) {
            return null;
        }
    }
}
