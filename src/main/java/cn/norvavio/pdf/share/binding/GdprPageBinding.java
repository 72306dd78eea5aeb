/*
 * Keeps the six id'd views of the consent page as final fields set once in the constructor: the
 * prompt text, app icon, app name, agree button, description and privacy policy text. The root and
 * the field count pass on to BoundLayoutBinding.
 */
package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of layout gdpr_page: its views by id.
 */
public abstract class GdprPageBinding extends BoundLayoutBinding {
    @NonNull
    public final TextView adsPromptDes;
    @NonNull
    public final ImageView appIcon;
    @NonNull
    public final TextView appName;
    @NonNull
    public final Button btnAgree;
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView privacyPolicy;

    /**
     * The six view arguments come in the order GdprPageBindingImpl casts slots 1 to 6, with
     * adsPromptDes first and privacyPolicy last.
     */
    protected GdprPageBinding(Object bindingComponent, View root, int localFieldCount, TextView adsPromptDes, ImageView appIcon, TextView appName, Button btnAgree, TextView description, TextView privacyPolicy) {
        super(bindingComponent, root, localFieldCount);
        this.adsPromptDes = adsPromptDes;
        this.appIcon = appIcon;
        this.appName = appName;
        this.btnAgree = btnAgree;
        this.description = description;
        this.privacyPolicy = privacyPolicy;
    }
}
