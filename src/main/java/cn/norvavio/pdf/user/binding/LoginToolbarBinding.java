/*
 * Holds the four views of a login toolbar layout and a bindable AvatarPresenter slot; a concrete
 * subclass supplies the views through the constructor and implements setViewModel.
 */
package cn.norvavio.pdf.user.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.user.login.AvatarPresenter;

public abstract class LoginToolbarBinding extends BoundLayoutBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView logoImage;
    @Bindable
    protected AvatarPresenter viewModel;

    protected LoginToolbarBinding(Object object, View view, int localFieldCount, LinearLayout linearLayout, KSToolbar kSToolbar, TextView textView, ImageView imageView) {
        // localFieldCount is passed up unchanged as the number of observable slots the subclass
        // uses.
        super(object, view, localFieldCount);
        this.rootLayout = linearLayout;
        this.toolbar = kSToolbar;
        this.titleText = textView;
        this.logoImage = imageView;
    }

    abstract public void setViewModel(@Nullable AvatarPresenter avatarPresenter);
}
