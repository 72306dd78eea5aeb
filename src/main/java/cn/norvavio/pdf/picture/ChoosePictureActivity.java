/*
 * Hosts the picture-taking and picking screens, choosing one fragment from the scan_fragment
 * extra. onCreate reads that value; camera mode (2) must first be granted the CAMERA permission
 * and the activity finishes on refusal, while other modes go straight to init, which adds the
 * fragment and starts DetectorHolder. The fragments share PictureDataManager, the editor factory
 * and the edit directory, which onDestroy clears, releases and deletes together with the detector.
 */
package cn.norvavio.pdf.picture;

import android.Manifest;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.moffice.pdf.core.shared.PDFModuleMgr;
import cn.norvavio.pdf.picture.config.PictureDirs;
import cn.norvavio.pdf.picture.databinding.PdfChoosePictureBinding;
import cn.norvavio.pdf.picture.edge.DetectorHolder;
import cn.norvavio.pdf.picture.fragment.SavePictureFragment;
import cn.norvavio.pdf.picture.manager.PictureDataManager;
import cn.norvavio.pdf.picture.manager.PictureEditorFactory;
import cn.norvavio.pdf.share.permission.PermissionCallback;
import cn.norvavio.pdf.share.permission.PermissionRequest;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/picture/scaner/ChoosePictureActivity")
public class ChoosePictureActivity extends BaseActivity {

    public static final String TAG = ChoosePictureActivity.class.getSimpleName();

    /**
     * Stays -1 until onCreate reads the extra; showFragment does nothing for -1.
     */
    private int scanType = -1;

    private PdfChoosePictureBinding binding;

    @Autowired(name = "pdf_refer")
    public String refer;


    static {
        // Runs once when the class is loaded, so the PDF module is initialized before any instance
        // is created.
        PDFModuleMgr util = new PDFModuleMgr();
        util.initialize();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        // The launch intent must carry extras or this throws; a missing scan_fragment key reads as
        // 0, which matches no case in showFragment, so no fragment is shown.
        scanType = getIntent().getExtras().getInt("scan_fragment");
        checkPermissionAndInit();
    }

    private void checkPermissionAndInit() {
        // 2: camera, needs the camera permission first
        if (2 == scanType) {
            String permissionMessage = getString(2 == scanType
                    ? R.string.pdf_picture_permission_scan
                    : R.string.pdf_picture_permission_gallery);
            // init runs only after the grant; a refusal or a never-ask-again answer closes the
            // activity instead.
            requestPermission(new PermissionRequest.Builder()
                            .setPermission(Manifest.permission.CAMERA)
                            .setRationale(permissionMessage)
                            .setDeniedMessage(permissionMessage)
                            .build(this),
                    new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            ChoosePictureActivity.this.init();
                        }

                        @Override
                        public void onDenied() {
                            ChoosePictureActivity.this.finish();
                        }

                        @Override
                        public void onNeverAskAgain() {
                            //用户拒绝权限后，直接关闭该 activity
                            ChoosePictureActivity.this.finish();
                        }
                    });
        } else {
            init();
        }
    }

    private void init() {
        showFragment(scanType);
        // The detector starts after the fragment is added and is released again in onDestroy.
        DetectorHolder.getInstance().init();
    }

    @Override
    protected void initLayout() {
        binding = (PdfChoosePictureBinding) DataBindingUtil.setContentView(this, R.layout.pdf_picture_activity_layout);
    }

    @Override
    protected void initData() {

    }

    //显示隐藏进度条
    public void setProgressVisible(boolean visible) {
        // Skipped while finishing; otherwise it relies on binding set in initLayout.
        if (isFinishing()) {
            return;
        }
        View loadingViewContainer = binding.loadingViewContainer;
        if (visible) {
            loadingViewContainer.setVisibility(View.VISIBLE);
        } else {
            loadingViewContainer.setVisibility(View.GONE);
        }
    }

    /** Shows or hides the system navigation bar over the picture pages. */
    public void setNavigationVisible(boolean visible) {
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (visible) {
            controller.show(WindowInsetsCompat.Type.navigationBars());
        } else {
            controller.hide(WindowInsetsCompat.Type.navigationBars());
        }
    }

    //根据不同界面展示不同的Fragment
    public void showFragment(int scanType) {
        Fragment fragment;
        if (scanType == -1) {
            return;
        }
        switch (scanType) {
            // Modes 1 and 3 share the all-pictures fragment; mode 2 is the camera fragment.
            case 1:
            case 3:
                fragment = (Fragment) createActivityBuilder("/picture/AllPictureFragment")
                        .build();
                break;
            case 2:
                fragment = (Fragment) createActivityBuilder("/picture/CameraFragment")
                        .build();
                break;
            case 7:
                // Mode 7 reuses a SavePictureFragment already in the manager if there is one, and
                // replaces its arguments with this bundle holding a null fragment_tag.
                Bundle bundle = new Bundle();
                bundle.putString("fragment_tag", null);
                fragment = findFragment(SavePictureFragment.class);
                if (fragment == null) {
                    fragment = (Fragment) ARouter.getInstance().
                            build("/picture/SavePictureFragment")
                            .withString("pdf_refer", refer)
                            .navigation();
                }
                fragment.setArguments(bundle);
                break;

            default:
                fragment = null;
                break;
        }

        if (fragment != null) {
            // Every mode writes pdf_refer and pdf_refer_detail from the launch intent into the
            // fragment's arguments, keeping any others; a key missing from the intent stores null,
            // and an absent intent stores an empty string.
            Bundle bundle = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
            bundle.putString("pdf_refer", getIntent() == null ? "" : getIntent().getStringExtra("pdf_refer"));
            bundle.putString("pdf_refer_detail", getIntent() == null ? "" : getIntent().getStringExtra("pdf_refer_detail"));
            fragment.setArguments(bundle);
            addFragment(R.id.pdf_choose_picture_content, fragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PictureDataManager is a shared singleton also filled by AdjustPictureActivity, so
        // clearing it here empties the list for the whole flow.
        PictureDataManager.getInstance().clear();
        PictureEditorFactory.getInstance().release();
        FileUtil2.delete(PictureDirs.editDir);
        DetectorHolder.getInstance().release();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
