package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The camera preview surface. It keeps the aspect ratio of the preview size given to
 * {@link #setAspectRatio(int, int)}, fitting inside the space its parent offers.
 */
public class AutoFitTextureView extends TextureView {

    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context) {
        super(context);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the aspect ratio of the view. Only the ratio of width to height counts, not their sizes.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int[] size = fitToRatio(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec), ratioWidth, ratioHeight);
        setMeasuredDimension(size[0], size[1]);
    }

    /**
     * The largest size within width x height that has the ratio ratioWidth:ratioHeight, or
     * width x height itself while no ratio is set.
     */
    static int[] fitToRatio(int width, int height, int ratioWidth, int ratioHeight) {
        if (ratioWidth == 0 || ratioHeight == 0) {
            return new int[]{width, height};
        } else if (width < height * ratioWidth / ratioHeight) {
            return new int[]{width, width * ratioHeight / ratioWidth};
        }
        return new int[]{height * ratioWidth / ratioHeight, height};
    }
}
