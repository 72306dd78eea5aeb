package cn.norvavio.pdf.share.ui.activity;

import android.Manifest;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.share.permission.PermissionRequest;

import com.alibaba.android.arouter.launcher.ARouter;

import np.dcc.protect.EntryPoint;

public abstract class BaseActivity extends BaseFragmentActivity {

    /**
     * True when every permission the screens need at start is granted.
     */
    public final boolean hasAllPermissions() {
        return hasPermissions(permissions);
    }

    /**
     * Whether this screen asks for the start permissions when it is created.
     */
    protected boolean needRequestPermission() {
        return true;
    }

    /** Whether the screen may be closed by a swipe; screens that must not say false. */
    protected boolean isSwipeEnabled() {
        return true;
    }

    /** Whether the screen shows the app's title bar; screens with their own say false. */
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Injects the route's extras, asks for the start permissions, then builds the screen:
     * initLayout() sets the content, initData() fills it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        checkAndRequestPermissions();
        initLayout();
        initImmersionBar();
        initData();
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    public final void runAfterPermissions(@NonNull final Runnable permissionGranted) {
        runAfterPermissions(permissionGranted, null);
    }

    /**
     * Runs permissionGranted once the start permissions are granted, at once when they already
     * are. The fallback is optional and may be null; it runs when they are refused.
     */
    public final void runAfterPermissions(@NonNull final Runnable permissionGranted, @Nullable final Runnable permissionFallback) {
        if (hasAllPermissions()) {
            permissionGranted.run();
        } else {
            checkPermissions(new PermissionRequest(permissions, null, null, null),
                    new BaseActivityPermissionCallback(this, permissionGranted, permissionFallback));
        }
    }

    protected abstract void initData();

    protected abstract void initLayout();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void checkAndRequestPermissions() {
        requestPermissionsIfNeeded();
    }

    private void requestPermissionsIfNeeded() {
        if (needRequestPermission() && !hasAllPermissions()) {
            runAfterPermissions(() -> {
            });
        }
    }

    private void exitActivity() {
        finish();
    }

    /**
     * Fixed when the class loads and shared by every instance.
     */
    private static String[] permissions;

    static {
        EntryPoint.stub(20);
        permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET
        };
    }

    /**
     * Public entry point that delegates to requestPermissionsIfNeeded through checkAndRequestPermissions.
     */
    public void startPermissionFlow() {
        checkAndRequestPermissions();
    }

    /**
     * Ends this activity through finish(); no other activity is touched here.
     */
    public void exitApp() {
        exitActivity();
    }
}
