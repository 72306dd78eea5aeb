/*
 * Shows a price card: a layout inflated once and filled in from XML attributes and from setters.
 * The constructor copies the PayButtonView styleable values into fields, then bindViews inflates
 * the card, adds it as a child and pushes each set field into its view. In bindViews a null
 * drawable, an empty string or a color of 0 counts as unset and leaves the layout's own value. The
 * setters apply whatever they are given and use binding, which exists from the end of the
 * constructor on.
 */
package cn.norvavio.pdf.pay.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.TintTypedArray;
import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.binding.PriceCardBaseBinding;

/**
 * TintTypedArray is a restricted AppCompat API; the annotation silences the lint check for its use
 * in the constructor.
 */
@SuppressLint("RestrictedApi")
public class PayButtonView extends LinearLayout {

    /**
     * The inflated card; bindViews inflates only while this is null, so calling it again refills
     * the views without adding a second copy.
     */
    private View contentView;

    /**
     * Each field feeds one view of the binding: titleName and titleColor go to tvUnit,
     * titleNumName and titleNumColor to tvOldPrice, disPriceColor to tvSubtitle, defaultPriceColor
     * to tvTitle, priceColor to tvDiscount, llPriceBackground to llPrice and itemBackground to
     * llRoot.
     */
    private String titleName;
    private String titleNumName;
    private int titleColor;
    private int titleNumColor;
    private int disPriceColor;
    private int defaultPriceColor;
    private int priceColor;
    private Drawable llPriceBackground;
    private Drawable itemBackground;

    private PriceCardBaseBinding binding;

    public PayButtonView(Context context) {
        this(context, null);
    }

    public PayButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TintTypedArray a = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.PayButtonView, defStyleAttr, 0);

        this.titleName = a.getString(R.styleable.PayButtonView_item_title_text_name);
        this.titleNumName = a.getString(R.styleable.PayButtonView_item_title_num_text);

        // A missing color reads as 0, which bindViews treats as not set, so an attribute set to a
        // fully transparent color (also 0) is ignored the same way.
        titleColor = a.getColor(R.styleable.PayButtonView_item_title_text_color, 0);
        titleNumColor = a.getColor(R.styleable.PayButtonView_item_title_num_text_color, 0);
        this.disPriceColor = a.getColor(R.styleable.PayButtonView_item_tv_dis_price_color, 0);
        this.defaultPriceColor = a.getColor(R.styleable.PayButtonView_item_tv_default_price_color, 0);
        this.priceColor = a.getColor(R.styleable.PayButtonView_item_tv_price_color, 0);

        this.llPriceBackground = a.getDrawable(R.styleable.PayButtonView_item_ll_price_background);
        this.itemBackground = a.getDrawable(R.styleable.PayButtonView_item_background);

        a.recycle();

        bindViews();

        afterInit();
    }

    private void afterInit() {
        if (isInEditMode()) {
            return;
        }
    }

    private void bindViews() {
        if (contentView == null) {
            // Inflated without a parent, so the root's own layout params are not used; addView
            // below gives it full width and wrapped height.
            contentView = View.inflate(getContext(), R.layout.view_pay_button_layout, null);
            binding = DataBindingUtil.bind(contentView);
            addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (this.itemBackground != null) {
            binding.llRoot.setBackground(this.itemBackground);
        }

        if (this.llPriceBackground != null) {
            binding.llPrice.setBackground(this.llPriceBackground);
        }

        if (!TextUtils.isEmpty(this.titleName)) {
            binding.tvUnit.setText(this.titleName);
        }

        if (!TextUtils.isEmpty(this.titleNumName)) {
            binding.tvOldPrice.setText(this.titleNumName);
        }

        if (this.titleColor != 0) {
            binding.tvUnit.setTextColor(this.titleColor);
        }

        if (this.titleNumColor != 0) {
            binding.tvOldPrice.setTextColor(this.titleNumColor);
        }

        if (this.disPriceColor != 0) {
            binding.tvSubtitle.setTextColor(this.disPriceColor);
        }

        if (this.defaultPriceColor != 0) {
            binding.tvTitle.setTextColor(this.defaultPriceColor);
        }

        if (this.priceColor != 0) {
            binding.tvDiscount.setTextColor(this.priceColor);
        }
    }

    /**
     * Each setter stores the value and updates its view at once, and unlike bindViews it applies a
     * color of 0 instead of skipping it.
     */
    public void setDefaultPriceColor(int defaultPriceColor) {
        this.defaultPriceColor = defaultPriceColor;
        binding.tvTitle.setTextColor(this.defaultPriceColor);
    }

    public void setDisPriceColor(int disPriceColor) {
        this.disPriceColor = disPriceColor;
        binding.tvSubtitle.setTextColor(this.disPriceColor);
    }

    public void setItemBackground(Drawable itemBackground) {
        this.itemBackground = itemBackground;
        binding.llRoot.setBackground(this.itemBackground);
    }

    public void setLlPriceBackground(Drawable llPriceBackground) {
        this.llPriceBackground = llPriceBackground;
        binding.llPrice.setBackground(llPriceBackground);
    }

    public void setPriceColor(int priceColor) {
        this.priceColor = priceColor;
        binding.tvDiscount.setTextColor(this.priceColor);
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        binding.tvUnit.setTextColor(this.titleColor);
    }

    /**
     * An empty or null name is still applied here, which clears tvUnit's text, whereas the
     * constructor path would leave the layout's text.
     */
    public void setTitleName(String titleName) {
        this.titleName = titleName;

        binding.tvUnit.setText(this.titleName);
    }

    public void setTitleNumColor(int titleNumColor) {
        this.titleNumColor = titleNumColor;
        binding.tvOldPrice.setTextColor(this.titleNumColor);
    }

    public void setTitleNumName(String titleNumName) {
        this.titleNumName = titleNumName;

        binding.tvOldPrice.setText(this.titleNumName);
    }
}
