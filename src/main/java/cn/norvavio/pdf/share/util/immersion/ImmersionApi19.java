/*
 * On KitKat and later, adds the sticky immersive flag to the inherited hide flags. Bars that the
 * user swipes into view then only show for a short time before hiding again. Everything else is
 * inherited from LegacyImmersion.
 */
package cn.norvavio.pdf.share.util.immersion;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.KITKAT)
class ImmersionApi19 extends LegacyImmersion {

    ImmersionApi19(Activity activity, int hideFlags, int showFlags,
                     ImmersionHelper.VisibilityListener visibilityListener) {
        super(activity, hideFlags, showFlags, visibilityListener);
    }

    @Override
    protected int getImmersiveFlags() {
        // Only hide() uses these flags; show() applies its own separate set.
        return super.getImmersiveFlags() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

}
