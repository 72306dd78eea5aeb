/*
 * Bottom sheet for creating a new label for the path passed in the "file_name" extra. It builds a
 * LabelEmptyViewModel with a 430 ms delay and watches two observables. state moves the sheet
 * without animation. dismissed hides the sheet with animation once the create dialog closes.
 * Dragging the sheet sets the view model's closeOnBack flag.
 */
package cn.norvavio.pdf.document.label.labelEmpty;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.LabelEmptyBinding;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * 标签新建弹窗
 */
@Route(path = "/label/empty/activity")
public final class LabelEmptyActivity extends BaseBottomSheetActivity {
    static public void launchWithFileName(Context context, String fileName) {
        // A null or empty name becomes "", so the extra is always present.
        if (TextUtils.isEmpty(fileName)) {
            fileName = "";
        }

        // This route string must match the @Route path on this class.
        ARouter.getInstance()
                .build("/label/empty/activity")
                .withTransition(R.anim.activity_bottom_enter, -1)
                .withString("file_name", fileName)
                .navigation(context);
    }

    private LabelEmptyViewModel viewModel;

    @Override
    protected boolean shouldAdjustHeight() {
        return false;
    }

    @Override
    protected int getPortraitHeight() {
        // Half the screen height, taken by shifting right one bit; for example, 1920 px gives 960.
        return getResources().getDisplayMetrics().heightPixels >> 1;
    }

    /**
     * Left empty, so calls to closeSheet do nothing in this activity.
     */
    @Override
    protected void closeSheet(boolean animation) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label_empty_layout;
    }

    @Override
    protected void onStateChanged(@NonNull View bottomSheet, int newState) {
        super.onStateChanged(bottomSheet, newState);
        // Only the dragging state is tracked here, and onCreateClick sets closeOnBack back to
        // false.
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            viewModel.closeOnBack = true;
        }
    }

    @Override
    protected void contentLayout(View contentView) {
        LabelEmptyBinding dataBinding = DataBindingUtil.bind(contentView);
        // The 430 is the delay in milliseconds between hiding the sheet and opening the create
        // dialog.
        viewModel = new LabelEmptyViewModel(getApplication(), getIntent().getStringExtra("file_name"), 430);
        dataBinding.setViewModel(viewModel);

        //添加close的监听
        viewModel.dismissed.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The callback removes itself on the first change. Only one dismissal is handled,
                // and the sheet hides only if the new value is true.
                viewModel.dismissed.removeOnPropertyChangedCallback(this);
                if (viewModel.dismissed.get()) {
                    setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
                }
            }
        });
        viewModel.state.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Every state the view model sets is applied to the sheet without animation.
                setSheetState(viewModel.state.get(), false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel = null;
    }
}
