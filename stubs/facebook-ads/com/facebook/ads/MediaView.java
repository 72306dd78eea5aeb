// Stand-in for Facebook Audience Network's MediaView (an ad service, not rebuilt): a plain frame.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
