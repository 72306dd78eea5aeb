package cn.norvavio.pdf.converter.library.common.convert;

/**
 * One conversion task that can be started and cancelled. Registered listeners receive its
 * ConvertListener callbacks.
 */
public interface Converter {

    /**
     * 启动任务
     */
    void start();

    /**
     * 取消任务
     */
    void cancel();

    /**
     * 添加进度监听者
     *
     * @param listener 进度监听器
     */
    void addListener(ConvertListener listener);

    /**
     * 移除进度监听者
     *
     * @param listener 进度监听器
     */
    void removeListener(ConvertListener listener);
}
