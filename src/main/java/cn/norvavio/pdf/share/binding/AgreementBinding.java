/*
 * Gives typed access to the views of an agreement screen: an app logo and title, a description, an
 * items container, a checkbox, privacy and end-user texts, an agree button and an ads prompt. A
 * subclass finds the views and passes them to the protected constructor, which stores each one
 * once in a final field.
 */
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
     * The subclass must pass the views in the order declared here, not layout order. Several
     * parameters share the TextView type, so a swapped pair would still compile.
     */
    protected AgreementBinding(Object bindingComponent, View root, int localFieldCount, TextView adsPromptDesc, Button agreeButton,
        CheckBox agreementCheckBox,
        ImageView appLogo, TextView appTitle, TextView description,
        RelativeLayout itemsLayout, TextView endUserText, TextView privacyText) {
        super(bindingComponent, root, localFieldCount);
        this.adsPromptDesc = adsPromptDesc;
        this.agreeButton = agreeButton;
        this.agreementCheckBox = agreementCheckBox;
        this.appLogo = appLogo;
        this.appTitle = appTitle;
        this.description = description;
        this.itemsLayout = itemsLayout;
        this.endUserText = endUserText;
        this.privacyText = privacyText;
    }

}
