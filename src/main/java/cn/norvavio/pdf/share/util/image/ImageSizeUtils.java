package cn.norvavio.pdf.share.util.image;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The size an image view will show an image at: its laid-out size, else the exact size its
 * layout params ask for, else 0 (not known until it is measured).
 */
public class ImageSizeUtils {

    public static int getWidth(ImageView imageView) {
        if (imageView.getWidth() > 0) {
            return imageView.getWidth();
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        return params != null && params.width > 0 ? params.width : 0;
    }

    public static int getHeight(ImageView imageView) {
        if (imageView.getHeight() > 0) {
            return imageView.getHeight();
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        return params != null && params.height > 0 ? params.height : 0;
    }
}
