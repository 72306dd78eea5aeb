/*
 * Draws an animated GIF decoded as an android.graphics.Movie, picking the frame from elapsed
 * uptime and requesting another draw after each one while the movie has a duration. When decoding
 * gives no usable movie, it draws the still bitmap instead. Alpha and colour filter go into the
 * one Paint that both paths share.
 */
package com.mopub.nativeads.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;

/**
 * Plays the GIF file at the given path, stretched to its bounds and looping; where the file does
 * not decode as a movie, it shows the given first frame instead.
 */
public class GifDrawable extends android.graphics.drawable.Drawable {

    private final Movie movie;
    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Zero means not started; the first draw that shows the movie sets it, and the animation clock
     * counts from there.
     */
    private long startTime;

    public GifDrawable(String path, Bitmap firstFrame) {
        this.movie = path == null ? null : Movie.decodeFile(path);
        this.firstFrame = firstFrame;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            long now = SystemClock.uptimeMillis();
            if (startTime == 0) {
                startTime = now;
            }
            int duration = movie.duration();
            // The position loops by modulo: with a 1000 ms movie and 2350 ms elapsed, the frame
            // time is 350. A zero duration pins it at 0.
            movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            // Width and height scale separately, so the aspect ratio is not kept: a 100x50 movie
            // in 300x300 bounds scales by 3 and 6.
            canvas.scale((float) bounds.width() / movie.width(), (float) bounds.height() / movie.height());
            movie.draw(canvas, 0, 0, paint);
            canvas.restore();
            // Each draw schedules the next one through invalidateSelf, which keeps the animation
            // running; a movie with no duration is drawn once.
            if (duration > 0) {
                invalidateSelf();
            }
        } else if (firstFrame != null) {
            canvas.drawBitmap(firstFrame, null, bounds, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // A decoded movie's size wins even when it is 0; -1 is Drawable's value for having no
        // intrinsic size.
        return movie != null ? movie.width() : firstFrame != null ? firstFrame.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return movie != null ? movie.height() : firstFrame != null ? firstFrame.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because GIF frames and the set alpha can leave pixels partly
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
