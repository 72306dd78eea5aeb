package cn.norvavio.pdf.viewer.annotation.link;

import android.content.Context;

/** What a tapped link does, for the links that the hyperlink handler leaves to its caller. */
public interface LinkAction {
    void execute(Context context);
}
