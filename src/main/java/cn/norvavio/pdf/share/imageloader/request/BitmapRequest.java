package cn.norvavio.pdf.share.imageloader.request;

import android.widget.ImageView;

import cn.norvavio.pdf.share.util.image.ImageSizeUtils;

/**
 * One image to load: its uri (scheme://...) and the view it is shown in, at that view's size.
 */
public class BitmapRequest {
    public final String imageUri;
    private final ImageView imageView;
    private final int width;
    private final int height;

    public BitmapRequest(ImageView imageView, String imageUri) {
        this.imageView = imageView;
        this.imageUri = imageUri;
        this.width = ImageSizeUtils.getWidth(imageView);
        this.height = ImageSizeUtils.getHeight(imageView);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The uri's scheme, the part before "://", which names the loader. */
    public String getScheme() {
        int end = imageUri == null ? -1 : imageUri.indexOf("://");
        return end < 0 ? "" : imageUri.substring(0, end);
    }
}
