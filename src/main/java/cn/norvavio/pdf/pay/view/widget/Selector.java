/*
 * Base for clickable frames whose single content view a subclass supplies through
 * createContentView. Each constructor runs setupView, which adds that view to fill the frame and
 * registers the frame as its own click listener, so subclasses react to taps by overriding
 * onClick.
 */
package cn.norvavio.pdf.pay.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.pay.R;

public abstract class Selector extends FrameLayout implements View.OnClickListener {


    public Selector(@NonNull Context context) {
        super(context);

        setupView(context, null);
    }

    public Selector(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setupView(context, attrs);
    }

    public Selector(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupView(context, attrs);
    }

    private void setupView(Context context, AttributeSet attrs) {
        // add content view
        addView(createContentView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setOnClickListener(this);

        // get custom style
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectorView);
            typedArray.recycle();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called from the superclass constructors, before the subclass's field initializers and
     * constructor body run, so an implementation must not depend on subclass fields.
     */
    protected abstract View createContentView();
}
