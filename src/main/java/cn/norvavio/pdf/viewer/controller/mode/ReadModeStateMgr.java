/*
 * Singleton holding the reader's current mode and read state, and notifying listeners when either
 * one changes. A switch request maps mode 0 to 1, records the first mode as the default and
 * updates the read state. Only if the mode differs does it have the render view switch, with mode
 * listeners told before and after. The queries read mode 0 as none set, 1 as normal, 2 as reflow
 * and 4 as free.
 */
package cn.norvavio.pdf.viewer.controller.mode;

import android.util.SparseArray;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;
import cn.norvavio.pdf.viewer.main.ViewerManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layout.Attributes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 阅读模式核心类，管理当前阅读模式和阅读状态。
 * <ul>
 *     <li>{@link #setReadState(int)} 设置阅读状态</li>
 *     <li>{@link #addModeListener(ReadModeChangeListener)} 设置模式监听器</li>
 *     <li>{@link #removeModeListener(ReadModeChangeListener)} 删除模式监听器</li>
 *     <li>{@link #getInstance()},{@link #onDetach()} 阅读模式单例对象创建和销毁</li>
 * </ul>
 */
public class ReadModeStateMgr extends ReaderComponent {

    // 记录首次设置的阅读模式
    private int defaultMode = 0;

    // 当前阅读模式
    private int mode = 0;

    // 上一阅读模式
    private int lastMode = 0;

    // 当前阅读状态
    private int readState = 0;

    // 上一阅读状态
    private int lastReadState = 0;

    // 模式监听器
    private CopyOnWriteArrayList<ReadModeChangeListener> modeListeners = new CopyOnWriteArrayList<>();

    // 阅读状态监听器
    private CopyOnWriteArrayList<ReadStateListener> stateListeners = new CopyOnWriteArrayList<>();

    // 缓存，销毁时清空
    private SparseArray<?> cache = new SparseArray<>(3);

    private static ReadModeStateMgr instance;

    /**
     * Creates the instance lazily under the class lock, and after onDetach nulls it, builds a new
     * manager with mode 0.
     */
    public static synchronized ReadModeStateMgr getInstance() {
        if (null == instance) {
            instance = new ReadModeStateMgr();
        }
        return instance;
    }

    private void notifyStateListeners() {
        // The copy-on-write list is iterated over a snapshot, so listeners may add or remove
        // listeners during the callback.
        for (ReadStateListener listener : stateListeners) {
            listener.onStateChanged(lastReadState, readState);
        }
    }

    /**
     * 设置模式监听器，当阅读模式发生变化时会被回调
     *
     * @param listener 用于切换模式时被通知
     */
    public void addModeListener(ReadModeChangeListener listener) {
        modeListeners.add(listener);
    }

    /**
     * 移除模式监听器
     */
    public void removeModeListener(ReadModeChangeListener listener) {
        modeListeners.remove(listener);
    }

    /**
     * 设置阅读模式开关
     *
     * @param newMode 阅读模型
     */
    public void switchToMode(@ReadMode final int newMode) {
        // Passes read state 1, so switching mode this way also sets the state to 1 and may notify
        // state listeners.
        switchToModeState(newMode, 1);
    }

    /**
     * 设置阅读模式及阅读状态开关
     *
     * @param newMode  阅读模式
     * @param newState 阅读状态
     */
    public void switchToModeState(@ReadMode final int newMode, int newState) {
        switchToModeWithPosition(newMode, newState, null);
    }

    /**
     * 设置阅读模式的同时，设置阅读器页位置
     *
     * @param newMode  阅读模式
     * @param newState 阅读状态
     * @param reader   阅读视图的位置信息
     */
    public void switchToModeWithPosition(@ReadMode final int newMode, int newState, Attributes reader) {
        switchToModeWithCallback(newMode, newState, reader, null);
    }

    public void switchToModeWithCallback(final int newMode, final int newState, Attributes reader, Runnable runnableSwitchMode) {
        // 未定义模式时使用正常模式
        final int armMode = (newMode == 0) ? 1 : newMode;
        // defaultMode is set from the first switch request only, because armMode is never 0.
        if (defaultMode == 0) {
            defaultMode = armMode;
        }
        // The state is applied before the mode check, so a request for the current mode still
        // updates the state and notifies.
        setReadState(newState);
        if (mode == armMode) {
            return;
        }
        // For example, with mode 0, switchToMode(0) gives armMode 1. Listeners get
        // onModeChanging(0,1), the render view switches from 0 to 1, and then onModeChanged(0,1)
        // and resetLayout(0,1) run.
        applyMode(armMode, reader);
        // The callback runs even when applyMode returned early because no document is open or
        // there is no render view.
        if (null != runnableSwitchMode) {
            runnableSwitchMode.run();
        }
    }

    /**
     * 设置当前阅读状态，并通知阅读状态监听器，回调 {@link ReadStateListener#onStateChanged(int, int)}
     *
     * @param newState 待设置阅读状态
     * @return true  if the read state has changed, false ohterwise
     */
    public boolean setReadState(int newState) {
        // lastReadState moves only on a real change, so repeating the same state neither notifies
        // nor overwrites it.
        if (readState != newState) {
            lastReadState = readState;
            readState = newState;
            notifyStateListeners();
        } else {
            return false;
        }
        return true;
    }

    /**
     * 设置阅读模式，并通知模式监听器，回调用 {@link ReadModeChangeListener#onModeChanged(int, int)}
     *
     * @param newMode 阅读模式
     * @param reader  阅读视图位置信息
     */
    private void applyMode(final int newMode, Attributes reader) {
        // Returning here leaves the mode unchanged, so a later request for the same mode still
        // reaches this method.
        if (!DocumentManager.getInstance().isOpened()) {
            return;
        }
        PDFRenderView_Logic renderViewLogic = ViewerManager.getInstance().getRenderView();
        if (null == renderViewLogic) {
            return;
        }
        // 通知模式变化
        for (ReadModeChangeListener listener : modeListeners) {
            // Called before the fields change, so getMode still reports the old mode inside
            // onModeChanging.
            listener.onModeChanging(mode, newMode);
        }

        lastMode = mode;
        mode = newMode;
        renderViewLogic.switchMode(lastMode, mode);

        for (ReadModeChangeListener listener : modeListeners) {
            listener.onModeChanged(lastMode, mode);
        }

        // With position attributes the reader navigates to them; without them the layout is reset
        // for the old and new mode pair.
        if (null != reader) {
           renderViewLogic.getReadMgr().navigate(reader, null);
        } else {
            renderViewLogic.resetLayout(lastMode, mode);
        }

    }

    @Override
    protected void onDetach() {
        modeListeners.clear();
        cache.clear();
        // Nulling the instance makes the next getInstance build a new manager with default fields.
        instance = null;
    }

    @Override
    public void attach(BasePDFReader reader) {
        super.attach(reader);
        // Attaching sets read state 1, which notifies state listeners only if the state was not
        // already 1.
        setReadState(1);
    }

    public int getMode() {
        return mode;
    }

    /**
     * 判断阅读状态是否为 2
     */
    public boolean isReadStateTwo() {
        return readState == 2;
    }

    /**
     * 阅读模式判断，是否正常模式
     */
    public boolean isNormalMode() {
        return mode == 1;
    }

    /**
     * 阅读模式判断，是否重排模式
     */
    public boolean isReflowMode() {
        return mode == 2;
    }

    public boolean isScrollState(){
        return 4 == readState;
    }

    /**
     * No read mode is set yet (the document is not shown): view and page rects are the same.
     */
    public boolean isPassThroughMode() {
        return mode == 0;
    }

    /**
     * 阅读模式判断，是否自由模式
     */
    public boolean isFreeMode() {
        return mode == 4;
    }

    /**
     * 阅读模式标志
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReadMode {
    }


}
