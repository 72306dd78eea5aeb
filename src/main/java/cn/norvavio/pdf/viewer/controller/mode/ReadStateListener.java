package cn.norvavio.pdf.viewer.controller.mode;

/**
 * ReadModeStateMgr calls this only when the state actually changes, passing the old value and then
 * the new one.
 */
public interface ReadStateListener {

    /**
     * 当前阅读状态发生了变化，
     * @param oldState 原状态
     * @param newState 改变后的状态
     */
    void onStateChanged(int oldState, int newState);

}
