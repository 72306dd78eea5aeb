/*
 * Runs a subclass-supplied list of ad loaders in batches and reports one overall success or
 * failure through onLoadSuccess or onLoadFailed, posted to the main thread. startLoader pops
 * loaders from pendingLoaders and runs each loadAd on AdTaskRunner. While isFirstRound holds it
 * pops getGroupSize of them, and one at a time afterwards. It then arms two main-looper timers: a
 * first-priority window and a timeout. Subclasses report each result through
 * notifyAdSourceLoadedSuccess or notifyAdSourceLoadedFailure, which move the loader between the
 * requested, loaded and failed lists. A failure or timeout with nothing loaded starts the next
 * batch. Every overall outcome calls resetState, which refills the queue with all loaders.
 */
package cn.norvavio.pdf.ads.aggregation;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.pdf.ads.bridge.AdBase;
import cn.norvavio.pdf.ads.bridge.AdLog;
import cn.norvavio.pdf.ads.task.AdTaskRunner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * 基础聚合管理器
 *
 * @param <T> 具体广告
 */
public abstract class BaseAggregationLoader<T extends AdBase> {

    /**
     * Created lazily by startLoader and set back to null by releaseLoaders. Its index order is the
     * priority order that isFirstPriorityReady checks against.
     */
    private List<T> loaders;
    /**
     * requested holds loaders whose result is still outstanding, while loaded and failed record
     * results for the current run. resetState clears all three.
     */
    private List<T> requested = new ArrayList<>();
    private List<T> loaded = new ArrayList<>();
    private List<T> failed = new ArrayList<>();

    /**
     * Set when startLoader pops a loader and cleared by resetState and startNextGroup. While it is
     * false, incoming results and timer callbacks are ignored.
     */
    private boolean running;
    /**
     * Timers and final callbacks all go through this main-looper handler, so onLoadSuccess and
     * onLoadFailed run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ArrayDeque<T> pendingLoaders = new ArrayDeque<>();
    private boolean isFirstRound = true;
    private boolean cacheEnabled;
    private boolean loadInOrder;
    /**
     * Holds the originalESTimeout from the last startLoader so startNextGroup can restart with the
     * same value.
     */
    private int baseCount = 1;
    /**
     * True from scheduleFirstPriorityCheck until the window ends or the state is reset. While it
     * is true, successes from loaders other than the expected one are held back.
     */
    private boolean firstPriorityPending;
    private Runnable firstPriorityCheck = new Runnable() {
        @Override
        public void run() {
            if (!isRunning()) {
                return;
            }
            AdLog.debug("NativeAd", getLogTag() + " " + BaseAggregationLoader.this.getClass().getSimpleName() + " [mFirstPriorityCheck] check ");
            // When the window closes, any held success is reported now. Otherwise the run keeps
            // waiting for more results or the timeout.
            firstPriorityPending = false;
            if (!loaded.isEmpty()) {
                notifyAggregationLoaded();
            }
        }
    };

    protected Runnable timeOutCheck = new Runnable() {
        @Override
        public void run() {
            if (!isRunning()) {
                return;
            }
            AdLog.debug("NativeAd", getLogTag() + " " + BaseAggregationLoader.this.getClass().getSimpleName() + " [mTimeOutCheck] check ");
            /**
             *  已有加载成功的广告源则马上通知，
             *  否则清除所有请求，开始下一批次请求
             */
            if (!loaded.isEmpty()) {
                notifyAggregationLoaded();
            } else {
                // Clearing requested lets startNextGroup's guard pass, since loaded is empty, and
                // passing true makes an exhausted queue fail with 60005.
                requested.clear();
                startNextGroup(true);
            }
        }
    };

    /**
     * 返回广告源管理器列表
     *
     * @return AdLoaderList
     */
    protected abstract List<T> createAdLoaders();

    /**
     * 请求返回后处理
     *
     * @param adLoader
     * @param timeOut
     */
    protected abstract void onRequestFinished(T adLoader, int timeOut);

    /**
     * 返回每批次请求个数
     *
     * @return int
     */
    protected abstract int getGroupSize();


    /**
     * 第一优先级延时        单位：毫秒
     *
     * @return int
     */
    protected abstract long getFirstPriorityDelay();

    /**
     * 超时延时          单位：毫秒
     *
     * @return int
     */
    protected abstract long getTimeOutDelay();

    /**
     * 日志名字
     * @return
     */
    protected abstract String getLogTag();

    /**
     * 是第一轮
     *
     * @return isFirstRound
     */
    protected boolean isFirstRound() {
        return isFirstRound;
    }

    /**
     * 释放广告请求接口
     */
    protected void releaseLoaders() {
        // Ignored while a run is active. The next startLoader rebuilds the list through
        // createAdLoaders.
        if (isRunning()) {
            return;
        }

        loaders = null;
    }

    /**
     * 移除第一优先级队列
     */
    private void removeFirstPriorityCheck() {
        handler.removeCallbacks(firstPriorityCheck);
    }

    /**
     * 移除超时检测
     */
    private void removeTimeOutCheck() {
        handler.removeCallbacks(timeOutCheck);
    }

    /**
     * 广告加载成功 回调通知
     */
    private void notifyAggregationLoaded() {
        // Once this is false, later starts request one loader at a time with no first-priority
        // window. The state is reset before posting, so late results are ignored. onLoadSuccess
        // receives the whole loader list, not only the ones that loaded.
        isFirstRound = false;
        resetState();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onLoadSuccess(cacheEnabled, loadInOrder, getLoaders());
            }
        });
    }

    /**
     * 检测所有的广告源是否都没有缓存
     *
     * @return AdsReady
     */
    private boolean allAdsReady() {
        // Returns true only when every loader's cache is empty, and also for an empty list.
        // startLoader treats false as "cached ads exist" and reports success without any request.
        for (T adLoader : getLoaders()) {
            if (!adLoader.isCacheEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 重置状态
     */
    private void resetState() {
        running = false;
        pendingLoaders.clear();
        requested.clear();
        loaded.clear();
        failed.clear();
        // The queue is refilled in list order, so each new run starts again from the first loader.
        pendingLoaders.addAll(getLoaders());
        removeTimeOutCheck();
        removeFirstPriorityCheck();
        firstPriorityPending = false;
    }

    /**
     * 开始 计算 第一优先级到期时间
     */
    private void scheduleFirstPriorityCheck() {
        // The window opens only in the first round. Later rounds report the first success straight
        // away.
        if (isFirstRound) {
            firstPriorityPending = true;
            removeFirstPriorityCheck();
            handler.postDelayed(firstPriorityCheck, getFirstPriorityDelay());
        }
    }

    /**
     * 开始计算超时
     */
    private void scheduleTimeOut() {
        // The timeout restarts on every batch that has outstanding requests.
        removeTimeOutCheck();
        handler.postDelayed(timeOutCheck, getTimeOutDelay());
    }

    /**
     * 是否正在加载
     *
     * @return 运行结果
     */
    protected boolean isRunning() {
        return running;
    }

    /**
     * 处理广告请求失败
     *
     * @param adLoader 具体广告对象
     * @param errCode  errCode
     */
    protected void notifyAdSourceLoadedFailure(T adLoader, int errCode) {
        AdLog.info("NativeAd", getLogTag() + " :" + adLoader.getPlacementId() + " " + getClass().getSimpleName() + " [notifyAdSourceLoadedFailure] adLoader " + adLoader.getLoaderName() + "; errCode is " + errCode);
        if (!isRunning()) {
            return;
        }

        addUnique(adLoader, failed);
        removeFrom(adLoader, requested);
        //第一优先级等待中：触发下一批次的请求
        if (firstPriorityPending) {
            // startNextGroup only proceeds when nothing is outstanding and nothing has loaded.
            // Otherwise the run keeps waiting for other results or the timers.
            startNextGroup(false);
        } else {
            //非第一优先级等待中：已有加载成功的则通知，否则下一批次请求
            if (!loaded.isEmpty()) {
                notifyAggregationLoaded();
            } else {
                startNextGroup(false);
            }
        }
    }

    /**
     * 处理广告请求加载成功的逻辑
     *
     * @param adLoader
     * @param code
     *
     * 第一优先级等待中时，只有第一优先级的广告加载成功才通知，其他的等待第一优先级。
     */
    protected void notifyAdSourceLoadedSuccess(T adLoader, int code) {
        AdLog.debug("NativeAd", getLogTag() + " :" + adLoader.getPlacementId() + " " + getClass().getSimpleName() + " [notifyAdSourceLoadedSuccess] adLoader " + adLoader.getLoaderName() + ", ads is" + adLoader.toString());
        if (!isRunning()) {
            return;
        }

        addUnique(adLoader, loaded);
        removeFrom(adLoader, requested);

        // During the window, only the loader that isFirstPriorityReady expects triggers the
        // report. Other successes stay in loaded until the window ends or a later failure reports
        // them.
        if (firstPriorityPending) {
            if (isFirstPriorityReady(adLoader)) {
                notifyAggregationLoaded();
                return;
            }
            AdLog.debug("NativeAd", getLogTag() + " " + getClass().getSimpleName() + " [notifyAdSourceLoadedSuccess] " + adLoader.getLoaderName() + " adLoader wait first priority ");
        } else {
            notifyAggregationLoaded();
        }
    }

    /**
     * 返回广告源列表
     *
     * @return adLoaders
     */
    protected List<T> getLoaders() {
        if (loaders == null) {
            // A fresh empty list is returned when loaders is null, so iteration sees nothing and
            // additions to it are lost.
            return new ArrayList<>();
        }
        return loaders;
    }

    /**
     * 移除 广告数据
     *
     * @param adLoader 广告信息
     * @param list     广告信息集合
     */
    private void removeFrom(T adLoader, List<T> list) {
        if (list.contains(adLoader)) {
            list.remove(adLoader);
        }
    }

    /**
     * 启动广告聚合管理器
     *
     * @param timeOut             timeOut
     * @param cacheEnabled        cacheEnabled
     * @param loadInOrder         loadInOrder
     * @param originalESTimeout 基础超时时间
     */
    protected void startLoader(
            final boolean timeOut,
            final boolean cacheEnabled,
            final boolean loadInOrder,
            final int originalESTimeout
    ) {
        baseCount = originalESTimeout;
        this.cacheEnabled = cacheEnabled;
        this.loadInOrder = loadInOrder;
        // The loader list is built once, and only then is the queue filled. A null or empty list
        // fails with 60003.
        if (loaders == null) {
            loaders = createAdLoaders();
            if (loaders == null || loaders.size() == 0) {
                failAggregation(60003);
                return;
            }
            resetState();
        }
        if (isRunning()) {
            // A second start during a run fails with 60006. Because failAggregation resets the
            // state, the run already in progress is dropped as well.
            failAggregation(60006);
            return;
        }

        if (!allAdsReady()) {
            AdLog.debug("NativeAd", getLogTag() + " " + getClass().getSimpleName() + " [startAggregationLoader] ad source loader has cache, notify aggregationLoadedSuccess ");
            notifyAggregationLoaded();
            return;
        }

        int count = 1;
        //初次拉取的批次个数
        if (isFirstRound) {
            // For example, a group size of 3 requests three loaders, and 0 or a negative size
            // requests one. A size of 1 ends the first round at once, so no first-priority window
            // opens.
            count = getGroupSize() > 0 ? getGroupSize() : 1;
            if (count == 1) {
                isFirstRound = false;
            }
        }

        for (int i = 0; i < count; ++i) {
            if (!pendingLoaders.isEmpty()) {
                running = true;
                final T adLoader = pendingLoaders.pop();
                // A loader that is already loading is still popped and uses up its batch slot, but
                // it is not added to requested.
                if (!adLoader.isLoading()) {
                    requested.add(adLoader);
                    final int requestCount = count;
                    AdTaskRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            AdLog.debug("NativeAd", getLogTag() + " " + BaseAggregationLoader.this.getClass().getSimpleName() + " [startAggregationLoader] adLoader " + adLoader.getLoaderName() + " start request ...");
                            // The timeout is computed on the task thread from the batch size
                            // captured in requestCount.
                            int esTimeOut = computeTimeout(originalESTimeout, requestCount, adLoader);
                            adLoader.loadAd(esTimeOut);
                            onRequestFinished(adLoader, esTimeOut);
                        }
                    });
                }
            } else {
                // Once the queue is exhausted, the run fails only if nothing is outstanding or
                // loaded: 60005 when reached through the timeout and 60008 otherwise. Either way
                // the batch stops.
                if (requested.isEmpty() && loaded.isEmpty()) {
                    AdLog.debug("NativeAd", getLogTag() + " " + getClass().getSimpleName() + " [startAggregationLoader] mAggregationAdLoadersClone is empty, notify aggregationLoadedFailure, is time out " + timeOut);
                    failAggregation(timeOut ? 60005 : 60008);
                }
                break;
            }
        }

        // Timers are armed only when this batch added at least one request.
        if (!requested.isEmpty()) {
            scheduleFirstPriorityCheck();
            scheduleTimeOut();
        }
    }

    /**
     * 聚合广告请求失败处理
     *
     * @param errorCode errorCode
     */
    private void failAggregation(final int errorCode) {
        // The state is reset before the failure is posted, so results arriving later are ignored.
        resetState();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onLoadFailed(cacheEnabled, loadInOrder, errorCode);
            }
        });
    }

    /**
     * 开始下一组广告请求
     *
     * @param timeOut timeOut
     */
    private void startNextGroup(boolean timeOut) {
        // Clearing running first keeps startLoader's isRunning check from failing with 60006.
        if (requested.isEmpty() && loaded.isEmpty()) {
            AdLog.info("NativeAd", getLogTag() + " " + getClass().getSimpleName() + " [statNextGroupAggregationQuest] start ... ");
            running = false;
            startLoader(timeOut, cacheEnabled, loadInOrder, baseCount);
        }
    }

    /**
     * 添加所集合元素
     *
     * @param adLoader 具体广告
     * @param list     广告集合
     */
    private void addUnique(T adLoader, List<T> list) {
        if (!list.contains(adLoader)) {
            list.add(adLoader);
        }
    }

    /**
     * 第一优先级是否加载完毕
     *
     * @param adLoader 当前广告请求加载到的广告
     * @return 是否完成加载
     */
    private boolean isFirstPriorityReady(T adLoader) {
        // The expected loader index is the number of failures, minus one when that number is not a
        // multiple of the group size. With a group size of 3, failure counts 0, 1, 2 and 3 give
        // indexes 0, 0, 1 and 3.
        int index = failed.size() % getGroupSize() == 0
                ? failed.size() : failed.size() - 1;
        //循环结束
        if (index >= getLoaders().size()) {
            return false;
        }
        return getLoaders().get(index) == adLoader;
    }

    /**
     * 计算超时时间
     *
     * @param originalESTimeout 原始超时时间
     * @param count             批次
     * @param adLoader          如果为第一优先级，超时时间取原始的三分之二，否则取三分之一
     * @return 超时时间
     *
     * 如果请求大于1个，那么默认的超时可以按比例缩短。
     */
    private int computeTimeout(int originalESTimeout, int count, T adLoader) {
        // Integer arithmetic applies. With 3000 and a batch of 3, the expected loader gets 2000
        // and the others get 1000. An input of 1 gives 0 either way, which is raised to 1. A
        // single-loader batch keeps the full value.
        int esTimeOut = originalESTimeout;
        if (count > 1) {
            if (isFirstPriorityReady(adLoader)) {
                esTimeOut = esTimeOut * 2 / 3;
            } else {
                esTimeOut = esTimeOut / 3;
            }
            esTimeOut = esTimeOut == 0 ? 1 : esTimeOut;
        }
        return esTimeOut;
    }

    /**
     * 加载 成功处理逻辑
     * @param cacheEnabled   是否有缓存
     * @param loadInOrder  是否按顺序加载
     * @param loaders   广告信息总的集合
     */
    protected abstract void onLoadSuccess(boolean cacheEnabled, boolean loadInOrder, List<T> loaders);

    /**
     * 加载 失败逻辑
     * @param cacheEnabled
     * @param loadInOrder
     * @param errorCode
     */
    protected abstract void onLoadFailed(boolean cacheEnabled, boolean loadInOrder, int errorCode);
}
