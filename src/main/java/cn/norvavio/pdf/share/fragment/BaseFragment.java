/*
 * Builds a fragment frame with a title-bar container and a content container, then fills the
 * content area with a loading, failure or content view depending on how a load turns out. onAttach
 * creates a fresh config and hands it to onConfigure, and onCreateView picks the vertical or
 * overlap layout, adds an optional title bar, calls tryLoad and then initView. tryLoad loads at
 * once unless lazy loading is on and a visibility hint has reported the fragment hidden, in which
 * case setUserVisibleHint starts the load later. loadData runs loadDataInBackground on a shared
 * pool and posts the outcome to the main thread, where showContentView decides whether to swap the
 * content. onDestroyView resets the view flags so a recreated view loads again, and immersion-bar
 * lifecycle events are forwarded to an ImmersionDelegate.
 */
package cn.norvavio.pdf.share.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.immersion.ImmersionDelegate;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>Fragment封装基类.
 * <li>1.支持沉浸式状态.
 * <li>2.支持顶部分层模式.
 * <li>3.支持延迟加载.
 * <li>4.无论是否使用懒加载模式，都保证{@link #initView(LayoutInflater, Bundle)}方法会在{@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
 * 中调用.
 * <p>
 * 一般继承自该类的Fragment实现需要关注以下几个方面:
 * <ul>
 * <p>1.继承完该类后该Fragment定位以及布局， 详见{@link BaseFragment#onConfigure(FragmentConfig)}</p>
 * <p>2.顶部标题的实现，详见{@link BaseFragment#createTitleBarView(LayoutInflater, ViewGroup)}</p>
 * <p>3.中间内容的实现</p>
 * <p>4.沉浸式状态模式的配置或者无需配置，详见{@link BaseFragment#configImmersionBar(ImmersionBar)}</p>
 * </ul>
 * @see DataBindingFragment
 */
public abstract class BaseFragment<D> extends Fragment implements ImmersionDelegate.ImmersionOwner {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Static, so every instance of every subclass shares it: at most three background loads run at
     * once and the rest wait in the queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * True from onCreateView until onDestroyView; setUserVisibleHint uses it so it never starts a
     * load before the containers exist.
     */
    private boolean viewCreated;
    /**
     * Becomes true on the first setUserVisibleHint call and is never reset; while it is false,
     * tryLoad ignores lazy loading and loads immediately.
     */
    private boolean hasUserVisibleHintSet;
    /**
     * Stops a second load for the same view; onDestroyView clears it so a recreated view can load
     * again.
     */
    private boolean dataRequested;
    private boolean userVisibleHint;

    private ImmersionDelegate lifecycleDispatcher = new ImmersionDelegate(this);

    /**
     * 是否处于可见状态
     */
    protected boolean visible = false;

    /**
     * Created in onAttach, so isImmersionEnabled and onCreateView need the fragment to be attached
     * first.
     */
    private FragmentConfig config;

    private LayoutInflater layoutInflater;

    private FrameLayout titleBarContainer;

    private FrameLayout contentContainer;

    /**
     * Kept so that createContentView and bindData still receive the saved state when a background
     * load finishes after onCreateView has returned.
     */
    private Bundle savedState;

    /**
     * Null before the first view is shown and after onDestroyView, which lets showContentView
     * accept whatever view comes first.
     */
    private LoadState lastState;

    /**
     * Bound to the main looper so results from the pool threads touch views only on the UI thread.
     */
    private Handler mainHandler;

    private void logDebug(String msg) {
        Logger.d(TAG, msg);
    }

    /**
     * When skipLoading is set, the content is built synchronously with null data and no loading
     * view or background task is used.
     */
    private void loadData() {
        if (config.skipLoading) {
            showData(null);
            return;
        }
        showContentView(createLoadingView(layoutInflater, contentContainer), LoadState.LOADING);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LoadState state = LoadState.SUCCESS;
                D data = null;
                try {
                    // Any Throwable, errors included, turns the result into FAILURE with null
                    // data.
                    data = loadDataInBackground();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    state = LoadState.FAILURE;
                }
                final LoadState finalState = state;
                final D finalData = data;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view was destroyed while the task ran (onDestroyView nulls the
                        // container), so the result is dropped.
                        if (contentContainer == null) {
                            return;
                        }
                        // The background task only produces SUCCESS or FAILURE, so LOADING needs
                        // no case here.
                        switch (finalState) {
                            case SUCCESS:
                                showData(finalData);
                                break;
                            case FAILURE:
                                showContentView(createFailureView(layoutInflater, contentContainer), finalState);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * A null content view is treated as a failure; bindData runs only after the view has been
     * placed in the container.
     */
    private void showData(D data) {
        View dataView = createContentView(layoutInflater, contentContainer, savedState, data);
        if (dataView == null) {
            showContentView(createFailureView(layoutInflater, contentContainer), LoadState.FAILURE);
        } else {
            showContentView(dataView, LoadState.SUCCESS);
            bindData(dataView, savedState, data);
        }
    }

    /**
     * For example, with no hint ever set the data loads at once; with lazy loading on and the hint
     * false, only the loading view appears and dataRequested stays false, so a later
     * setUserVisibleHint(true) calls tryLoad again and loads.
     */
    private void tryLoad() {
        if (hasUserVisibleHintSet) {
            if (config.lazyLoad) {
                if (getUserVisibleHint()) {
                    dataRequested = true;
                    loadData();
                } else {
                    showContentView(createLoadingView(layoutInflater, contentContainer), LoadState.LOADING);
                }
            } else {
                dataRequested = true;
                loadData();
            }
        } else {
            dataRequested = true;
            loadData();
        }
    }

    /**
     * Immersion implementation
     */
    @Override
    public final void onImmersionLoad() {
        // reset clears earlier settings so the subclass's configImmersionBar starts from defaults
        // before init applies them.
        ImmersionBar immersionBar = ImmersionBar.with(this).reset();
        configImmersionBar(immersionBar);
        immersionBar.init();
    }


    public FrameLayout getContentContainer() {
        return contentContainer;
    }

    protected void configImmersionBar(ImmersionBar immersionBar) {
    }

    /**
     * 判断当前fragment是否可用
     *
     * @return 如果fragment已经被detach或者该fragment所属Activity已经推出则返回false，否则返回true.
     */
    public final boolean isActivityAlive() {
        // Used by showContentView so that views are not swapped into a fragment whose activity is
        // finishing or which has been detached.
        return getActivity() != null && !getActivity().isFinishing() && !isDetached();
    }

    /**
     * Only setUserVisibleHint calls this and onVisible, so visible follows the visibility hint,
     * not the hidden state.
     */
    protected void onInvisible() {
        visible = false;
    }

    protected void onVisible() {
        visible = true;
    }

    @Override
    public final boolean isImmersionEnabled() {
        logDebug(getClass().getSimpleName() + " [isSupportImmersionBar] ");
        return config.immersionEnabled;
    }

    /**
     * The content is swapped only when the state changes and no success has been shown yet:
     * LOADING then SUCCESS replaces it, LOADING then LOADING does not, SUCCESS then FAILURE is
     * ignored, and a null lastState accepts anything. Null views, such as those returned by
     * createLoadingView, are ignored.
     */
    protected final void showContentView(View view, LoadState fragmentState) {
        if (view == null || !isActivityAlive()) {
            return;
        }
        if (lastState != fragmentState && lastState != LoadState.SUCCESS) {
            //判断是否需要更新 UI,非成功情况下都更新UI,成功只能更新一次
            contentContainer.removeAllViews();
            contentContainer.addView(view);
            lastState = fragmentState;
        } else {
            logDebug(TAG + " [showContentView] mLastFragmentState is :" + fragmentState + ",not need update ui");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lifecycleDispatcher.onCreate(savedInstanceState);
    }

    /**
     * Fragment与Activity有关联后监听
     */
    @Override
    public void onAttach(Context context) {
        logDebug(getClass().getSimpleName() + " [onAttach] ");
        super.onAttach(context);
        // A new config is made on each attach, so a subclass's onConfigure choices are applied
        // again every time; the handler must exist before loadData posts results to it.
        this.config = FragmentConfig.create();
        this.mainHandler = new Handler(Looper.getMainLooper());
        onConfigure(this.config);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        lifecycleDispatcher.onConfigurationChanged(newConfig);
    }

    /**
     * Fragment创建后监听
     */
    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ARouter fills this fragment's fields marked for injection.
        ARouter.getInstance().inject(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before tryLoad so that a visibility hint arriving after this point can start a
        // deferred load.
        viewCreated = true;
        this.layoutInflater = inflater;
        this.savedState = savedInstanceState;
        ViewGroup baseView = null;

        switch (config.layoutType) {
            case VERTICAL:
                baseView = (ViewGroup) inflater.inflate(R.layout.base_fragment_vertical, container, false);
                break;
            case OVERLAP:
                baseView = (ViewGroup) inflater.inflate(R.layout.base_fragment_overlap, container, false);
                break;
        }

        // Both layout resources must contain these two ids, or the later addView calls fail on
        // null.
        contentContainer = baseView.findViewById(R.id.content_container);
        titleBarContainer = baseView.findViewById(R.id.title_bar_container);

        View titleBar = createTitleBarView(inflater, baseView);
        if (titleBar != null) {
            titleBarContainer.addView(titleBar);
            onTitleBarCreated(titleBar, savedInstanceState);
        }
        // Loading starts before initView, so with skipLoading the content view has already been
        // created and bound when initView runs.
        tryLoad();
        initView(inflater, savedInstanceState);
        return baseView;
    }

    /**
     * Fragment销毁后监听
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleDispatcher.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting these lets the next onCreateView show its first view and start a fresh load.
        lastState = null;
        viewCreated = false;
        dataRequested = false;
        titleBarContainer = null;
        contentContainer = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lifecycleDispatcher.onHiddenChanged(hidden);
    }


    /**
     * 隐藏并且显示Fragment监听,
     * 处理懒加载的核心，如果Fragment对用户不可见不执行后续加载操作
     *
     * @param isVisibleToUser If true the fragment's UI is visible to the user
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lifecycleDispatcher.onResumeChanged(isVisibleToUser);
        if (!hasUserVisibleHintSet) {
            hasUserVisibleHintSet = true;
        }
        userVisibleHint = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
        // A hint that arrives before the view exists only records visibility; onCreateView's
        // tryLoad then reads getUserVisibleHint to decide.
        if (viewCreated && isVisibleToUser && !dataRequested) {
            tryLoad();
        }
    }

    /**
     * The default returns null, which still counts as SUCCESS, so createContentView receives null
     * data.
     */
    protected D loadDataInBackground() {
        return null;
    }

    /**
     * Returning null here means showContentView shows nothing and keeps the previous state.
     */
    protected abstract View createLoadingView(LayoutInflater inflater, ViewGroup container);

    protected abstract View createFailureView(LayoutInflater inflater, ViewGroup container);

    /**
     * Returning null makes showData show the failure view instead.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedState, D data);

    protected void bindData(View view, Bundle savedInstanceState, D data) {
    }

    /**
     * Init View in {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     */
    protected void initView(LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
    }

    /**
     * create title bar view,subclass override if needed
     *
     * @param inflater LayoutInflater
     * @param parent   parent View
     * @return title bar view
     */
    protected View createTitleBarView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        return null;
    }

    protected void onTitleBarCreated(View titleBarView, Bundle savedInstanceState) {

    }

    /**
     * 在{@link #onAttach(Context)}回调中调用，这里仅负责Fragment的初始化配置操作，不做UI资源的操作
     *
     * @param config 配置信息
     */
    protected void onConfigure(FragmentConfig config) {
    }

    /**
     * Tracks which kind of view currently fills the content container.
     */
    protected static enum LoadState {
        LOADING, SUCCESS, FAILURE
    }

    /**
     * Defaults are immersion on, lazy load on, skip loading off and a vertical layout; the setters
     * return this so calls can be chained inside onConfigure.
     */
    public static final class FragmentConfig {
        boolean immersionEnabled = true;
        boolean lazyLoad = true;
        boolean skipLoading = false;
        LayoutType layoutType = LayoutType.VERTICAL;

        private FragmentConfig() {
        }

        /**
         * Private, so only BaseFragment creates configs, once per attach.
         */
        private static FragmentConfig create() {
            return new FragmentConfig();
        }

        public FragmentConfig disableLazyLoad() {
            this.lazyLoad = false;
            return this;
        }

        public FragmentConfig skipLoadingData() {
            this.skipLoading = true;
            return this;
        }
    }

    /**
     * Selects which layout resource onCreateView inflates.
     */
    private enum LayoutType {
        VERTICAL,
        OVERLAP
    }
}
