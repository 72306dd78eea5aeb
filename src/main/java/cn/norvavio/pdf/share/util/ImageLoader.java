/*
 * Passes a path and options straight to FileShareUtil.loadImage and hands out FileShareUtil's
 * default options, so both behave as that class does.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

/**
 * Pictures and thumbnails from paths, through {@link FileShareUtil}.
 */
public class ImageLoader {

    public static RequestOptions defaultOptions() {
        return FileShareUtil.defaultOptions();
    }

    public static void load(Context context, String path, ImageView view, RequestOptions options) {
        FileShareUtil.loadImage(context, path, view, options);
    }
}
