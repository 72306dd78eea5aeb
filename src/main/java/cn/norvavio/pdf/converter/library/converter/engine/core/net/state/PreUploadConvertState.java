/*
 * Opens a conversion by sending the source file's metadata to the server before any upload.
 * requestPreUpload posts the task's file id as the md5 field, together with the file's name, size
 * and extension. It stores the call in request so cancel can abort it. A 200 response stores the
 * returned job id and moves to UploadState. A 201 response stores the job id and the server's file
 * id, sets upload progress to complete, and goes straight to CommitConvertState. Other codes,
 * network errors and timeouts end in reportError.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.ConverterReporter;
import cn.norvavio.pdf.converter.library.convert.task.ConvertStateContext;
import cn.norvavio.pdf.converter.library.convert.task.net.ApiConfig;
import cn.norvavio.pdf.converter.library.convert.task.net.ErrorMapper;
import cn.norvavio.pdf.converter.library.convert.task.net.NetConvertTaskInfo;
import cn.norvavio.pdf.converter.library.converter.engine.core.net.state.info.PreUploadBean;
import cn.norvavio.pdf.share.network.http.HttpClient;
import cn.norvavio.pdf.share.network.http.call.Call;
import cn.norvavio.pdf.share.network.http.callback.JsonCallback;
import cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener;

import java.io.File;

/**
 * 文件上传转换之前的状态,请求上传的信息
 */
public class PreUploadConvertState extends BaseConvertState {

    /**
     * 是否打印log
     */
    private static final boolean debugEnabled = BaseConfig.DEBUG;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public PreUploadConvertState(ConvertStateContext context) {
        super(context);
    }

    @Override
    public void enter() {
        super.enter();
        if (!canceled) {
            // Progress for this step is pushed as complete unless the task was canceled.
            context.updateProgress(getState(), 1f, false);
        }
    }


    /**
     * 状态准备
     */
    @Override
    public void prepare() {
        super.prepare();
    }

    /**
     * 状态执行
     */
    @Override
    public void execute() {
        super.execute();
        requestPreUpload();
    }

    /**
     * 状态取消
     */
    @Override
    public void cancel() {
        super.cancel();
    }


    /**
     * 请求转换的信息
     */
    private void requestPreUpload() {
        NetConvertTaskInfo info = context.getTaskInfo();
        String userId = info.getUserId();
        String fileToken = info.getFileId();
        File file = info.getSrcFile();
        String method = info.getConverterItem().getMethod();

        //上报转换流程
        ConverterReporter.ReportInfo reportInfo = new ConverterReporter.ReportInfo(info);
        reportInfo.reportStart("pre_upload");

        // Keeping the call in request lets cancel abort it while it is in flight.
        request = HttpClient
                .formRequest()
                .post(ApiConfig.INSTANCE.getUrlProvider(1), "/file/preUpload")
                .addParam("deviceid", info.getDeviceId())
                .addParam("userid", userId)
                .addParam("apppackage", info.getConverterInfo().getPackageName())
                .addParam("appversion", info.getConverterInfo().getVersion())
                .addField("md5", fileToken)
                .addField("name", file.getName())
                .addField("size", "" + FileUtil2.getFileSize(file))
                .addField("type", getFileExtension(file.getName()))
                .build();
        request.enqueue(new JsonCallback<PreUploadBean>(new DefaultRequestListener()) {
            @Override
            public void onError(Call call, int error) {
                if (debugEnabled) {
                    Logger.error("NetConvert_PreUploadState", "onError " + error);
                }
                // HTTP-level errors map to the generic failure code; the raw code only goes to the
                // reporter.
                reportError(ErrorCode.CONVERT_FAILED_UNKNOWN_ERROR);
                reportInfo.reportErrorWithInfo("pre_upload", "errorCode:"+error);
            }

            @Override
            public void onFailure(Call call, Exception error) {
                // Timeouts get their own code, and every other exception gets the generic one.
                if (isTimeout(error)) {
                    reportError(ErrorCode.NET_CONVERT_TIMEOUT_ERROR);
                } else {
                    reportError(ErrorCode.CONVERT_FAILED_UNKNOWN_ERROR);
                }
                reportInfo.reportErrorWithInfo("pre_upload", error.getMessage());
            }

            @Override
            public void onSuccess(PreUploadBean result) {
                if (debugEnabled) {
                    Logger.error("NetConvert_PreUploadState", "onResponse " + result
                            + " , statusCode = " + ErrorMapper.getErrorMessage(result.getCode()));
                }

                reportInfo.setResCode(result.getCode());
                // Unlike the commit and pre-download states, this also checks exited, so a
                // response that arrives after the state has exited is dropped as well.
                if (canceled || exited) {
                    reportInfo.reportErrorWithInfo("pre_upload", "canceled or exit");
                    if (debugEnabled) {
                        Logger.debug("NetConvert_PreUploadState", "onResponse Ignore reason : cancel");
                    }
                    return;
                }
                // A 200 leads to UploadState; the 201 branch below leads past it to the commit
                // step.
                if (result.getCode() == 200) {
                    reportInfo.reportEnd("pre_upload");
                    applyUploadTicket(result);
                } else if (result.getCode() == 201) {
                    //预上传成功
                    reportInfo.reportEnd("pre_upload");
                    //发送进度更新
                    context.updateProgress(ConvertState.CONVERT_STATE_UPLOAD, 1f, false);
                    applyExistingUpload(result);
                } else {
                    // Any other code is turned into an error code by ErrorMapper.
                    reportInfo.reportErrorWithInfo("pre_upload", "rescode:"+result.getCode());
                    reportError(ErrorMapper.toErrorCode(result.getCode()));
                }
            }
        });
    }

    /**
     * 请求成功后应用上传
     *
     * @param result 响应对象
     */
    private void applyUploadTicket(PreUploadBean result) {
        // The job id is stored before the change so the next state can read it from the shared
        // task info.
        context.getTaskInfo().setJobId(result.getData().getId());

        context.changeState(new UploadState(context));
    }

    /**
     * 应用已存在的上传信息
     *
     * @param result 响应对象
     */
    private void applyExistingUpload(PreUploadBean result) {
        context.getTaskInfo().setJobId(result.getData().getId());
        // The server's file id replaces the one in the task info, so the commit request sends the
        // id the server returned.
        context.getTaskInfo().setFileId(result.getData().getFileid());
        //跳过上传状态
        context.changeState(new CommitConvertState(context));
    }

    /**
     * 获取文件扩展名
     *
     * @param fileName 要获取扩展名的文件名
     * @return 文件路径指向的文件的扩展名
     */
    public static String getFileExtension(String fileName) {
        // A null name gives null. For example, a.b.pdf gives pdf, a name with no dot is returned
        // whole, and a name ending in a dot gives an empty string.
        if (fileName == null) {
            return null;
        }
        // lastIndexOf picks the final dot, so only the text after it is kept.
        int point = fileName.lastIndexOf(".");
        if (point != -1) {
            fileName = fileName.substring(point + 1, fileName.length());
        }
        return fileName;
    }

    /**
     * 状态获取
     */
    @Override
    public int getState() {
        return ConvertState.CONVERT_STATE_PRE_UPLOAD;
    }
}
