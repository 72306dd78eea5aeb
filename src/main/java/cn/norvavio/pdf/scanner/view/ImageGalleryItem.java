/*
 * Shows one gallery page: the constructor stacks a picture, a delete label at the top end corner
 * and a full-size add-page label, and setImagePath switches between picture mode and add-page mode
 * by visibility alone. Each call to setImagePath gets a new request number, and a decoded picture
 * is shown only if no later call has started meanwhile, so quick rebinding of a reused item never
 * shows an older page. The listener hears of every finished decode that is still current.
 */
package cn.norvavio.pdf.scanner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.scanner.d.TaskRunner;
import cn.norvavio.pdf.scanner.util.BitmapDecoder;

/**
 * One page of the edit gallery: the page's edited picture with a delete button, or, without a
 * picture, the trailing page that adds pictures.
 */
public class ImageGalleryItem extends FrameLayout {
    /**
     * Pixel cap for the decode: the picture is halved until width times height fits, e.g.
     * 4000x3000 (12,000,000) goes to sample 2, giving 2000x1500 (3,000,000).
     */
    private static final long MAX_PIXELS = 4000000L;
    private final ImageView imageView;
    private final TextView deleteView;
    private final TextView addPageView;
    private BitmapShownListener listener;
    /**
     * Counter of setImagePath calls; a decode result is only shown when its number still equals
     * this.
     */
    private int requestId;

    /** Told each time a picture is shown. */
    public interface BitmapShownListener {
        void onBitmapShown();
    }

    public ImageGalleryItem(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        deleteView = new TextView(context);
        deleteView.setText(R.string.scan_edit_delete);
        deleteView.setTextColor(getResources().getColor(R.color.white));
        // The padding values are raw pixels, not dp.
        deleteView.setPadding(24, 24, 24, 24);
        addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        addPageView = new TextView(context);
        addPageView.setText(R.string.scan_edit_add_page);
        addPageView.setTextColor(getResources().getColor(R.color.white));
        addPageView.setGravity(Gravity.CENTER);
        addView(addPageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes the picture off the main thread and shows it; null makes this the add page.
     */
    public void setImagePath(String path) {
        // Taken before any early return, so switching to the add page also outdates any decode
        // still running.
        int request = ++requestId;
        boolean addPage = path == null;
        imageView.setVisibility(addPage ? GONE : VISIBLE);
        deleteView.setVisibility(addPage ? GONE : VISIBLE);
        addPageView.setVisibility(addPage ? VISIBLE : GONE);
        if (addPage) {
            return;
        }
        TaskRunner.runInBackground(() -> {
            Bitmap bitmap = BitmapDecoder.decodeBitmap(path, MAX_PIXELS);
            TaskRunner.runOnUi(() -> {
                // Drops the result of any decode started before a later setImagePath call.
                if (request == requestId) {
                    showBitmap(bitmap);
                }
            });
        });
    }

    public void showBitmap(Bitmap bitmap) {
        // On a null bitmap the previous picture stays on screen, yet the listener is still told.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        if (listener != null) {
            listener.onBitmapShown();
        }
    }

    public void setListener(BitmapShownListener listener) {
        this.listener = listener;
    }

    public void setOnAddClick(View.OnClickListener l) {
        addPageView.setOnClickListener(l);
    }

    public void setOnDeleteClick(View.OnClickListener l) {
        deleteView.setOnClickListener(l);
    }
}
