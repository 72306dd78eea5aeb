package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import cn.norvavio.pdf.share.R;

import java.io.File;

/**
 * Loads images into views through Glide: urls, files, resources and drawables, with the app's
 * option sets.
 */
public class FileShareUtil {

    /** Cached on disk and in memory. */
    public static RequestOptions defaultOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions getDefaultOptions() {
        return defaultOptions();
    }

    /** Read anew, for an image that changed under the same url (a new avatar). */
    public static RequestOptions refreshOptions() {
        return new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /** A round avatar; the plain default one while it loads, or where the account has none. */
    public static RequestOptions avatarOptions() {
        return defaultOptions().circleCrop().placeholder(R.drawable.default_header);
    }

    /** A drawable in hand: nothing to cache on disk. */
    public static RequestOptions drawableOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate();
    }

    /** A round image read anew, shown while a picked file is uploaded. */
    public static RequestOptions getPlaceholder() {
        return refreshOptions().circleCrop();
    }

    public static void loadUrl(Context context, String url, ImageView view, RequestOptions options) {
        loadImage(context, url, view, options);
    }

    public static void loadResource(Context context, int resId, ImageView view, RequestOptions options) {
        loadImage(context, resId, view, options);
    }

    public static void loadDrawable(Context context, Drawable drawable, ImageView view, RequestOptions options) {
        loadImage(context, drawable, view, options);
    }

    public static void setImageFromFile(Context context, File file, ImageView view, RequestOptions options) {
        loadImage(context, file, view, options);
    }

    /** source: a url or path String, a File, a resource id, a Drawable, a Uri or a Bitmap. */
    public static void loadImage(Context context, Object source, ImageView view, RequestOptions options) {
        RequestBuilder<Drawable> request = Glide.with(context).load(source);
        if (options != null) {
            request = request.apply(options);
        }
        request.into(view);
    }

    /** The same, at size x size pixels. */
    public static void loadImage(Context context, Object source, ImageView view, RequestOptions options, int size) {
        loadImage(context, source, view, (options == null ? new RequestOptions() : options).override(size));
    }
}
