package cn.norvavio.pdf.converter.library.convert.task;

/**
 *状态接口
 */

public interface ConvertState {

    /**
     * 执行状态 enter 方法
     */
    void enter();

    /**
     * 执行状态 prepare 方法
     */
    void prepare();

    /**
     * 执行状态 execute 方法
     */
    void execute();

    /**
     * 取消当前状态
     */
    void cancel();

    /**
     * 获取当前状态类型
     */
    int getState();

}
