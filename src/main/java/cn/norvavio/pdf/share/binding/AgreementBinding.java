package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AgreementBinding extends ViewDataBinding {
    @NonNull
    public final TextView adsPromptDesc;
    @NonNull
    public final Button agreeButton;
    @NonNull
    public final CheckBox agreementCheckBox;
    @NonNull
    public final ImageView appLogo;
    @NonNull
    public final TextView appTitle;
    @NonNull
    public final TextView description;
    @NonNull
    public final RelativeLayout itemsLayout;
    @NonNull
    public final TextView endUserText;
    @NonNull
    public final TextView privacyText;

    /**
     * Arguments run in field order. itemsLayout is a RelativeLayout, and the privacy text comes
     * last, after the end-user text.
     */
    protected AgreementBinding(Object obj, View view, int i, TextView textView, Button button,
        CheckBox checkBox,
        ImageView imageView, TextView textView2, TextView textView3,
        RelativeLayout relativeLayout, TextView textView4, TextView textView5) {
        super(obj, view, i);
        this.adsPromptDesc = textView;
        this.agreeButton = button;
        this.agreementCheckBox = checkBox;
        this.appLogo = imageView;
        this.appTitle = textView2;
        this.description = textView3;
        this.itemsLayout = relativeLayout;
        this.endUserText = textView4;
        this.privacyText = textView5;
    }

}
