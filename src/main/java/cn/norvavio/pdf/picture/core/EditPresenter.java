package cn.norvavio.pdf.picture.core;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.data.PictureEditSession;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.manager.PictureEditorFactory;
import cn.norvavio.pdf.picture.manager.PictureFiles;
import cn.norvavio.pdf.picture.widgets.EditPictureView;

import com.norvavio.opencvenhance.ImageEnhancer;
import com.norvavio.opencvenhance.type.EnhanceType;

/**
 * Edits one picture of a preview session (arguments "preview_model" and "index"): a look
 * (original, black and white, enhanced) and a crop. applyChanges() writes the edited copy into
 * the edit folder, as the picture's file with its rotation taken in, and goes back.
 */
public class EditPresenter {

    private static final String TAG = "EditPresenter";
    private final ChoosePictureActivity activity;
    private final PictureEditSession session;
    private final int index;
    private EditPictureView view;
    private Bitmap source;
    private EnhanceType filter = EnhanceType.ORIGINAL;

    public EditPresenter(ChoosePictureActivity activity, Bundle args) {
        this.activity = activity;
        this.session = PictureEditorFactory.getInstance()
                .createEditor(activity, args == null ? null : args.getString("preview_model"));
        this.index = args == null ? 0 : args.getInt("index", 0);
    }

    public void setView(EditPictureView view) {
        this.view = view;
    }

    /** Loads the picture, turned as the user turned it, and shows it as it is. */
    public void start() {
        if (index < 0 || index >= session.getCount()) {
            activity.onBackPressed();
            return;
        }
        PictureItem item = session.getItem(index);
        Bitmap bitmap = PictureFiles.readTurned(item);
        if (bitmap == null) {
            Logger.debug(TAG, "cannot read " + item.getImagePath());
            activity.onBackPressed();
            return;
        }
        source = bitmap;
        showFilter(EnhanceType.ORIGINAL);
    }

    private Bitmap filtered(Bitmap bitmap) {
        ImageEnhancer enhancer = new ImageEnhancer(activity);
        enhancer.setSource(bitmap);
        enhancer.applyFilter(filter);
        return enhancer.getResult();
    }

    /** Shows the picture with the look of type (ORIGINAL, BLACKWHITE or ENHANCE). */
    public void showFilter(EnhanceType type) {
        if (source == null) {
            return;
        }
        filter = type;
        view.showPicture(filtered(source), type);
    }

    public boolean isModified() {
        return source != null && (filter != EnhanceType.ORIGINAL || view.isCropChanged());
    }

    /** Writes the cropped, filtered picture as the picture's edited copy and leaves the page. */
    public void applyChanges() {
        if (!isModified()) {
            activity.onBackPressed();
            return;
        }
        Rect crop = view.getCropRect();
        Bitmap result = filtered(Bitmap.createBitmap(source, crop.left, crop.top, crop.width(), crop.height()));
        String path = PictureFiles.writeEdited(result);
        if (path == null) {
            Logger.debug(TAG, "cannot write the edited picture");
            return;
        }
        // The edited copy is the picture from now on: the picture list and the PDF take its path.
        PictureItem item = session.getItem(index);
        item.setPath(path);
        item.setEditPath(path);
        item.setRotation(0);
        source = null;
        activity.onBackPressed();
    }

    public void release() {
        source = null;
    }
}
