/*
 * Binds an about screen's views to a HomeAboutViewModel through Android data binding, keeping a
 * bit set of dirty inputs so each pass only touches the views whose inputs changed. setViewModel
 * and invalidateAll set bits and request a rebind, and the view model's observable fields set bits
 * through onFieldChange. executeBindings then takes the bits, reads the values and writes text,
 * visibility and click listeners. Eight small listener classes forward clicks to the view model;
 * they are created once, cached in fields and pointed at the current view model on each pass that
 * rebinds listeners. setVariable is the generic entry that routes to setViewModel.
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
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.UserConstants;
import cn.norvavio.pdf.user.about.viewmodel.HomeAboutViewModel;

public class AboutBinding extends AboutBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Listener instances are created lazily in executeBindings and kept, so later passes reuse the
     * same objects rather than allocating new ones.
     */
    private FacebookClickListener facebookListener;
    private FavorClickListener favorListener;
    private PlaceholderClickListener placeholderListener;
    private UserLicenseClickListener userLicenseListener;
    private TwitterClickListener twitterListener;
    private PrivacyClickListener privacyListener;
    private BackClickListener backListener;
    private OpenSourceClickListener openSourceListener;
    // Bit set of bindings that still have to be executed
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout licenseLayout;
    @NonNull
    private final View divider;
    @NonNull
    private final TextView versionText;
    @NonNull
    private final LinearLayout policyLayout;
    @NonNull
    private final LinearLayout openSourceLayout;
    @NonNull
    private final LinearLayout facebookLayout;
    @NonNull
    private final LinearLayout twitterLayout;

    /**
     * Collects the layout's views into a 19-slot array, one slot for each index the private
     * constructor reads, and hands the array on.
     */
    public AboutBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 19, sIncludes, sViewsWithIds));
    }

    private AboutBinding(DataBindingComponent component, View view, Object[] objects) {
        // Passes 3 as the count of observable local fields, matching slots 0 to 2 used by
        // updateRegistration and onFieldChange; each cast must match the view type at its slot
        // index or construction fails with ClassCastException.
        super(component, view, 3, (TextView)objects[5], (TextView)objects[16], (ImageView)objects[1], (TextView)objects[14], (TextView)objects[4], (LinearLayout)objects[15], (LinearLayout)objects[18], (KSToolbar)objects[12], (TextView)objects[17], (TextView)objects[13], (TextView)objects[3]);
        // Resets the tags of the bound views to null once the views are mapped.
        backButton.setTag(null);
        placeholderButton.setTag(null);
        rootLayout = (LinearLayout)objects[0];
        rootLayout.setTag(null);
        licenseLayout = (LinearLayout)objects[10];
        licenseLayout.setTag(null);
        divider = (View)objects[11];
        divider.setTag(null);
        versionText = (TextView)objects[2];
        versionText.setTag(null);
        policyLayout = (LinearLayout)objects[6];
        policyLayout.setTag(null);
        openSourceLayout = (LinearLayout)objects[7];
        openSourceLayout.setTag(null);
        facebookLayout = (LinearLayout)objects[8];
        facebookLayout.setTag(null);
        twitterLayout = (LinearLayout)objects[9];
        twitterLayout.setTag(null);
        favorButton.setTag(null);
        subtitleText.setTag(null);
        // Attaches this binding to the root view.
        setRootTag(view);
        // Called last so the first pass sees every field assigned; it marks bit 16 and schedules
        // that pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings clears the flags, and again after any
            // change sets a bit.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 is a forced full rebind: each mask tested in executeBindings (25, 24, 26, 28)
            // includes it, so every view is written on the next pass. It replaces the pending bits
            // rather than adding to them, since it covers them all.
            dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is the view model's subtitle
        // field, 1 its privacyAccepted flag and 2 its title field. Each handler only sets that
        // slot's dirty bit, and a true result makes the framework request a rebind.
        switch (localFieldId) {
            case 0: {
                return onChangeAboutVersion((ObservableField<String>)object, fieldId);
            }
            case 1: {
                return onChangeAboutVisibility((ObservableBoolean)object, fieldId);
            }
            case 2: {
                return onChangeAboutLicense((ObservableField<String>)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeAboutVersion(ObservableField<String> field, int fieldId) {
        // Only a notification with id UserConstants.NONE marks the bit; a change reported under
        // any other property id returns false and leaves the flags as they are.
        if (fieldId == UserConstants.NONE) {
            synchronized (this) {
                // Bit 1 feeds mask 25 in executeBindings, so only the subtitle text is rebound.
                dirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeAboutVisibility(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == UserConstants.NONE) {
            synchronized (this) {
                // Bit 2 feeds mask 26, rebinding only the visibility of licenseLayout and divider.
                dirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeAboutLicense(ObservableField<String> field, int fieldId) {
        if (fieldId == UserConstants.NONE) {
            synchronized (this) {
                // Bit 4 feeds mask 28, rebinding only the text of versionText.
                dirtyFlags |= 4;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable HomeAboutViewModel homeAboutViewModel) {
        // The field is written before the flag so the pass that the rebind request triggers reads
        // the new model; bit 8 is in masks 25, 24, 26 and 28, so all values and listeners are
        // reread.
        this.viewModel = homeAboutViewModel;
        synchronized (this) {
            dirtyFlags |= 8;
        }
        // Tells observers of this binding that the variable with id UserConstants.SECOND_PAGE
        // changed.
        notifyPropertyChanged(UserConstants.SECOND_PAGE);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        // Snapshots and clears the flags under the lock, so a change arriving mid-pass sets its
        // bit again and is picked up by the next pass rather than lost.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        HomeAboutViewModel aboutViewModel = viewModel;
        FacebookClickListener facebookClickListener;
        TwitterClickListener twitterClickListener;
        UserLicenseClickListener userLicenseClickListener;
        PrivacyClickListener privacyClickListener;
        OpenSourceClickListener openSourceClickListener;
        String subtitle;
        FavorClickListener favorClickListener;
        int visibility;
        String title;
        PlaceholderClickListener placeholderClickListener;
        BackClickListener backClickListener;
        // Bits: 1 subtitle field, 2 privacyAccepted, 4 title field, 8 new view model, 16 full
        // rebind, and 31 is all five. For example, if only privacyAccepted changed, flags is 2: 2
        // & 25, 2 & 24 and 2 & 28 are zero, so only the 26 branch reads the flag and only the two
        // visibility calls run.
        if ((31 & flags) != 0) {
            if ((flags & 25) != 0) {
                ObservableField<String> subtitleField = aboutViewModel != null ? aboutViewModel.subtitle : null;
                // Registers slot 0 on the current field so its later changes reach onFieldChange;
                // a null field drops the earlier registration, so an old view model's field stops
                // triggering rebinds.
                updateRegistration(0, subtitleField);
                subtitle = subtitleField != null ? subtitleField.get() : null;
            } else {
                subtitle = null;
            }
            // Listeners are only rebuilt when the view model was replaced or a full rebind was
            // asked for; with no view model all stay null, and null is what each setOnClick call
            // below receives.
            if ((flags & 24) != 0 && aboutViewModel != null) {
                if ((facebookClickListener = facebookListener) == null) {
                    facebookClickListener = facebookListener = new FacebookClickListener();
                }
                // setViewModel returns the listener itself here because aboutViewModel is non-null
                // on this path.
                facebookClickListener = facebookClickListener.setViewModel(aboutViewModel);
                if ((favorClickListener = favorListener) == null) {
                    favorClickListener = favorListener = new FavorClickListener();
                }
                favorClickListener = favorClickListener.setViewModel(aboutViewModel);
                if ((placeholderClickListener = placeholderListener) == null) {
                    placeholderClickListener = placeholderListener = new PlaceholderClickListener();
                }
                placeholderClickListener = placeholderClickListener.setViewModel(aboutViewModel);
                if ((userLicenseClickListener = userLicenseListener) == null) {
                    userLicenseClickListener = userLicenseListener = new UserLicenseClickListener();
                }
                userLicenseClickListener = userLicenseClickListener.setViewModel(aboutViewModel);
                if ((twitterClickListener = twitterListener) == null) {
                    twitterClickListener = twitterListener = new TwitterClickListener();
                }
                twitterClickListener = twitterClickListener.setViewModel(aboutViewModel);
                if ((privacyClickListener = privacyListener) == null) {
                    privacyClickListener = privacyListener = new PrivacyClickListener();
                }
                privacyClickListener = privacyClickListener.setViewModel(aboutViewModel);
                if ((backClickListener = backListener) == null) {
                    backClickListener = backListener = new BackClickListener();
                }
                backClickListener = backClickListener.setViewModel(aboutViewModel);
                if ((openSourceClickListener = openSourceListener) == null) {
                    openSourceClickListener = openSourceListener = new OpenSourceClickListener();
                }
                openSourceClickListener = openSourceClickListener.setViewModel(aboutViewModel);
            } else {
                openSourceClickListener = null;
                facebookClickListener = null;
                favorClickListener = null;
                placeholderClickListener = null;
                userLicenseClickListener = null;
                twitterClickListener = null;
                privacyClickListener = null;
                backClickListener = null;
            }
            long visibilityFlags = flags & 26;
            if (visibilityFlags != 0) {
                ObservableBoolean observableBoolean = aboutViewModel != null ? aboutViewModel.privacyAccepted : null;
                updateRegistration(1, observableBoolean);
                // A missing view model or field counts as not accepted.
                boolean accepted = observableBoolean != null ? observableBoolean.get() : false;
                if (visibilityFlags != 0) {
                    flags |= accepted ? 64L : 32L;
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so the license row and its divider show
                // only once privacyAccepted is true.
                visibility = accepted ? 0 : 8;
            } else {
                visibility = 0;
            }
            if ((flags & 28) != 0) {
                ObservableField<String> titleField = aboutViewModel != null ? aboutViewModel.title : null;
                updateRegistration(2, titleField);
                title = titleField != null ? titleField.get() : null;
            } else {
                title = null;
            }
        } else {
            // With none of the five bits set nothing is read, and every guarded write below is
            // skipped as well, so these defaults are never applied.
            placeholderClickListener = null;
            openSourceClickListener = null;
            favorClickListener = null;
            title = null;
            facebookClickListener = null;
            visibility = 0;
            backClickListener = null;
            subtitle = null;
            userLicenseClickListener = null;
            twitterClickListener = null;
            privacyClickListener = null;
        }
        // Only a view model swap or a full rebind rewires clicks; field changes need no rewiring
        // because the cached listeners read their view model when clicked.
        if ((flags & 24) != 0) {
            ViewBindingAdapters.setOnClick(backButton, backClickListener);
            ViewBindingAdapters.setOnClick(placeholderButton, placeholderClickListener);
            ViewBindingAdapters.setOnClick(licenseLayout, privacyClickListener);
            ViewBindingAdapters.setOnClick(policyLayout, userLicenseClickListener);
            ViewBindingAdapters.setOnClick(openSourceLayout, openSourceClickListener);
            ViewBindingAdapters.setOnClick(facebookLayout, facebookClickListener);
            ViewBindingAdapters.setOnClick(twitterLayout, twitterClickListener);
            ViewBindingAdapters.setOnClick(favorButton, favorClickListener);
        }
        if ((flags & 26) != 0) {
            // Both views share one visibility value.
            licenseLayout.setVisibility(visibility);
            divider.setVisibility(visibility);
        }
        if ((flags & 28) != 0) {
            // versionText shows the view model's title field, and subtitleText below shows its
            // subtitle field.
            TextViewBindingAdapter.setText(versionText, title);
        }
        if ((flags & 25) != 0) {
            TextViewBindingAdapter.setText(subtitleText, subtitle);
        }
    }

    static {
        sIncludes = null;
        // Only these seven views are found by resource id, at slots 12 to 18; the slot numbers
        // must agree with the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        AboutBinding.sViewsWithIds.put(R.id.toolbar, 12);
        AboutBinding.sViewsWithIds.put(R.id.user_license_agreement, 13);
        AboutBinding.sViewsWithIds.put(R.id.open_source_statement, 14);
        AboutBinding.sViewsWithIds.put(R.id.policy_license, 15);
        AboutBinding.sViewsWithIds.put(R.id.facebook_home, 16);
        AboutBinding.sViewsWithIds.put(R.id.twitter_home, 17);
        AboutBinding.sViewsWithIds.put(R.id.privacy_policy_license, 18);
    }

    /**
     * Forwards a click to the view model's onUserLicenseClick; onClick uses viewModel without a
     * check, so setViewModel must have stored a non-null model before any click.
     */
    public static class UserLicenseClickListener implements View.OnClickListener {
        private HomeAboutViewModel viewModel;

        @Override
        public void onClick(View view) {
            viewModel.onUserLicenseClick(view);
        }

        /**
         * Returns null for a null model, so the result can go straight to setOnClick and bind
         * nothing; otherwise it returns this.
         */
        public UserLicenseClickListener setViewModel(HomeAboutViewModel viewModel) {
            this.viewModel = viewModel;
            if (viewModel == null) {
                return null;
            }
            return this;
        }
    }

    /**
     * Same pattern as UserLicenseClickListener, forwarding to onBackClick.
     */
    public static class BackClickListener implements View.OnClickListener {
        private HomeAboutViewModel viewModel;

        @Override
        public void onClick(View view) {
            viewModel.onBackClick(view);
        }

        public BackClickListener setViewModel(HomeAboutViewModel viewModel) {
            this.viewModel = viewModel;
            if (viewModel == null) {
                return null;
            }
            return this;
        }
    }

    /**
     * Same pattern, forwarding to onTwitterClick.
     */
    public static class TwitterClickListener implements View.OnClickListener {
        private HomeAboutViewModel viewModel;

        @Override
        public void onClick(View view) {
            viewModel.onTwitterClick(view);
        }

        public TwitterClickListener setViewModel(HomeAboutViewModel homeAboutViewModel) {
            this.viewModel = homeAboutViewModel;
            if (homeAboutViewModel == null) {
                return null;
            }
            return this;
        }
    }

    /**
     * Same pattern, forwarding to onPrivacyClick.
     */
    public static class PrivacyClickListener implements View.OnClickListener {
        private HomeAboutViewModel viewModel;

        @Override
        public void onClick(View view) {
            viewModel.onPrivacyClick(view);
        }

        public PrivacyClickListener setViewModel(HomeAboutViewModel homeAboutViewModel) {
            this.viewModel = homeAboutViewModel;
            if (homeAboutViewModel == null) {
                return null;
            }
            return this;
        }
    }

    /**
     * Same pattern, forwarding to onPlaceholderClick.
     */
    public static class PlaceholderClickListener implements View.OnClickListener {
        private HomeAboutViewModel viewModel;

        @Override
        public void onClick(View view) {
            viewModel.onPlaceholderClick(view);
        }

        public PlaceholderClickListener setViewModel(HomeAboutViewModel homeAboutViewModel) {
            this.viewModel = homeAboutViewModel;
            if (homeAboutViewModel == null) {
                return null;
            }
            return this;
        }
    }

    /**
     * Same pattern, forwarding to onFavorClick.
     */
    public static class FavorClickListener implements View.OnClickListener {
        private HomeAboutViewModel viewModel;

        @Override
        public void onClick(View view) {
            viewModel.onFavorClick(view);
        }

        public FavorClickListener setViewModel(HomeAboutViewModel homeAboutViewModel) {
            this.viewModel = homeAboutViewModel;
            if (homeAboutViewModel == null) {
                return null;
            }
            return this;
        }
    }

    /**
     * Same pattern, forwarding to onOpenSourceClick.
     */
    public static class OpenSourceClickListener implements View.OnClickListener {
        private HomeAboutViewModel viewModel;

        @Override
        public void onClick(View view) {
            viewModel.onOpenSourceClick(view);
        }

        public OpenSourceClickListener setViewModel(HomeAboutViewModel homeAboutViewModel) {
            this.viewModel = homeAboutViewModel;
            if (homeAboutViewModel == null) {
                return null;
            }
            return this;
        }
    }

    /**
     * Same pattern, forwarding to onFacebookClick.
     */
    public static class FacebookClickListener implements View.OnClickListener {
        private HomeAboutViewModel viewModel;

        @Override
        public void onClick(View view) {
            viewModel.onFacebookClick(view);
        }

        public FacebookClickListener setViewModel(HomeAboutViewModel homeAboutViewModel) {
            this.viewModel = homeAboutViewModel;
            if (homeAboutViewModel == null) {
                return null;
            }
            return this;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only the id UserConstants.SECOND_PAGE with a HomeAboutViewModel or null; any
        // other id or type returns false, so the caller knows this binding does not take that
        // variable.
        if (variableId == UserConstants.SECOND_PAGE && (variable == null || variable instanceof HomeAboutViewModel)) {
            setViewModel((HomeAboutViewModel) variable);
            return true;
        }
        return false;
    }
}
