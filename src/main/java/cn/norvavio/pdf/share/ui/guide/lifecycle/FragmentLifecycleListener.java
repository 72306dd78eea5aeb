package cn.norvavio.pdf.share.ui.guide.lifecycle;

/**
 * The lifecycle events that ListenerFragment passes on.
 */
public interface FragmentLifecycleListener {
    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
