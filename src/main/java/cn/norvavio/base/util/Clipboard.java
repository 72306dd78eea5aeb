package cn.norvavio.base.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The system clipboard's text.
 */
public final class Clipboard {

    private final ClipboardManager manager;

    public Clipboard(Context context) {
        manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** The text on the clipboard, or null when it holds none. */
    public CharSequence getText() {
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        return clip.getItemAt(0).getText();
    }

    public void setText(String text) {
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
