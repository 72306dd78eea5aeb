/*
 * Replaces AppCompat's Button, ImageView and TextView with anonymous subclasses that give
 * clickable views a touch-feedback background. Each setOnClickListener override first registers
 * the listener, then sets touch_bg_cycle only if getBackground() is null, so a view with a
 * background from XML or earlier code keeps it. The check runs on every call, including calls with
 * a null listener. It applies only to views that AppCompat inflates through this class.
 */
package cn.norvavio.pdf.share.ui.widgets;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatViewInflater;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import cn.norvavio.pdf.share.R;

public class RippleAppCompatViewInflater extends AppCompatViewInflater {

    @Override
    @NonNull
    protected AppCompatButton createButton(Context context, AttributeSet attrs) {
        // A background set in code after the listener replaces touch_bg_cycle, because the check
        // happens only inside setOnClickListener.
        return new AppCompatButton(context, attrs) {
            @Override
            public void setOnClickListener(@Nullable OnClickListener listener) {
                super.setOnClickListener(listener);
                if (getBackground() == null) {
                    setBackgroundResource(R.drawable.touch_bg_cycle);
                }
            }
        };
    }

    @Override
    @NonNull
    protected AppCompatImageView createImageView(Context context, AttributeSet attrs) {
        return new AppCompatImageView(context, attrs) {
            @Override
            public void setOnClickListener(@Nullable OnClickListener listener) {
                super.setOnClickListener(listener);
                if (getBackground() == null) {
                    setBackgroundResource(R.drawable.touch_bg_cycle);
                }
            }
        };
    }

    @Override
    @NonNull
    protected AppCompatTextView createTextView(Context context, AttributeSet attrs) {

        AppCompatTextView textView = null;
        try {
            textView = new AppCompatTextView(context, attrs) {
                @Override
                public void setOnClickListener(@Nullable OnClickListener listener) {
                    super.setOnClickListener(listener);
                    if (getBackground() == null) {
                        setBackgroundResource(R.drawable.touch_bg_cycle);
                    }
                }
            };
        } catch (Exception e) {
            // If construction fails, the error is logged and rethrown.
            Log.e("Exception", "Failed to create text view", e);
            throw new RuntimeException(e);
        }
        return textView;
    }
}
