package cn.norvavio.pdf.share.ui.guide.lifecycle;

import android.support.v4.app.Fragment;

/**
 * Passes l0, n0, r0 and s0 to the listener after the superclass call. With no listener set, these
 * calls only reach the superclass.
 */
public class ListenerFragment extends Fragment {
    FragmentLifecycleListener listener;

    public void setListener(FragmentLifecycleListener lifecycleListener) {
        listener = lifecycleListener;
    }

    @Override
    public void l0() {
        super.l0();
        if (listener != null) {
            listener.onDestroy();
        }
    }

    @Override
    public void n0() {
        super.n0();
        if (listener != null) {
            listener.onDestroyView();
        }
    }

    @Override
    public void r0() {
        super.r0();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void s0() {
        super.s0();
        if (listener != null) {
            listener.onStop();
        }
    }

}
