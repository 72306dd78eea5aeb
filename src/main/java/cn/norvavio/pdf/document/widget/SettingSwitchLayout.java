/*
 * Builds a settings row with a title, a tip and a switch. The constructors read the title and tip
 * strings from XML attributes. onFinishInflate then inflates the row's child layout into this
 * view, fills both text views and keeps the switch. getCheck, setCheck and the binding adapter in
 * this package all reach the switch through that field.
 */
package cn.norvavio.pdf.document.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import cn.norvavio.pdf.document.R;

public class SettingSwitchLayout extends RelativeLayout {
    private String title, tip;

    /**
     * Null until onFinishInflate has run, so getCheck needs inflation first. It is protected so
     * the binding adapter in this package can attach its listener.
     */
    protected SwitchCompat switchButton;

    public SettingSwitchLayout(Context context) {
        this(context, null);
    }

    public SettingSwitchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs, defStyleAttr);
    }

    private void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        // An attribute missing from the XML comes back as null from getString, and the matching
        // text view is later left empty.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingSwitchLayout, defStyleAttr, 0);
        title = typedArray.getString(R.styleable.SettingSwitchLayout_title);
        tip = typedArray.getString(R.styleable.SettingSwitchLayout_tip);
        typedArray.recycle();
    }

    public boolean getCheck() {
        return switchButton.isChecked();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the inflated views become children of this layout and the
        // returned view is this layout itself, so the lookups below search those children.
        View view = layoutInflater.inflate(R.layout.activity_setting_switch_layout, this, true);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvTip = view.findViewById(R.id.tv_tip);

        switchButton = view.findViewById(R.id.switch_btn);

        tvTitle.setText(title);
        tvTip.setText(tip);
    }

    public void setCheck(boolean isCheck) {
        // A call made before onFinishInflate does nothing and the value is not kept for later.
        if (switchButton != null) {
            if (switchButton.isChecked() != isCheck) {
                switchButton.setChecked(isCheck);
            }
        }
    }
}
