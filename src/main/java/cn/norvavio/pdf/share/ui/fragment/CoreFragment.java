/*
 * Fragment base that wraps subclass content in a frame holding a title-bar container and a content
 * container, and drives loading into it. onAttach builds a Config that subclasses adjust in
 * onConfigure, and onCreateView inflates the frame, adds any title bar and calls tryLoadData.
 * Depending on Config, content is either built at once with null data, or a loading view is shown
 * while loadDataInBackground runs on a shared pool. In that case the result is posted back to the
 * main thread and ends in the content or failure view. setUserVisibleHint starts a deferred load
 * once the fragment becomes visible, and lifecycle events are forwarded to an ImmersionDelegate
 * for system-bar styling.
 */
package cn.norvavio.pdf.share.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.immersion.ImmersionDelegate;

import com.gyf.immersionbar.ImmersionBar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings({"unused", "unchecked"})
public abstract class CoreFragment<D> extends Fragment implements ImmersionDelegate.ImmersionOwner {

    private final static String TAG = CoreFragment.class.getSimpleName();

    private LayoutInflater layoutInflater;

    private Bundle savedBundle;

    // Created in onAttach, so every method that reads it needs the fragment attached first.
    private Config config;

    // The last state placed in the content container; null means nothing has been shown yet for
    // the current view. showContentView uses it to decide whether to update.
    private LoadState lastState;

    private boolean isViewCreated;

    // Set when a load begins, so setUserVisibleHint does not start a second load for the same
    // view; cleared in onDestroyView.
    private boolean isLoadStarted;

    private boolean hasBeenVisible;

    // Created in onAttach. Background results are posted through it because views may only be
    // touched on the main thread.
    private Handler mainHandler;

    private ImmersionDelegate lifecycleDelegate = new ImmersionDelegate(this);

    private FrameLayout titleBarContainer;

    private FrameLayout contentContainer;

    // Static, so its three worker threads are shared by every CoreFragment instance; a fourth load
    // waits in the queue until one of the three finishes.
    private static ExecutorService THREAD_POOL = Executors.newFixedThreadPool(3);

    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        lifecycleDelegate.onResumeChanged(visible);
        // Becomes true on the first call to setUserVisibleHint, whatever visible is, and is never reset.
        if (!hasBeenVisible) {
            hasBeenVisible = true;
        }
        if (visible) {
            onFragmentShown();
        } else {
            onFragmentHidden();
        }
        // Covers the deferred case. When tryLoadData ran with lazy load on while the fragment was
        // hidden, only the loading view was shown, and the first visible hint after the view
        // exists starts the real load.
        if (isViewCreated && visible && !isLoadStarted) {
            tryLoadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleDelegate.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting these lets a recreated view load and show content again. Nulling
        // contentContainer also makes any result still queued on mainHandler be dropped.
        lastState = null;
        isViewCreated = false;
        isLoadStarted = false;
        titleBarContainer = null;
        contentContainer = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        lifecycleDelegate.onConfigurationChanged(newConfig);
    }

    /**
     * 加载数据异步任务，该异步任务执行在工作线程
     *
     * @return 异步任务加载得到的数据，抛出异常视为加载失败
     */
    protected D loadDataInBackground() {
        return null;
    }

    private void loadData() {
        // With the title-bar flag set, there is no loading view and no background work: content is
        // built right away with null data on the calling thread.
        if (config.titleBarEnabled) {
            onDataLoaded(null);
        } else {
            View view = createLoadingView(layoutInflater, contentContainer);
            showContentView(view, LoadState.LOADING);

            // Any Throwable from loadDataInBackground, errors included, becomes FAILURE with null
            // data.
            THREAD_POOL.execute(new Runnable() {
                @Override
                public void run() {
                    LoadState state = LoadState.SUCCESS;
                    D result;
                    try {
                        result = loadDataInBackground();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        state = LoadState.FAILURE;
                        result = null;
                    }

                    // Copied into final locals because the anonymous Runnable can only capture
                    // effectively final variables.
                    final LoadState finalState = state;
                    final D finalResult = result;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The view was destroyed while the load ran, so the result is dropped
                            // instead of touching a released container.
                            if (contentContainer == null) {
                                return;
                            }
                            switch (finalState) {
                                case SUCCESS:
                                    onDataLoaded(finalResult);
                                    break;
                                case FAILURE:
                                    showContentView(createFailureView(layoutInflater, contentContainer), finalState);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                }
            });
        }
    }

    protected void onFragmentHidden() {
    }

    protected void onFragmentShown() {
    }

    /**
     * 尝试加载数据
     */
    private void tryLoadData() {
        // If setUserVisibleHint has never been called, loading starts at once. After that, with lazy load on, it
        // starts only when getUserVisibleHint() is true. Otherwise the loading view is shown and loading waits for
        // a later setUserVisibleHint(true).
        if (hasBeenVisible) {
            boolean loadEnable = true;
            if (config.lazyLoadEnabled) {
                loadEnable = getUserVisibleHint();
            }
            if (loadEnable) {
                isLoadStarted = true;
                loadData();
            } else {
                // If the load starts later, the LOADING view that loadData shows is ignored by
                // showContentView, since lastState is already LOADING.
                View view = createLoadingView(layoutInflater, contentContainer);
                showContentView(view, LoadState.LOADING);
            }
        } else {
            isLoadStarted = true;
            loadData();
        }
    }

    public FrameLayout getContentContainer() {
        return contentContainer;
    }

    public final boolean isActivityAlive() {
        // False when getActivity() is null, when it is finishing, or when the fragment is detached.
        return getActivity() != null && !getActivity().isFinishing() && !isDetached();
    }

    /**
     * 是否支持沉浸式
     */
    @Override
    public final boolean isImmersionEnabled() {
        logDebug(getClass().getSimpleName() + " [isSupportImmersionBar] ");
        // Reads config, so onAttach must have run.
        return config.immersionEnabled;
    }

    @Override
    public final void onImmersionLoad() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.reset();
        // Subclass settings are applied between reset() and init(), so they are in place before init() runs.
        configureImmersionBar(immersionBar);
        immersionBar.init();
    }

    protected void configureImmersionBar(ImmersionBar immersionBar) {

    }

    @Override
    public void onAttach(Context context) {
        logDebug(getClass().getSimpleName() + " [onAttach] ");
        super.onAttach(context);
        // A fresh Config with defaults is made on each attach, so onConfigure has to apply every
        // non-default option again.
        config = Config.create();
        mainHandler = new Handler(Looper.getMainLooper());
        onConfigure(config);
    }

    protected void onConfigure(Config config) {

    }

    private void logDebug(String message) {
        Log.e(TAG, message);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lifecycleDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lifecycleDelegate.onHiddenChanged(hidden);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //mark view has been created
        isViewCreated = true;
        layoutInflater = inflater;
        savedBundle = savedInstanceState;

        ViewGroup fragmentView = null;
        // Both layouts must contain content_container and title_bar_container, since the lookups
        // below rely on them.
        switch (config.layoutType) {
            case VERTICAL:
                fragmentView = (ViewGroup) inflater.inflate(R.layout.base_fragment_vertical, container, false);
                break;
            case OVERLAP:
                fragmentView = (ViewGroup) inflater.inflate(R.layout.base_fragment_overlap, container, false);
                break;
            default:
                break;
        }

        contentContainer = fragmentView.findViewById(R.id.content_container);
        titleBarContainer = fragmentView.findViewById(R.id.title_bar_container);
        //configure title bar
        View titleBar = createTitleBarView(inflater, fragmentView);
        if (titleBar != null) {
            titleBarContainer.addView(titleBar);
            onTitleBarCreated(titleBar, savedInstanceState);
        }
        // Runs before afterCreateView, so with synchronous loading, the content view and
        // onContentViewCreated are already done when afterCreateView is called.
        tryLoadData();
        afterCreateView(inflater, savedInstanceState);
        return fragmentView;
    }

    /**
     * Called at the end of view creation, after loading has been started.
     */
    protected void afterCreateView(LayoutInflater inflater, Bundle savedInstanceState) {

    }

    protected void onTitleBarCreated(View titleBar, Bundle savedInstanceState) {
    }

    /**
     * configure view for fragment title bar
     */
    protected View createTitleBarView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * view shown in the content container when loading data fails
     */
    protected abstract View createFailureView(LayoutInflater inflater, ViewGroup container);

    private void onDataLoaded(D data) {
        // A null content view counts as failure: the failure view is shown and
        // onContentViewCreated is skipped.
        View view = createContentView(layoutInflater, contentContainer, savedBundle, data);
        if (view == null) {
            view = createFailureView(layoutInflater, contentContainer);
            showContentView(view, LoadState.FAILURE);
        } else {
            showContentView(view, LoadState.SUCCESS);
            // Called only after the view is in the container, so subclasses can look up its
            // children.
            onContentViewCreated(view, savedBundle, data);
        }
    }

    /***
     * 子类可以通过该方法拿到数据之后再去加载真正的View，返回null视为加载失败
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState, D data);

    protected void onContentViewCreated(View view, Bundle savedInstanceState, D data) {

    }

    /**
     * view shown in the content container while data is loading
     */
    protected abstract View createLoadingView(LayoutInflater inflater, ViewGroup container);

    protected final void showContentView(View contentView, LoadState loadState) {
        // A null view, such as a null from createLoadingView, leaves both the container and
        // lastState unchanged.
        if (contentView == null || !isActivityAlive()) {
            return;
        }

        // Content is replaced only when the state changes and SUCCESS has not yet been reached.
        // For example, null to LOADING shows the loading view and LOADING to SUCCESS swaps in the
        // content. SUCCESS to FAILURE and LOADING to LOADING are ignored until onDestroyView
        // resets lastState.
        if (lastState != loadState && lastState != LoadState.SUCCESS) {
            contentContainer.removeAllViews();
            contentContainer.addView(contentView);
            lastState = loadState;
        } else {
            logDebug(TAG + " [showContentView] mLastFragmentState is :" + loadState + ",not need update ui");
        }
    }

    protected enum LoadState {
        LOADING,
        SUCCESS,
        FAILURE
    }

    private enum LayoutType {
        /**
         * 垂直
         */
        VERTICAL,
        /**
         * 层叠 类似与使用FrameLayout
         */
        OVERLAP
    }

    // Defaults are immersion on, lazy load on, title-bar path off and VERTICAL layout. The
    // constructor is private, so instances come only from create in onAttach; the setters return
    // this for chaining.
    public final static class Config {
        boolean immersionEnabled = true;
        boolean lazyLoadEnabled = true;
        boolean titleBarEnabled = false;
        LayoutType layoutType = LayoutType.VERTICAL;

        private Config() {
        }

        private static Config create() {
            return new Config();
        }

        public Config disableLazyLoad() {
            this.lazyLoadEnabled = false;
            return this;
        }

        public Config enableTitleBar() {
            this.titleBarEnabled = true;
            return this;
        }
    }
}
