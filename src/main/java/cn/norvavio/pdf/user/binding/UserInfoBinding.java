/*
 * Finds the user info screen's views and stores the AvatarPresenter given through setVariable or
 * setViewModel. On each bind, the logo image and the logout button are pointed at the presenter's
 * click methods. Setting a presenter calls invalidateAll, so the listeners are rebuilt for the new
 * presenter.
 */
package cn.norvavio.pdf.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.UserConstants;
import cn.norvavio.pdf.user.login.AvatarPresenter;

/**
 * Binding for activity_user_info_layout.xml: the avatar row and the sign-out button call the
 * presenter.
 */
public class UserInfoBinding extends LoginToolbarBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.toolbar, R.id.title_text,
            R.id.logo_image);

    @NonNull
    private final View mLogoutButton;

    public UserInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A 5-slot array: index 0 is the root layout, 1 to 3 are the toolbar, title and logo, and
        // 4 is the logout button.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private UserInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (KSToolbar) bindings[1],
                (TextView) bindings[2], (ImageView) bindings[3]);
        // Clears the root's layout tag once the views have been mapped.
        this.rootLayout.setTag(null);
        this.mLogoutButton = (View) bindings[4];
        bindRoot(bindings, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only an AvatarPresenter, or null, under UserConstants.SECOND_PAGE is taken. Anything
        // else returns false.
        if (variableId == UserConstants.SECOND_PAGE && (variable instanceof AvatarPresenter || variable == null)) {
            setViewModel((AvatarPresenter) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable AvatarPresenter avatarPresenter) {
        this.viewModel = avatarPresenter;
        // invalidateAll marks the whole binding dirty, so the click listeners are set again for
        // the new presenter.
        invalidateAll();
    }

    @Override
    protected void bindViews() {
        AvatarPresenter presenter = viewModel;
        // With no presenter, both listeners are set to null, so taps reach nothing instead of an
        // old presenter.
        logoImage.setOnClickListener(presenter == null ? null : presenter::onAvatarClick);
        mLogoutButton.setOnClickListener(presenter == null ? null : presenter::onLogoutClick);
    }
}
