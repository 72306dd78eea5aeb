/*
 * Bottom sheet for linking labels to the single file whose path arrives in the path extra.
 * contentLayout binds the list, its adapter and a view model built once, and hides the sheet when
 * the view model's finished flag turns true. Sheet height starts at a third of the screen and
 * grows to two thirds once the database reports more than one label. onSlide feeds the offset into
 * the view model and into the list's bottom margin.
 */
package cn.norvavio.pdf.document.label.labelManagement;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.LabelManagementBinding;
import cn.norvavio.pdf.document.binding.LabelManagementBottomBinding;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

@Route(path = "/label/management/activity")
public class LabelManagementActivity extends BaseBottomSheetActivity {

    private LabelManagementViewModel viewModel;
    /**
     * Natural height of topLayout, measured in contentLayout, and -1 before that.
     */
    private int bottomLayoutHeight = -1;
    /**
     * Height handed to the base sheet: one third of the screen from contentLayout, or two thirds
     * once more than one label is found.
     */
    private int portraitHeight = -1;
    private int bottomContentHeight = -1;
    private View listView;

    @Override
    protected void onFloatingViewAdded(View view) {
        LabelManagementBottomBinding binding = DataBindingUtil.bind(view);
        binding.setViewModel(viewModel);
        // Height of the floating root as measured here; onSlide adds it, scaled by the offset, to
        // the list's bottom margin.
        bottomContentHeight = binding.getRoot().getMeasuredHeight();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_label_management_layout;
    }

    @Override
    protected int getFloatingLayoutId() {
        return R.layout.activity_label_management_bottom_layout;
    }

    @Override
    protected int getPortraitHeight() {
        return portraitHeight;
    }

    @Override
    protected void onSlide(@NonNull View bottomSheet, float slideOffset) {
        super.onSlide(bottomSheet, slideOffset);
        if (slideOffset >= 0 && slideOffset <= 1.0f) {
            viewModel.alpha.set(slideOffset);
            // Example: topLayout 120 px, floating root 80 px and offset 0.5 give an offset of 60
            // and a bottom margin of 40 + 60 = 100.
            float offset = bottomLayoutHeight * slideOffset;
            viewModel.offset.set((int)offset);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
            params.bottomMargin = (int)(bottomContentHeight * slideOffset + offset);
            listView.setLayoutParams(params);
        }
    }

    @Override
    public void contentLayout(View layout) {
        LabelManagementBinding binding = DataBindingUtil.bind(layout);
        String path = getIntent().getStringExtra("path");
        LabelManagementViewModel.LabelAdapter adapter = new LabelManagementViewModel.LabelAdapter(this, binding.recyclerView);
        // Built only once, so a repeated contentLayout keeps the loaded file and label state.
        if (viewModel == null)
            viewModel = new LabelManagementViewModel(getApplication(), adapter, path, getIntent().getStringExtra("_from"));
        viewModel.finished.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The callback removes itself on the first change, so it runs at most once, and
                // the sheet hides only if that change set finished to true.
                viewModel.finished.removeOnPropertyChangedCallback(this);
                if (viewModel.finished.get()) {
                    setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
                }
            }
        });
        binding.maskView.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (getSheetState() != BottomSheetBehavior.STATE_COLLAPSED) {
                    setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
                }
            }
        });
        listView = binding.recyclerView;
        binding.topLayout.measure(0, 0);
        bottomLayoutHeight = binding.topLayout.getMeasuredHeight();
        binding.setViewModel(viewModel);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // Set only while still unset, so two thirds from the label query in onCreate is not cut
        // back if it arrived first; a 1920 px screen gives 640 here.
        if (portraitHeight < 0) {
            portraitHeight = getResources().getDisplayMetrics().heightPixels / 3;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustWidth(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing path logs an error and hides the sheet, but onCreate still goes on to query
        // labels.
        if (!getIntent().hasExtra("path")) {
            Logger.error("LabelManagementActivity", "file path is null");
            setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
        }
        PropertyStore.getInstance().runTask(new DatabaseTask<List<LabelTagItem>>() {
            @Override
            public List<LabelTagItem> runForResult(PropertyStore store) {
                return store.getLabelTagItemDao()
                        .queryBuilder()
                        .list();
            }

            @Override
            public void forResult(PropertyStore store, List<LabelTagItem> result) {
                // More than one label: open the sheet to two thirds of the screen
                if (result != null && result.size() > 1) {
                    // Division happens before the multiply, so a 2000 px screen gives 666 * 2 =
                    // 1332, not 1333.
                    portraitHeight = getResources().getDisplayMetrics().heightPixels / 3 * 2;
                    updateLayout();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release drops the view model's adapter reference before the view model itself is
        // dropped.
        viewModel.release();
        viewModel = null;
    }
}
