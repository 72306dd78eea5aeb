/*
 * Keeps one process-wide list of registered components plus a small state value. register adds a
 * component once and sets state 2, which makes isAttached true and isIdle false. releaseAll
 * detaches every component and returns the state to 1. unregister only removes a component from
 * the list and leaves the state as it is.
 */
package cn.norvavio.pdf.viewer.hyperlink.lifecycle;

import java.util.ArrayList;

/**
 * 阅读器组件管理类
 * 用于统一管理各组件的生命周期
 * 每个组件通过ReaderComponent基类进行managed
 */
public class ReaderComponentManager {

    private static ReaderComponentManager instance;
    private int state = 1;
    private ArrayList<ReaderComponent> components = new ArrayList<ReaderComponent>();

    /**
     * 获取单例实例
     *
     * @return ReaderComponentManager实例
     */
    public static ReaderComponentManager getInstance() {
        if (instance == null) {
            instance = new ReaderComponentManager();
        }
        return instance;
    }

    private void resetState() {
        this.state = 1;
    }

    /**
     * An equal state is a no-op; otherwise the value is simply replaced, since the write in
     * resetState is overwritten on the next line.
     */
    private void setState(int state) {
        if (this.state == state) {
            return;
        }
        resetState();
        this.state = state;
    }

    /**
     * 释放所有注册的组件
     */
    public void releaseAll() {
        // Components are popped from the end, so they detach in reverse registration order.
        // detach(false) keeps each one from calling unregister on the list being emptied.
        while (components.size() > 0) {
            ReaderComponent component = components.get(components.size() - 1);
            components.remove(components.size() - 1);
            if (component != null) {
                component.detach(false);
            }
        }
        setState(1);
    }

    /**
     * 检查是否处于绑定状态
     *
     * @return 是否处于绑定状态
     */
    public boolean isAttached() {
        return (state & 2) == 2;
    }

    /**
     * 检查是否处于空闲状态
     *
     * @return 是否处于空闲状态
     */
    public boolean isIdle() {
        return (state & 1) == 1;
    }

    /**
     * 注册组件
     *
     * @param component 待注册的组件
     */
    public void register(ReaderComponent component) {
        if (!components.contains(component)) {
            components.add(component);
        }
        setState(2);
    }

    /**
     * 取消注册组件
     *
     * @param component 待取消注册的组件
     */
    public void unregister(ReaderComponent component) {
        components.remove(component);
    }
}
