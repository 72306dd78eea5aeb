/*
 * Camera page of the picture flow: a CameraWidget built on the binding opens the camera on resume
 * and closes it on pause. Its state is the PictureEditSession that PictureEditorFactory keeps for
 * this activity and CameraFragment. The base class's exit dialog guards leaving only while that
 * session holds pictures. Saving copies the session's pictures into PictureDataManager and moves
 * to SavePictureFragment, either by going back to it or by opening it afresh. Discarding deletes
 * each picture's file; both paths store the session in PreviewManager.
 */
package cn.norvavio.pdf.picture.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.picture.databinding.CameraBinding;
import cn.norvavio.pdf.picture.manager.PictureFiles;
import cn.norvavio.pdf.picture.manager.PictureDataManager;
import cn.norvavio.pdf.picture.manager.PictureEditorFactory;
import cn.norvavio.pdf.picture.manager.PreviewManager;
import cn.norvavio.pdf.picture.manager.tracker.PageTracker;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.data.PictureEditSession;
import cn.norvavio.pdf.picture.widgets.CameraWidget;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;

import com.alibaba.android.arouter.facade.annotation.Route;

/*
* 拍照页面
* */
@Route(path = "/picture/CameraFragment")
public class CameraFragment extends BaseScannerFragment<CameraBinding> implements View.OnClickListener {

    private CameraWidget cameraWidget;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_camera_layout;
    }

    @Override
    protected String getDialogMessage() {
        return getResources().getString(R.string.pdf_picture_camera_dialog_message);
    }

    @Override
    protected View getContentView() {
        // This container is the view BaseScannerFragment.setupBar stretches and pads.
        return getBinding().topBarContainer;
    }

    @Override
    protected boolean shouldShowExitDialog() {
        PictureEditSession previewModel = PictureEditorFactory.getInstance().getSession(getActivity(), CameraFragment.class);
        // An empty session means there is nothing to lose, so back leaves without asking.
        return !previewModel.isEmpty();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The widget is created only here, so onPause and onResume check it for null.
        cameraWidget = new CameraWidget(this, getBinding());
        // Cancel goes through the activity's back press, so it meets the same exit dialog as the
        // system back key.
        getBinding().topCancel.setOnClickListener(this);
    }

    @Override
    protected void onExitChoice(int choice) {
        PictureEditSession previewModel = PictureEditorFactory.getInstance().getSession(getActivity(), CameraFragment.class);
        // Choice 2 saves; any other value, including 1, discards.
        if (choice == 2) {
            saveModel(previewModel);
        } else {
            // Each path is removed both through FileUtil2 and from PictureFiles; null entries are
            // skipped.
            for (PictureItem item : previewModel.getPictures()) {
                if (item != null) {
                    String path = item.getPath();
                    FileUtil2.delete(path);
                    PictureFiles.delete(path);
                }
            }
            // The session is stored in PreviewManager on the discard path as well as in saveModel.
            PreviewManager.getInstance().savePreviewModel(previewModel);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onClick(View view) {
        getActivity().onBackPressed();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (cameraWidget != null) {
            // Closing on pause and reopening on resume holds the camera only while the page is in
            // front.
            cameraWidget.closeCamera();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraWidget != null) {
            cameraWidget.openCamera();
        }
        AnalyticsReporter.getInstance().reportPage(getActivity(), 22349);
    }


    public void saveModel(PictureEditSession previewModel) {
        PageTracker.trackEventValue(22, String.valueOf(previewModel.getCount()));
        // getArguments must be non-null here; fragment_tag names the page that opened the camera.
        Bundle arg = getArguments();
        String fromTag = arg.getString("fragment_tag");
        // The tag is cleared so a later save does not read the old origin again, and fragment_from
        // tells the next page it came from the camera.
        arg.putString("fragment_tag", null);
        arg.putString("fragment_from", CameraFragment.class.getName());
        // The pictures must be in PictureDataManager before navigating, because PictureAdapter
        // copies getPictureList in its constructor.
        PictureDataManager.getInstance().setPictures(previewModel.getPictures());
        PreviewManager.getInstance().savePreviewModel(previewModel);
        // Opened from SavePictureFragment: a back press returns to that page. Otherwise
        // openFragment finds or creates one and passes these arguments.
        if (SavePictureFragment.class.getSimpleName().equals(fromTag)) {
            getActivity().onBackPressed();
        } else {
            openFragment(SavePictureFragment.class, "/picture/SavePictureFragment", arg);
        }

    }
}
