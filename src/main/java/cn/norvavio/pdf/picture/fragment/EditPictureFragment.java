/*
 * Runs the picture edit screen by linking an EditPresenter to an EditPictureView built over the
 * ImageCropBinding. In onViewCreated, the presenter is built from the host activity and the
 * arguments, the view and the presenter are given to each other, and only then is the presenter
 * started. Unsaved changes come from the presenter's modified state. onDestroy releases the
 * presenter and sets editing to false.
 */
package cn.norvavio.pdf.picture.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.core.EditPresenter;
import cn.norvavio.pdf.picture.manager.tracker.PageTracker;
import cn.norvavio.pdf.picture.databinding.ImageCropBinding;
import cn.norvavio.pdf.picture.widgets.EditPictureView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/picture/EditPictureFragment")
public class EditPictureFragment extends BaseBindingFragment<ImageCropBinding> {
    public static final String TAG = EditPictureFragment.class.getSimpleName();
    private EditPictureView editView;
    private EditPresenter presenter;
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_edit_layout;
    }

    @Override
    protected View getPageView() {
        return getBinding().topBarContainer;
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // presenter is assigned in onViewCreated, so this must not be called before then.
        return this.presenter.isModified();
    }

    @Override
    protected View getBottomView() {
        return getBinding().bottomBarDone;
    }

    @Override
    public void onDialogItemClicked(int modeType) {
        // Mode 2 applies the presenter's changes; any other mode only records the other tracker
        // event.
        boolean isCropMode = modeType == 2;
        PageTracker.trackEvent(isCropMode ? 18 : 19);
        if (isCropMode) {
            this.presenter.applyChanges();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.release();
        }
        setEditing(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be a ChoosePictureActivity, or this cast throws.
        this.presenter = new EditPresenter((ChoosePictureActivity) getActivity(), getArguments());
        this.editView = new EditPictureView(getActivity(), getBinding());
        this.editView.setPresenter(this.presenter);
        this.presenter.setView(this.editView);
        this.presenter.start();
    }
}
