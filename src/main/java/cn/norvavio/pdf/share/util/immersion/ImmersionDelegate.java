/*
 * Runs a fragment's immersion setup at the right points in its lifecycle. The fragment must
 * implement ImmersionOwner and forward its create, configuration, resume and hidden-state events
 * here. onImmersionLoad is called only after onCreate has run, while the user-visible hint is true
 * and the owner reports immersion enabled. After onDestroy both references are null, so every
 * later call does nothing.
 */
package cn.norvavio.pdf.share.util.immersion;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ImmersionDelegate {

    private @Nullable
    Fragment fragment;
    private @Nullable
    ImmersionOwner owner;
    private boolean created;

    /**
     * Throws IllegalArgumentException for a fragment that does not implement ImmersionOwner, so a
     * delegate always has an owner until onDestroy.
     */
    public ImmersionDelegate(Fragment fragment) {
        this.fragment = fragment;
        if (fragment instanceof ImmersionOwner) {
            owner = (ImmersionOwner) fragment;
        } else {
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        }
    }

    private void dispatchImmersion() {
        // Dispatch also depends on the created flag, so events before onCreate are ignored, as is
        // any event while the fragment's hint says it is not visible.
        if (fragment != null && created && fragment.getUserVisibleHint()) {
            if (owner != null && owner.isImmersionEnabled()) {
                owner.onImmersionLoad();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        dispatchImmersion();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        dispatchImmersion();
    }

    public void onDestroy() {
        fragment = null;
        owner = null;
    }

    public void onHiddenChanged(boolean hidden) {
        if (fragment != null) {
            // A hidden fragment gets a false visible hint, which blocks later dispatches; this
            // call does not dispatch by itself.
            fragment.setUserVisibleHint(!hidden);
        }
    }

    /**
     * isResumed is ignored, so both resume and pause notifications try to dispatch, subject to the
     * same checks.
     */
    public void onResumeChanged(boolean isResumed) {
        dispatchImmersion();
    }

    public interface ImmersionOwner {
        boolean isImmersionEnabled();

        void onImmersionLoad();
    }
}
