package cn.norvavio.pdf.share.ui.guide.lifecycle;

import androidx.fragment.app.Fragment;

/**
 * Passes onDestroy, onDestroyView, onStart and onStop to the listener after the superclass call. With no listener set, these
 * calls only reach the superclass.
 */
public class ListenerFragment extends Fragment {
    FragmentLifecycleListener listener;

    public void setListener(FragmentLifecycleListener lifecycleListener) {
        listener = lifecycleListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) {
            listener.onDestroyView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listener != null) {
            listener.onStop();
        }
    }

}
