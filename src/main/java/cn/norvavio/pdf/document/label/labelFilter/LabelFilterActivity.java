/*
 * Shows a bottom sheet of label check boxes where at most three labels can be chosen, and hands
 * the choice back to the caller. launchForResult passes the current selection as a string list
 * extra, or opens the empty-labels screen when no labels are stored. Each onResume reloads the
 * labels and rebuilds the boxes, pre-checking names found in that list, and check changes then
 * edit the list held by the intent. finish returns that intent, with RESULT_OK only after OK was
 * pressed, while slide offsets drive the bound view model.
 */
package cn.norvavio.pdf.document.label.labelFilter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.LabelFilterBinding;
import cn.norvavio.pdf.document.label.LabelManager;
import cn.norvavio.pdf.document.label.labelEmpty.LabelEmptyActivity;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;
import cn.norvavio.pdf.share.util.DensityUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/label/filter/activity")
public class LabelFilterActivity extends BaseBottomSheetActivity implements CompoundButton.OnCheckedChangeListener {
    private LabelFilterViewModel viewModel;
    private LabelLayoutView labelLayout;

    /**
     * Cap on checked labels, enforced in onCheckedChanged by unchecking any box checked past it.
     */
    private final int maxSelectCount = 3;
    /**
     * Natural height of topLayout, measured in contentLayout, and -1 until then. onSlide scales it
     * by the offset, so 200 px at offset 0.5 gives a translateY of 100.
     */
    private int sheetHeight = -1;

    /**
     * Set only by the OK button, so dismissing the sheet any other way makes finish report
     * RESULT_CANCELED.
     */
    private boolean hasChanged = false;
    /**
     * Copy of the incoming selection, refilled in onCreate and on each label load and used only to
     * pre-check boxes; onCheckedChanged edits the intent's list, not this one.
     */
    private List<String> selectedLabels = new ArrayList<>();

    /**
     * A null selection becomes an empty list so the target's onCreate guard does not finish at
     * once. When no labels exist, the empty-labels screen opens instead and requestCode goes
     * unused.
     */
    public static void launchForResult(Activity activity, ArrayList<String> selectedLabels, int requestCode) {
        if (selectedLabels == null) {
            selectedLabels = new ArrayList<>();
        }
        if (TempPreferences.isLabelEmpty(activity)) {
            LabelEmptyActivity.launchWithFileName(activity, null);
        } else {
            ARouter.getInstance()
                    .build("/label/filter/activity")
                    .withTransition(R.anim.activity_bottom_enter, -1)
                    .withStringArrayList("select_labels", selectedLabels)
                    .navigation(activity, requestCode);
        }
    }

    /**
     * The flag is set before hiding so that finish, whenever it runs, reports RESULT_OK.
     */
    private void onOkClick(View view) {
        hasChanged = true;
        setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
    }

    @Override
    protected void onFloatingViewAdded(View view) {
        // The OK button belongs to the floating layout, so its listener can only be attached once
        // that view exists.
        view.findViewById(R.id.ok).setOnClickListener(this::onOkClick);
    }

    /**
     * Runs on every onResume, so old boxes are removed first to avoid duplicates, and the preset
     * list is re-read from the intent so earlier check changes are kept.
     */
    private void addLabelCheckBoxes(List<LabelTagItem> labels) {
        labelLayout.removeAllViews();
        selectedLabels.clear();
        selectedLabels.addAll(getIntent().getStringArrayListExtra("select_labels"));

        for (LabelTagItem label : labels) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setPadding(DensityUtil.dp2px(this, 14), DensityUtil.dp2px(this, 6),
                    DensityUtil.dp2px(this, 14), DensityUtil.dp2px(this, 6));
            checkBox.setBackgroundResource(R.drawable.pdf_label_filter_bg_selector);
            // An empty drawable hides the check mark, leaving the selector background and colour
            // state list to show the checked state.
            checkBox.setButtonDrawable(new ColorDrawable());
            checkBox.setGravity(Gravity.CENTER);
            checkBox.setTextColor(getResources().getColorStateList(R.drawable.pdf_label_filter_item_bg));
            // dp2px already yields pixels, so the size is given in px to avoid scaling twice.
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(this, 14));
            checkBox.setText(label.getTagName());
            // The tag carries the label name that onCheckedChanged adds to or removes from the
            // selection.
            checkBox.setTag(label.getTagName());

            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
            );
            layoutParams.leftMargin = DensityUtil.dp2px(this, 6);
            layoutParams.rightMargin = DensityUtil.dp2px(this, 6);
            layoutParams.topMargin = DensityUtil.dp2px(this, 8);
            layoutParams.bottomMargin = DensityUtil.dp2px(this, 8);
            layoutParams.height = DensityUtil.dp2px(this, 30);

            labelLayout.addView(checkBox, layoutParams);

            // Checking before the listener is attached keeps presetting from calling
            // onCheckedChanged and adding the name to the list a second time.
            if (selectedLabels != null && selectedLabels.contains(label.getTagName())) {
                checkBox.setChecked(true);
            }

            checkBox.setOnCheckedChangeListener(this);
        }
    }

    @SuppressLint("ResourceType")
    private void loadLabels() {
        LabelManager.queryLabels(this, null, this::addLabelCheckBoxes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label_filter;
    }

    @Override
    protected int getFloatingLayoutId() {
        return R.layout.activity_label_filter_bottom_layout;
    }

    @Override
    protected void onSlide(@NonNull View bottomSheet, float slideOffset) {
        super.onSlide(bottomSheet, slideOffset);

        // Offsets outside 0 to 1 are ignored, so the bound values stay in the
        // collapsed-to-expanded range.
        if (slideOffset >= 0 && slideOffset <= 1.0f) {
            viewModel.slideProgress.set(slideOffset);
            viewModel.translateY.set((int) (sheetHeight * slideOffset));
        }
    }

    @Override
    protected void contentLayout(View layout) {
        LabelFilterBinding binding = DataBindingUtil.bind(layout);
        viewModel = new LabelFilterViewModel(getApplication());
        binding.setViewModel(viewModel);

        // Unspecified measure specs give topLayout its natural height before any layout pass,
        // which sheetHeight needs.
        binding.topLayout.measure(0, 0);
        binding.maskView.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (getSheetState() != BottomSheetBehavior.STATE_COLLAPSED) {
                    setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
                }
            }
        });
        sheetHeight = binding.topLayout.getMeasuredHeight();
        labelLayout = binding.labelLayout;
    }

    @Override
    public void finish() {
        // The launching intent goes back as result data, carrying the select_labels list as edited
        // by the check boxes.
        setResult(hasChanged ? RESULT_OK : RESULT_CANCELED, getIntent());
        super.finish();
    }

    /**
     * Works on the list held in the intent. A fourth check is undone by setChecked(false). That
     * call re-enters here with isChecked false, and removing a name that is not in the list changes
     * nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ArrayList<String> selectedLabels = getIntent().getStringArrayListExtra("select_labels");
        if (isChecked) {
            // Example: with three names listed, checking a fourth box fails this test and the box
            // is unchecked again.
            if (selectedLabels.size() < maxSelectCount) {
                selectedLabels.add(compoundButton.getTag().toString());
            } else {
                compoundButton.setChecked(false);
            }
        } else {
            selectedLabels.remove(compoundButton.getTag().toString());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a selection list the check boxes would have no list to edit, so the activity
        // finishes at once.
        if (getIntent() == null || getIntent().getStringArrayListExtra("select_labels") == null) {
            finish();
            return;
        }
        this.selectedLabels.clear();
        this.selectedLabels.addAll(getIntent().getStringArrayListExtra("select_labels"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes the boxes match the labels stored when the sheet returns
        // to the foreground.
        loadLabels();
    }
}
