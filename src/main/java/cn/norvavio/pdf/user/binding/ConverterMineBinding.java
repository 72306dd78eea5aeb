/*
 * The layout's views are looked up once. On each bind, the MineViewModel's observable fields fill
 * the texts and visibilities, and each row's click goes to one model method. The six observed
 * fields use slots 0 to 5, which is why 6 is passed as the local field count. Only the avatar
 * reaches MineFragmentBinding; the other views stay private here.
 */
package cn.norvavio.pdf.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.mine.MineViewModel;

/**
 * Binding for fragment_converter_mine_layout.xml: shows the view model's name, membership texts
 * and rows, rebinding when one of its observable fields changes, and routes each row's click to
 * the view model.
 */
public class ConverterMineBinding extends MineFragmentBinding {

    /**
     * The thirteen ids that mapBindings looks up. They match the thirteen views the constructor
     * casts from indexes 1 to 13.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.avatar_image,
            R.id.nickname_text, R.id.member_time_text, R.id.vip_maturity_text, R.id.vip_item,
            R.id.subscription_item, R.id.settings_item, R.id.feedback_item, R.id.about_item,
            R.id.rate_item, R.id.help_item, R.id.recommend_item, R.id.profile_layout);

    private final TextView nicknameText;
    private final TextView memberTimeText;
    private final TextView vipMaturityText;
    private final View vipItem;
    private final View subscriptionItem;
    private final View settingsItem;
    private final View feedbackItem;
    private final View aboutItem;
    private final View rateItem;
    private final View helpItem;
    private final View recommendItem;
    private final View profileLayout;

    public ConverterMineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private ConverterMineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable slots bindViews registers (0 to 5). The avatar at index 1
        // goes to the superclass field.
        super(bindingComponent, root, 6, (ImageView) bindings[1]);
        this.nicknameText = (TextView) bindings[2];
        this.memberTimeText = (TextView) bindings[3];
        this.vipMaturityText = (TextView) bindings[4];
        this.vipItem = (View) bindings[5];
        this.subscriptionItem = (View) bindings[6];
        this.settingsItem = (View) bindings[7];
        this.feedbackItem = (View) bindings[8];
        this.aboutItem = (View) bindings[9];
        this.rateItem = (View) bindings[10];
        this.helpItem = (View) bindings[11];
        this.recommendItem = (View) bindings[12];
        this.profileLayout = (View) bindings[13];
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        MineViewModel viewModel = getViewModel();
        // With no model, the views keep the text, visibility and listeners they already had.
        if (viewModel == null) {
            return;
        }
        // Each field is registered before it is read below, so every value shown is watched. Each
        // field must keep its own slot number, because registering a different observable in a
        // slot replaces the earlier one.
        updateRegistration(0, viewModel.nickname);
        updateRegistration(1, viewModel.memberTimeText);
        updateRegistration(2, viewModel.vipMaturityText);
        updateRegistration(3, viewModel.isLoggedIn);
        updateRegistration(4, viewModel.isMember);
        updateRegistration(5, viewModel.isPurchaseEnabled);
        nicknameText.setText(viewModel.nickname.get());
        memberTimeText.setText(viewModel.memberTimeText.get());
        // The two membership texts follow isMember together. When it is false, both are GONE and
        // take no space.
        memberTimeText.setVisibility(viewModel.isMember.get() ? View.VISIBLE : View.GONE);
        vipMaturityText.setText(viewModel.vipMaturityText.get());
        vipMaturityText.setVisibility(viewModel.isMember.get() ? View.VISIBLE : View.GONE);
        // The VIP row appears only while isPurchaseEnabled is true.
        vipItem.setVisibility(viewModel.isPurchaseEnabled.get() ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind as method references on the current model, so
        // after a model swap the clicks reach the new one.
        profileLayout.setOnClickListener(viewModel::onUserInfoClick);
        vipItem.setOnClickListener(viewModel::onVipClick);
        subscriptionItem.setOnClickListener(viewModel::onMySubscriptionClick);
        settingsItem.setOnClickListener(viewModel::onSettingsClick);
        feedbackItem.setOnClickListener(viewModel::onFeedbackClick);
        aboutItem.setOnClickListener(viewModel::onAboutClick);
        rateItem.setOnClickListener(viewModel::onRateClick);
        helpItem.setOnClickListener(viewModel::onHelpClick);
        recommendItem.setOnClickListener(viewModel::onRecommendClick);
    }
}
