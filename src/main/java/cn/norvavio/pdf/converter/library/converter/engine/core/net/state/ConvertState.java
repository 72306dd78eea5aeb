package cn.norvavio.pdf.converter.library.converter.engine.core.net.state;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 实际转换网络任务在不同阶段时的状态值
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ConvertState {

    /**
     * 预上传
     */
    int CONVERT_STATE_PRE_UPLOAD = 1;
    /**
     * 上传
     */
    int CONVERT_STATE_UPLOAD = 2;
    /**
     * 提交任务
     */
    int CONVERT_STATE_COMMIT = 3;
    /**
     * 任务查询
     */
    int CONVERT_STATE_QUERY = 4;
    /**
     * 预下载
     */
    int CONVERT_STATE_PRE_DOWNLOAD = 5;
    /**
     * 下载
     */
    int CONVERT_STATE_DOWNLOAD = 6;
    /**
     * 服务器任务取消
     */
    int CONVERT_STATE_CANCEL = 7;

}
