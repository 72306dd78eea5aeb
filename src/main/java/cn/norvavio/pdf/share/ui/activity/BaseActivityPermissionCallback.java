/*
 * Turns a permission result into two runnables: granting runs the first, and denial or
 * cancellation both run the fallback when one is given.
 */
package cn.norvavio.pdf.share.ui.activity;

import cn.norvavio.pdf.share.permission.PermissionCallback;

/**
 * BaseActivity的权限回调类
 */
class BaseActivityPermissionCallback extends PermissionCallback {

    final BaseActivity activity;

    final Runnable grantedRunnable;

    final Runnable fallbackRunnable;

    /**
     * grantedRunnable must be non-null, since onGranted runs it without a check; fallbackRunnable
     * may be null, and then denial or cancel do nothing.
     */
    BaseActivityPermissionCallback(BaseActivity activity, Runnable grantedRunnable, Runnable fallbackRunnable) {
        this.activity = activity;
        this.grantedRunnable = grantedRunnable;
        this.fallbackRunnable = fallbackRunnable;
    }

    @Override
    public void onGranted() {
        grantedRunnable.run();
    }

    @Override
    public void onDenied() {
        if (fallbackRunnable != null) {
            fallbackRunnable.run();
        }
    }

    @Override
    public void onCancelled() {
        if (fallbackRunnable != null) {
            fallbackRunnable.run();
        }
    }
}
