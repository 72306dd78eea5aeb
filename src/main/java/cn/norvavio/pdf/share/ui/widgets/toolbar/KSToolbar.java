package cn.norvavio.pdf.share.ui.widgets.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * The app's title bar: a back button on the left, a title, and on the right two icon buttons, a
 * text button and a search icon, each shown once it is set up. In search mode the title gives way
 * to a text field.
 */
public class KSToolbar extends Toolbar {

    /** Back button clicks. */
    public interface OnLeftButtonClickListener extends View.OnClickListener {
    }

    /** Right icon button clicks. */
    public interface OnRightButtonOneClickListener extends View.OnClickListener {
    }

    /** Clicks on one of the bar's buttons. */
    public interface OnToolbarClickListener extends View.OnClickListener {
    }

    /** Text typed into the search field, as TextWatcher.onTextChanged gives it. */
    public interface OnTextChangedListener {
        void onTextChanged(CharSequence text, int start, int before, int count);
    }

    private final ImageView rightButtonOne;
    private final ImageView rightButtonTwo;
    private final TextView rightButtonText;
    private final ImageView searchIcon;
    private EditText editText;
    private OnTextChangedListener searchListener;
    private boolean leftButtonEnabled = true;

    public KSToolbar(Context context) {
        this(context, null);
    }

    public KSToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public KSToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getNavigationIcon() == null) {
            setNavigationIcon(ContextCompat.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material));
        }
        searchIcon = addEndButton(new ImageView(context));
        searchIcon.setImageResource(androidx.appcompat.R.drawable.abc_ic_search_api_material);
        searchIcon.setOnClickListener(v -> getEditText().requestFocus());
        rightButtonText = addEndButton(new TextView(context));
        rightButtonOne = addEndButton(new ImageView(context));
        rightButtonTwo = addEndButton(new ImageView(context));
    }

    private <T extends View> T addEndButton(T view) {
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setVisibility(GONE);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL);
        addView(view, params);
        return view;
    }

    public void setOnLeftButtonClickListener(View.OnClickListener listener) {
        setNavigationOnClickListener(listener == null ? null : v -> {
            if (leftButtonEnabled) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Taps on the title: the title text takes no clicks of its own, so they reach the bar, while
     * the buttons keep theirs.
     */
    public void setOnTitleEventListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /** While disabled, the back button ignores clicks. */
    public void setLeftButtonClickEnabled(boolean enabled) {
        leftButtonEnabled = enabled;
    }

    public void setRightButtonIconOne(Drawable drawable) {
        rightButtonOne.setImageDrawable(drawable);
        rightButtonOne.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setRightButtonIconOne(int drawableRes) {
        setRightButtonIconOne(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    public void setRightButtonIconOneVisible(boolean visible) {
        rightButtonOne.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnRightButtonOneClickListener(View.OnClickListener listener) {
        rightButtonOne.setOnClickListener(listener);
    }

    /** Redraws the first right button (e.g. after its red-dot state changed), then runs the callback. */
    public void refreshRightButtonOne(Runnable onRefreshed) {
        rightButtonOne.post(() -> {
            rightButtonOne.refreshDrawableState();
            rightButtonOne.invalidate();
            if (onRefreshed != null) {
                onRefreshed.run();
            }
        });
    }

    public void setRightButtonIconTwo(Drawable drawable) {
        rightButtonTwo.setImageDrawable(drawable);
        rightButtonTwo.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setOnRightButtonTwoClickListener(View.OnClickListener listener) {
        rightButtonTwo.setOnClickListener(listener);
    }

    public ImageView getRightButtonOne() {
        return rightButtonOne;
    }

    public void setRightButtonText(CharSequence text) {
        rightButtonText.setText(text);
        rightButtonText.setGravity(Gravity.CENTER);
        rightButtonText.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setRightButtonText(int textRes) {
        setRightButtonText(getResources().getText(textRes));
    }

    public void setOnRightButtonTextClickListener(View.OnClickListener listener) {
        rightButtonText.setOnClickListener(listener);
    }

    public void setShowSearchIcon(boolean show) {
        searchIcon.setVisibility(show ? VISIBLE : GONE);
    }

    /** The search field; asking for it turns search mode on (the field takes the title's place). */
    public EditText getEditText() {
        if (editText == null) {
            editText = new EditText(getContext());
            editText.setSingleLine(true);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (searchListener != null) {
                        searchListener.onTextChanged(s, start, before, count);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            addView(editText, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
            setTitle(null);
            searchIcon.setVisibility(GONE);
        }
        return editText;
    }

    public void setOnSearchInputEventListener(OnTextChangedListener listener) {
        searchListener = listener;
        getEditText();
    }
}
