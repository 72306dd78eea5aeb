/*
 * Base class for components bound to a reader. attach binds a reader once and registers the
 * component with the shared manager. detach runs the subclass hook, drops the reader and can also
 * unregister the component.
 */
package cn.norvavio.pdf.viewer.hyperlink.lifecycle;

import cn.norvavio.pdf.viewer.BasePDFReader;

/**
 * 组件基类，需要管理生命周期的组件继承此类
 * 负责组件的注册、绑定和解绑定
 */
public abstract class ReaderComponent {
    protected BasePDFReader reader = null;

    /**
     * 解除绑定
     *
     * @param isClean 是否需要从管理器中清除
     */
    public void detach(boolean isClean) {
        // onDetach runs before reader is nulled, so subclasses can still use getReader inside it.
        onDetach();
        reader = null;
        if (isClean) {
            ReaderComponentManager.getInstance().unregister(this);
        }
    }

    public BasePDFReader getReader() {
        return reader;
    }

    /**
     * 绑定组件到阅读器
     *
     * @param reader 阅读器实例
     */
    public void attach(BasePDFReader reader) {
        // A second attach while already bound is ignored, so the first reader stays bound until
        // detach clears it.
        if (this.reader != null) return;
        this.reader = reader;
        ReaderComponentManager.getInstance().register(this);
    }

    /**
     * 组件解绑时执行的操作
     */
    protected abstract void onDetach();
}
