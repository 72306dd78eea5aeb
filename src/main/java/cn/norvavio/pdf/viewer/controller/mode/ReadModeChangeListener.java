package cn.norvavio.pdf.viewer.controller.mode;

/**
 * 该接口被用于监听是否被切换阅读模式，由{@link ReadModeStateMgr} 通知
 * <p>
 * 当阅读模式被切换时，会触发此接口相关方法。
 * </p>
 */
public interface ReadModeChangeListener {
    /**
     * 阅读模式切换前回调，按照添加的顺序依次通知各组件。
     *
     * @param oldMode 原阅读模式
     * @param newMode 改变后的阅读模式
     */
    void onModeChanging(int oldMode, int newMode);

    /**
     * 阅读模式切换后回调，按照添加的顺序依次通知各组件。
     *
     * @param oldMode 原阅读模式
     * @param newMode 改变后的阅读模式
     */
    void onModeChanged(int oldMode, int newMode);
}
