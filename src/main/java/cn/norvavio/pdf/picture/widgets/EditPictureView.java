/*
 * Binds the edit page's views to an EditPresenter. Taps on a look or on done become presenter
 * calls, and either cancel control goes to the activity. showPicture sets the bitmap and marks the
 * matching look. The crop state is read straight from the crop view. setPresenter must be called
 * before any tap arrives, since onClick uses the presenter without a null check.
 */
package cn.norvavio.pdf.picture.widgets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import cn.norvavio.pdf.picture.core.EditPresenter;
import cn.norvavio.pdf.picture.databinding.ImageCropBinding;

import com.norvavio.opencvenhance.type.EnhanceType;

/**
 * The views of the picture edit page: the crop view, the three looks (original, black and
 * white, enhanced; the chosen one is marked), done (top or bottom) and cancel.
 */
public class EditPictureView implements View.OnClickListener {

    private final Activity activity;
    private final ImageCropBinding binding;
    private EditPresenter presenter;

    public EditPictureView(Activity activity, ImageCropBinding binding) {
        this.activity = activity;
        this.binding = binding;
        // The three looks, done and both cancel controls share this one listener, and onClick
        // tells them apart by identity.
        binding.editOriginMode.setOnClickListener(this);
        binding.editBwMode.setOnClickListener(this);
        binding.rlEnhanceMode.setOnClickListener(this);
        binding.topBarDone.setOnClickListener(this);
        binding.topBarCancel.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
    }

    public void setPresenter(EditPresenter presenter) {
        this.presenter = presenter;
    }

    public void showPicture(Bitmap bitmap, EnhanceType type) {
        binding.cropView.setImageBitmap(bitmap);
        // Only the icon for type is selected; a null or other type leaves none of the three
        // marked.
        binding.ivOriginMode.setSelected(type == EnhanceType.ORIGINAL);
        binding.ivBwMode.setSelected(type == EnhanceType.BLACKWHITE);
        binding.ivEnhanceMode.setSelected(type == EnhanceType.ENHANCE);
    }

    public boolean isCropChanged() {
        return binding.cropView.isCropChanged();
    }

    public Rect getCropRect() {
        return binding.cropView.getCropRect();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.editOriginMode) {
            presenter.showFilter(EnhanceType.ORIGINAL);
        } else if (v == binding.editBwMode) {
            presenter.showFilter(EnhanceType.BLACKWHITE);
        } else if (v == binding.rlEnhanceMode) {
            presenter.showFilter(EnhanceType.ENHANCE);
        } else if (v == binding.topBarDone) {
            presenter.applyChanges();
        } else {
            // Any other view, which means the top or bottom cancel, goes through the activity's
            // back handling.
            activity.onBackPressed();
        }
    }
}
