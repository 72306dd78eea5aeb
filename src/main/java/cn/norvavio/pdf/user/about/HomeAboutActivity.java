/*
 * Shows an About screen whose texts and images a subclass supplies through six abstract getters.
 * initLayout inflates the layout into binding. initData reads binding, so it depends on initLayout
 * having run first. It creates the view model, makes the toolbar's left button finish the
 * activity, and pushes each getter's value into the view model's fields or the image view. Each
 * resume reports a page entry to analytics.
 */
package cn.norvavio.pdf.user.about;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.about.viewmodel.HomeAboutViewModel;
import cn.norvavio.pdf.user.binding.AboutBindingBase;

public abstract class HomeAboutActivity extends BaseActivity {
    protected HomeAboutViewModel viewModel;
    protected AboutBindingBase binding;

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_about);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsReporter.getInstance().reportPageEntry(this, 22369);
    }

    @Override
    protected void initData() {
        viewModel = new HomeAboutViewModel(this);
        binding.setViewModel(viewModel);

        binding.toolbar.setOnLeftButtonClickListener(HomeAboutActivity.this::onBackClicked);
        // These fields are set after setViewModel, and since they are observable the bound views
        // update as each one is set.
        viewModel.title.set(getAboutTitle());
        viewModel.subtitle.set(getSubtitle());
        binding.imageView.setImageResource(getImageResId());
        viewModel.versionText.set(getVersionText());
        viewModel.summary.set(getSummary());
        int backgroundResId = getBackgroundResId();
        // Only a positive resource id is applied. 0 or less leaves the image view's background as
        // the layout defines it.
        if (backgroundResId > 0) {
            binding.imageView.setBackgroundResource(backgroundResId);
        }
    }

    public abstract String getAboutTitle();

    public abstract String getSummary();

    public abstract int getBackgroundResId();

    public abstract int getImageResId();

    public abstract String getVersionText();

    public abstract String getSubtitle();
}
