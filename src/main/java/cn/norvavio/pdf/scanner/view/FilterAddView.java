/*
 * Inflates a panel with take and select areas and reports taps on each to a FilterAddListener. The
 * panel starts at zero alpha, still laid out and still able to receive clicks.
 */
package cn.norvavio.pdf.scanner.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.norvavio.pdf.scanner.R;

public class FilterAddView extends LinearLayout {
    private FilterAddListener listener;

    public interface FilterAddListener {
        void onTake();

        void onSelect();
    }

    public FilterAddView(Context context) {
        super(context);
        initViews();
    }

    public FilterAddView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FilterAddView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_scanner_filter_add, this);
        findViewById(R.id.take_layout).setOnClickListener(this::onTakeClick);
        findViewById(R.id.select_layout).setOnClickListener(this::onSelectClick);
        // A zero-duration animator from 0 to 0 sets alpha to 0 at once, leaving any fade-in to
        // whoever animates ALPHA later.
        ObjectAnimator.ofFloat(this, View.ALPHA, 0.0f, 0.0f).setDuration(0).start();

    }

    private void onTakeClick(View v) {
        // Taps made before a listener is set are dropped.
        if(listener != null) listener.onTake();
    }

    private void onSelectClick(View view) {
        if(listener != null) listener.onSelect();
    }

    public void setFilterAddListener(FilterAddListener listener) {
        this.listener = listener;
    }
}
