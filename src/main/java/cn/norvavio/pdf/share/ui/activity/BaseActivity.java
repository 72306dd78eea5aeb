package cn.norvavio.pdf.share.ui.activity;

import android.Manifest;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import np.dcc.protect.EntryPoint;

public abstract class BaseActivity extends BaseFragmentActivity {

    public native final boolean y0();

    protected native boolean J0();

    @Override
    public native void finish();

    @Override
    protected native void onCreate(@Nullable Bundle savedInstanceState);

    @Override
    protected native void onDestroy();

    public final native void F0(@NonNull final Runnable permissionGranted);

    /**
     * The fallback is optional and may be null.
     */
    public final native void G0(@NonNull final Runnable permissionGranted, @Nullable final Runnable permissionFallback);

    protected abstract void initData();

    protected abstract void initLayout();

    @Override
    protected native void onResume();

    @Override
    public native void onConfigurationChanged(Configuration newConfig);

    private void checkAndRequestPermissions() {
        I0();
    }

    private native void I0();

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
     * Public entry point that delegates to I0 through checkAndRequestPermissions.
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
