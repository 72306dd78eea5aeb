/*
 * Registers the picture module's twelve layouts with the shared LayoutTableMapper. Each call hands
 * over a layout resource id, the name used for that layout, and a constructor reference that
 * builds its binding.
 */
package cn.norvavio.pdf.picture;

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
import cn.norvavio.pdf.share.databinding.LayoutTableMapper;

/**
 * The picture module's mapper, as the data binding compiler would write it: each layout of the
 * module to its binding, checked by the root tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends LayoutTableMapper {

    /**
     * Each name string must match its layout's resource name, because the root tag that is checked
     * is built from that name.
     */
    public DataBinderMapperImpl() {
        layout(R.layout.pdf_picture_activity_layout, "pdf_picture_activity_layout", PdfChoosePictureBindingImpl::new);
        layout(R.layout.pdf_picture_all_picture_main_layout, "pdf_picture_all_picture_main_layout", AllPictureBindingImpl::new);
        // Not every binding here has an Impl class: this one, SavePictureHeaderBinding and
        // SavePictureItemBinding are constructed directly.
        layout(R.layout.pdf_picture_all_picture_recycler_item_layout, "pdf_picture_all_picture_recycler_item_layout", AllPictureItemBinding::new);
        layout(R.layout.pdf_picture_save_picture_main_layout, "pdf_picture_save_picture_main_layout", SavePictureBindingImpl::new);
        layout(R.layout.pdf_picture_save_picture_header, "pdf_picture_save_picture_header", SavePictureHeaderBinding::new);
        layout(R.layout.pdf_picture_save_picture_recycler_item_layout, "pdf_picture_save_picture_recycler_item_layout", SavePictureItemBinding::new);
        layout(R.layout.pdf_picture_save_picture_bottom_sheet_dialog_item, "pdf_picture_save_picture_bottom_sheet_dialog_item", TitleTextBindingImpl::new);
        layout(R.layout.pdf_picture_camera_layout, "pdf_picture_camera_layout", CameraBindingImpl::new);
        // pdf_picture_preview_layout and pdf_picture_preview_main_layout are separate layouts with
        // different bindings, PreviewBindingImpl and GalleryBindingImpl.
        layout(R.layout.pdf_picture_preview_layout, "pdf_picture_preview_layout", PreviewBindingImpl::new);
        layout(R.layout.pdf_picture_edit_layout, "pdf_picture_edit_layout", ImageCropBindingImpl::new);
        layout(R.layout.pdf_picture_adjust_main_layout, "pdf_picture_adjust_main_layout", AdjustPictureBindingImpl::new);
        layout(R.layout.pdf_picture_preview_main_layout, "pdf_picture_preview_main_layout", GalleryBindingImpl::new);
    }

    /**
     * Gives null for every id, so this mapper supplies no names for binding variable ids.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
