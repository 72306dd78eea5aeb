package cn.norvavio.pdf.picture;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.databinding.AdjustPictureBindingImpl;
import cn.norvavio.pdf.picture.databinding.AllPictureBindingImpl;
import cn.norvavio.pdf.picture.databinding.AllPictureItemBinding;
import cn.norvavio.pdf.picture.databinding.CameraBindingImpl;
import cn.norvavio.pdf.picture.databinding.GalleryBindingImpl;
import cn.norvavio.pdf.picture.databinding.ImageCropBindingImpl;
import cn.norvavio.pdf.picture.databinding.PdfChoosePictureBindingImpl;
import cn.norvavio.pdf.picture.databinding.PreviewBindingImpl;
import cn.norvavio.pdf.picture.databinding.SavePictureBindingImpl;
import cn.norvavio.pdf.picture.databinding.SavePictureHeaderBinding;
import cn.norvavio.pdf.picture.databinding.SavePictureItemBinding;
import cn.norvavio.pdf.picture.databinding.TitleTextBindingImpl;

/**
 * The picture module's mapper, as the data binding compiler would write it: each layout of the
 * module to its binding, checked by the root tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    interface Binder {
        ViewDataBinding bind(DataBindingComponent component, View view);
    }

    private static final SparseArray<String> TAGS = new SparseArray<>();
    private static final SparseArray<Binder> BINDERS = new SparseArray<>();

    private static void layout(int layoutId, String name, Binder binder) {
        TAGS.put(layoutId, "layout/" + name + "_0");
        BINDERS.put(layoutId, binder);
    }

    static {
        layout(R.layout.pdf_picture_activity_layout, "pdf_picture_activity_layout", PdfChoosePictureBindingImpl::new);
        layout(R.layout.pdf_picture_all_picture_main_layout, "pdf_picture_all_picture_main_layout", AllPictureBindingImpl::new);
        layout(R.layout.pdf_picture_all_picture_recycler_item_layout, "pdf_picture_all_picture_recycler_item_layout", AllPictureItemBinding::new);
        layout(R.layout.pdf_picture_save_picture_main_layout, "pdf_picture_save_picture_main_layout", SavePictureBindingImpl::new);
        layout(R.layout.pdf_picture_save_picture_header, "pdf_picture_save_picture_header", SavePictureHeaderBinding::new);
        layout(R.layout.pdf_picture_save_picture_recycler_item_layout, "pdf_picture_save_picture_recycler_item_layout", SavePictureItemBinding::new);
        layout(R.layout.pdf_picture_save_picture_bottom_sheet_dialog_item, "pdf_picture_save_picture_bottom_sheet_dialog_item", TitleTextBindingImpl::new);
        layout(R.layout.pdf_picture_camera_layout, "pdf_picture_camera_layout", CameraBindingImpl::new);
        layout(R.layout.pdf_picture_preview_layout, "pdf_picture_preview_layout", PreviewBindingImpl::new);
        layout(R.layout.pdf_picture_edit_layout, "pdf_picture_edit_layout", ImageCropBindingImpl::new);
        layout(R.layout.pdf_picture_adjust_main_layout, "pdf_picture_adjust_main_layout", AdjustPictureBindingImpl::new);
        layout(R.layout.pdf_picture_preview_main_layout, "pdf_picture_preview_main_layout", GalleryBindingImpl::new);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Binder binder = BINDERS.get(layoutId);
        if (binder == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!TAGS.get(layoutId).equals(tag)) {
            throw new IllegalArgumentException("The tag for " + TAGS.get(layoutId) + " is invalid. Received: " + tag);
        }
        return binder.bind(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        int index = TAGS.indexOfValue(tag);
        return index < 0 ? 0 : TAGS.keyAt(index);
    }
}
