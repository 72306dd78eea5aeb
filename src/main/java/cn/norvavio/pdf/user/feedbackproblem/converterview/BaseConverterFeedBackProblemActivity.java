/*
 * Abstract feedback screen that pairs the layout binding with ConverterFeedBackProblemVm and
 * leaves setupExtraViews to subclasses. initView inflates the binding and reads whether the screen
 * was opened from the converter main page. initData then creates the view model and sets up the
 * two-column problem grid, the subclass views and the input counter, in that order. The grid and
 * the counter both need the view model. Item clicks record the chosen label and toggle the view
 * model's needsFile flag. finishOrOpenMain uses the launch flag to choose between going to the
 * converter main screen and finishing.
 */
package cn.norvavio.pdf.user.feedbackproblem.converterview;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.onboarding.guide.GuideHelper;
import cn.norvavio.pdf.share.onboarding.guide.page.GuideOverlay;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.guide.core.GuideBuilder;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.databinding.AboutBackProblemBinding;
import cn.norvavio.pdf.user.feedbackproblem.adapter.SingleSelectionAdapter;

public abstract class BaseConverterFeedBackProblemActivity extends BaseActivity
        implements BaseRecyclerAdapter.ItemClickListener {

    protected ConverterFeedBackProblemVm viewModel;
    protected AboutBackProblemBinding binding;
    /**
     * Holds the label string of the chosen problem, not its position in the list.
     */
    protected String selectedProblem;
    // 打开主界面的
    protected boolean fromConverterMain;
    // 初始化数据默认选中的item
    private String initSelectProblemItem;
    private SingleSelectionAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 软键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void initView() {
        // The binding is created here because initData, the title bar listener and the setup
        // methods all dereference it.
        binding =
                DataBindingUtil.setContentView(this, R.layout.activity_base_user_about_back_problem);
        fromConverterMain = getIntent().getBooleanExtra("converter_background_key", false);
        // 设置引导
        binding.titleBar.setOnRightButtonFourClickListener(v -> {
            showFeedbackGuide();
        });
    }


    @Override
    protected void initData() {
        // 获取传递的默认选中的Item
        initSelectProblemItem = getIntent().getStringExtra("about_feed_back_item_text_key");
        viewModel = new ConverterFeedBackProblemVm(this);
        binding.setViewModel(viewModel);

        // 设置问题列表
        setupProblemList();
        // 设置额外初始化的view
        setupExtraViews();
        // 设置反馈内容输入框
        setupFeedbackInput();
    }


    /**
     * Called after the view model is bound and the problem list is filled, and before the input
     * counter is set up.
     */
    protected abstract void setupExtraViews();

    /**
     * 设置反馈输入框
     */
    private void setupFeedbackInput() {
        // The counter starts at "0/300". The 300 only appears in the label text.
        viewModel.textCount.set("0/" + 300);
        binding.etFeedbackContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        binding.etFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 显示文字统计
                int size = s.length();
                // Example: typing "hello" makes the label "5/300".
                viewModel.textCount.set(size + "/" + 300);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 设置反馈问题列表
     */
    private void setupProblemList() {
        binding.rvProblemList.setLayoutManager(new GridLayoutManager(this, 2));
        binding.rvProblemList.setHasFixedSize(false);
        binding.rvProblemList.setNestedScrollingEnabled(false);
        adapter = new SingleSelectionAdapter(this);
        // The converter app's package gets the converter problem list, and any other package gets
        // the general list.
        if (TextUtils.equals("com.ixveno.pdf.converter", BaseApplication.getInstance().getPackageName())) {
            adapter.getDataList().addAll(viewModel.listConverterProblemTypes(this));
        } else {
            adapter.getDataList().addAll(viewModel.listProblemTypes(this));
        }
        adapter.refresh();
        // A label passed in the launch extra is preselected in both the adapter and
        // selectedProblem, so selectedProblem is set even if the user never taps an item.
        if (!TextUtils.isEmpty(initSelectProblemItem)) {
            adapter.setSelectedItem(initSelectProblemItem);
            selectedProblem = initSelectProblemItem;
        }
        binding.rvProblemList.setAdapter(adapter);
        // 设置item点击事件
        adapter.setOnItemClickListener(this);
    }

    private void navigateToConverterMain() {
        // 跳转到转换器主界面
        ARouter.getInstance().build("/converter/main/mainActivity")
                .withTransition(R.anim.push_right_in, R.anim.push_right_out)
                .navigation(this);
    }

    @Override
    public void onItemClick(Object o, View v, int position) {
        // The item object is the label string itself, which is what isConverterProblem compares
        // against resource strings.
        selectedProblem = (String) o;
        // 判断是否需要添加文件
        viewModel.needsFile.set(viewModel.isConverterProblem(selectedProblem));
        adapter.setSelectedItem(selectedProblem);
    }

    @Override
    public void onItemLongClick(Object o, View v, int position) {

    }


    private void showFeedbackGuide() {
        // Builds a one-page guide overlay from a layout resource and shows it each time the title
        // bar button is tapped.
        GuideBuilder guide = GuideHelper.with(BaseConverterFeedBackProblemActivity.this);
        guide.setLabel("converter_feedback_key");
        guide.setAlwaysShow(true);
        GuideOverlay overlay = GuideOverlay.newInstance();
        overlay.setBackgroundColor(Color.parseColor("#00ffffff"));
        overlay.setLayoutRes(R.layout.pdf_converter_feedback_guide_view);
        guide.addPage(overlay);
        guide.show();
    }

    /**
     * Called from the view model's confirmAndExit once the user confirms leaving.
     */
    public void finishOrOpenMain() {
        if (fromConverterMain) {
            navigateToConverterMain();
        } else {
            finish();
        }
    }
}
