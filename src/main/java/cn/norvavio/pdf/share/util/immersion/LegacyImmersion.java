/*
 * Hides and shows system bars by setting the decor view's system UI visibility flags, and reacts
 * when the system reports a change. hide and show only request flags. The visible state, the
 * action bar, the window fullscreen flag and the listener change later, in
 * onSystemUiVisibilityChange. Subclasses can widen the hide flags by overriding getImmersiveFlags.
 */
package cn.norvavio.pdf.share.util.immersion;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

class LegacyImmersion extends ImmersionHelper.ImmersionBase implements View.OnSystemUiVisibilityChangeListener {

    private final View decorView;

    LegacyImmersion(Activity activity, int hideFlags, int showFlags,
                           ImmersionHelper.VisibilityListener visibilityListener) {
        super(activity, hideFlags, showFlags, visibilityListener);

        decorView = activity.getWindow().getDecorView();
        // Registering here is what turns system visibility changes into state updates; without it
        // isVisible would stay true.
        decorView.setOnSystemUiVisibilityChangeListener(this);
    }

    private int getShowFlags() {
        // The layout flags keep content laid out behind the bars, so showing or hiding them does
        // not resize it. On Marshmallow and later, the light status bar flag asks for dark status
        // bar icons.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) :
                flags;
    }

    /**
     * Hide request flags. The three non-layout flags, FULLSCREEN, HIDE_NAVIGATION and LOW_PROFILE,
     * must equal getVisibilityFlag for a reported change to count as hidden.
     */
    protected int getImmersiveFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    private void hideSystemUi() {
        ActionBar actionBar = activity.getActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
        Window window = activity.getWindow();
        // Adds the window-level fullscreen flag, so the status bar stays hidden along with the
        // action bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        notifyVisibilityChanged(false);
    }

    private void showSystemUi() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        notifyVisibilityChanged(true);
    }

    @Override
    void hide() {
        decorView.setSystemUiVisibility(getImmersiveFlags());
        // Requests a layout pass so the view is re-measured under the new flags.
        decorView.requestLayout();
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Needs an exact match. If the system reports FULLSCREEN and HIDE_NAVIGATION without
        // LOW_PROFILE, the values differ and the UI is treated as shown.
        if (visibility == getVisibilityFlag()) {
            hideSystemUi();
        } else {
            showSystemUi();
        }
    }

    @Override
    void show() {
        decorView.setSystemUiVisibility(getShowFlags());
        decorView.requestLayout();
    }

    /**
     * The full set of hidden flags that a reported visibility must match for the UI to count as
     * hidden.
     */
    private int getVisibilityFlag() {
        return View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

}
