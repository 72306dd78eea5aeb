/*
 * A one-button tip dialog with a checkbox, whose state is reported through a ResultCallback. The
 * view is built once in the constructor, and both show and the button click log an analytics event
 * tagged with the source string. On the button, a ticked checkbox is also saved to
 * TempPreferences, and then the callback, if set, gets the checked state.
 */
package cn.norvavio.pdf.document.saftip;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.analytics.FileClickEvents;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.util.ResultCallback;

public class SafTipDialog extends Dialog {
    private String source;

    private ResultCallback<Boolean> callback;
    private CheckBox checkBox;

    public SafTipDialog(Context context, String source) {
        super(context);
        this.source = source;
        initView();
    }

    private void initView() {
        // A transparent window background, so only the drawable set on the inflated view shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_saf_tip_layout, null);
        view.setBackgroundResource(R.drawable.background_dialog_saf_tip);
        checkBox = view.findViewById(R.id.checkbox);
        // Dims the checkbox to half opacity while unchecked and restores it when checked; the
        // listener fires only on change, so the starting alpha comes from the layout.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox.setAlpha(1.0f);
                } else {
                    checkBox.setAlpha(0.5f);
                }
            }
        });

        view.findViewById(R.id.tv_tip).setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Tapping the tip text toggles the checkbox through performClick, which also runs
                // the alpha listener.
                checkBox.performClick();
            }
        });

        ((TextView) view.findViewById(R.id.enter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击事件
                FileClickEvents.logClick("selectfromfiles_btn", source,
                        null, null);
                // The dialog is dismissed before the result is handled, so the callback runs while
                // the dialog is already closing.
                dismiss();
                if (checkBox.isChecked()) {
                    // An unticked box saves nothing, so a true value stored earlier is kept.
                    TempPreferences.setAdapter11TipShown(getContext(), true);
                }
                if (callback != null) {
                    callback.onResult(checkBox.isChecked());
                }

            }
        });

        setContentView(view);

    }

    public void setCallback(ResultCallback<Boolean> callback) {
        // Must be set before the button is pressed; with no callback the choice is dropped, apart
        // from the saved preference.
        this.callback = callback;
    }

    @Override
    public void show() {
        // The show event is logged after the dialog is displayed, on every call to show.
        super.show();
        // 展示事件
        FileClickEvents.logShow("selectfromfiles_popups",
                source, null, null);
    }
}
