/*
 * Keeps reader-wide flags and a registry of callbacks keyed by integer event ids, as a singleton
 * that lasts until onDetach. addCallbackAt files callbacks into per-id lists in mCallbacks, and
 * runCallbacks posts each callback in a list to the main looper. Id 0 fires when setSelected
 * changes the selection, and ids 5, 9 and 10 fire when setState enters or leaves states 1, 2 and
 * 3. Every list access is synchronized on mCallbacks, and callbacks themselves always run on the
 * main thread. onDetach cancels queued posts and drops the instance, so the next getInstance
 * starts with empty lists and default flags.
 */
package cn.norvavio.pdf.viewer.datacenter;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.viewer.cache.ScrollMemoryCache;
import cn.norvavio.pdf.viewer.cache.model.SaveData;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;
import cn.norvavio.pdf.viewer.reader.theme.ReaderTheme;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataStates extends ReaderComponent {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Function {
    }

    /**
     * Bound to the main looper, so every dispatched callback runs on the main thread whatever
     * thread called runCallbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private static DataStates sInstance;

    public static synchronized DataStates getInstance() {
        if (sInstance == null) {
            sInstance = new DataStates();
        }
        return sInstance;
    }

    /**
     * Guards setSelected: it stays true for one second after each selection change, and changes
     * requested during that second are dropped.
     */
    private AtomicBoolean mUpdating = new AtomicBoolean(false);
    /**
     * Maps an event id to its callbacks, kept in the order given by addCallbackAt's index, or in
     * registration order when the index is negative.
     */
    private final SparseArray<List<Runnable>> mCallbacks = new SparseArray<List<Runnable>>();

    //业务相关标识
    private boolean mSelected = false;
    private boolean mEnabled = true;

    private boolean mReady;
    private boolean mPaused = false;
    private boolean mOpen = false;
    private boolean mDirty = false;
    /**
     * isDocumentMode treats 1 as document mode; states 1, 2 and 3 have callback ids in
     * onStateChanged, and other values dispatch nothing.
     */
    private int mState = 0;

    /**
     * 缓存的裁剪信息
     */
    private SaveData mCropInfo = null;

    /**
     * 是否显示
     */
    private boolean mVisible = true;


    // 状态 1、2、3 分别派发 5、9、10 号回调
    private void onStateChanged(int state) {
        // setState calls this for both the old and the new state. Example: moving from 1 to 2 runs
        // id 5 then id 9, and moving from 0 to 3 runs only id 10.
        switch (state) {

            case 2: {
                runCallbacks(9);
            }
            break;

            case 1: {
                runCallbacks(5);

            }
            break;
            case 3: {
                runCallbacks(10);
            }
            break;

        }
    }

    /**
     * function:消息派发
     */
    private void runCallbacks(@Function int function) {
        synchronized (mCallbacks) {
            List<Runnable> runnableList = mCallbacks.get(function);

            if (runnableList != null && !runnableList.isEmpty()) {
                for (Runnable r : runnableList) {
                    // Removing before posting leaves at most one pending copy of each runnable, so
                    // two quick dispatches run it once rather than twice.
                    mHandler.removeCallbacks(r);
                    mHandler.post(r);
                }
            }
        }
    }

    // 删除一个callback
    private final void removeCallbackAt(@Function int function, Runnable runnable) {
        synchronized (mCallbacks) {
            List<Runnable> list = mCallbacks.get(function);
            // An unknown id or a runnable that was never registered is a no-op.
            if (list == null || list.isEmpty() || !list.contains(runnable)) {
                return;
            }

            // Also cancels a pending post, so a removed callback does not run after its removal.
            if (list.remove(runnable)) {
                mHandler.removeCallbacks(runnable);
            }
        }
    }

    // index < 0 放置到最后队列
    private final void addCallbackAt(@Function int function, int index, Runnable runnable) {
        synchronized (mCallbacks) {
            List<Runnable> list = mCallbacks.get(function);
            if (list == null) {
                list = new ArrayList<>();
                mCallbacks.put(function, list);
            }

            // A non-negative index must lie between 0 and the list size, otherwise ArrayList.add
            // throws IndexOutOfBoundsException.
            if (index < 0) {
                list.add(runnable);
            } else {
                list.add(index, runnable);
            }
        }
    }

    /**
     * True :文档模式
     */
    public boolean isDocumentMode() {
        return mState == 1;
    }

    public boolean isEnabled() {

        return mEnabled;
    }

    public boolean isReady() {
        return mReady;
    }

    //view controller
    public boolean isOpen() {
        return mOpen;
    }

    // business
    public boolean isSelected() {
        return mSelected;
    }

    public boolean isAnnotationMode() {

        // Compares against theme style 16 on a ReaderTheme that getReaderState creates anew on
        // each call.
        return getReaderState().getThemeStyle() == 16;
    }

    /**
     * 获取裁剪对象
     */
    public SaveData getCropInfo() {
        // Loads the scroll memory for the current file path once and caches it until the instance
        // is dropped; a null result is retried on the next call.
        if (mCropInfo == null) {
            mCropInfo = ScrollMemoryCache.loadScrollMemory(DocumentManager.getInstance().getFilePath());
        }
        return mCropInfo;
    }

    /**
     * 移除一个回调
     */
    public void removeGlobalCallback(Runnable runnable) {
        removeCallbackAt(0, runnable);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * 业务选中，该方法有完全消息派发机
     */
    public void setSelected(boolean selected) {
        // While disabled, requests are ignored and no callback runs.
        if (!mEnabled) {
            return;
        }
        if (mUpdating.get()) {
            return;
        }
        // Only a real change dispatches. Example: setSelected(true) then setSelected(false) within
        // 1000 ms leaves the selection true, because the second call is dropped rather than
        // queued.
        if (mSelected != selected) {
            // 防止同时调用该方法
            mUpdating.set(true);
            mSelected = selected;
            runCallbacks(0);
            MainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mUpdating.set(false);
                }
            }, 1000);
        }
    }

    public void setState(int state) {
        // Setting the current state again is ignored, so it never reruns callbacks.
        if (mState == state) {
            return;
        }
        int lastState = mState;
        mState = state;

        onStateChanged(lastState);
        onStateChanged(mState);
    }

    @Override
    protected void onDetach() {
        // Cancels every pending dispatch; the registered lists are dropped together with the
        // instance.
        mHandler.removeCallbacksAndMessages(null);
        sInstance = null;
    }

    /**
     * 添加状态和事件
     */

    public void addOnFirstState(Runnable callback) {
        addCallbackAt(5, -1, callback);
    }

    /**
     * 增加回调
     */
    public void addCallback(int index, Runnable callback) {
        addCallbackAt(0, index, callback);
    }

    public void addCallback(Runnable callback) {
        addCallback(-1, callback);
    }

    public void addOnSixthState(Runnable callback) {
        addCallbackAt(6, -1, callback);
    }

    public void addOnThirdState(Runnable callback) {
        addCallbackAt(10, -1, callback);
    }

    //获取当前颜色模式状态
    public ReaderTheme getReaderState() {
        return ReaderTheme.create();
    }

}
