/*
 * Hosts the feedback-problem screen. start launches it through ARouter for a result with request
 * code 11, passing the problem text and a refer value as extras. After the layout is bound,
 * initData builds a FeedbackViewModel from the activity, the binding and the problem text, and
 * hands it the injected refer. Later, onActivityResult forwards results to that view model and
 * onDestroy releases it, and both reach it only through the binding.
 */
package cn.norvavio.pdf.user.feedbackproblem;

import android.app.Activity;
import android.content.Intent;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.binding.FeedbackProblemBinding;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/user/AboutFeedBackProblemActivity")
public class AboutFeedBackProblemActivity extends BaseActivity {

    @Autowired(name = "pdf_refer")
    public String refer;
    private FeedbackProblemBinding binding;

    /**
     * These extra keys must match the ones read in initData and by the injector; otherwise the new
     * screen gets no problem text and refer stays unset.
     */
    public static void start(Activity context, String problem, String refer) {
        ARouter.getInstance()
                .build("/user/AboutFeedBackProblemActivity")
                .withString("about_feed_back_item_text_key", problem)
                .withString("pdf_refer", refer)
                .navigation(context, 11);
    }

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_about_back_problem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored while the binding holds no view model.
        if (binding != null && binding.getViewModel() != null) {
            binding.getViewModel().handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            binding.getViewModel().release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsReporter.getInstance().reportPageEntry(this, 22367);
    }

    @Override
    protected void initData() {
        // A missing intent gives an empty problem text, but a missing extra still yields null from
        // getStringExtra.
        new FeedbackViewModel(this, binding,
                getIntent() == null ? "" : getIntent().getStringExtra("about_feed_back_item_text_key"))
                .setRefer(refer);
        setupToolbar();
        setupFooter();
        setupHeader();
        setupContent();
    }

    private void setupFooter() {
    }

    private void setupContent() {
    }

    private void setupHeader() {
    }

    private void setupToolbar() {
    }
}
