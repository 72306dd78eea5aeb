/*
 * Downloads the converted file from the URL stored in the task info and records it as the task's
 * destination file. execute checks the URL and calls startDownload. startDownload picks a file
 * name, issues a GET with 45-second connect and read timeouts, and hands the body to a
 * FileCallback that writes into the converter's download directory. Progress callbacks feed the
 * context until the state is exited or canceled. On success a non-empty file is stored with
 * setDstFile, and enter is called to mark the state exited and push final progress. Empty files,
 * HTTP errors and failures become error codes through reportError.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state;

import static cn.norvavio.base.debug.LogUtil.assertTrue;

import android.text.TextUtils;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.StringUtils;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.ConverterReporter;
import cn.norvavio.pdf.converter.library.PdfConverterMgr;
import cn.norvavio.pdf.converter.library.convert.task.ConvertStateContext;
import cn.norvavio.pdf.converter.library.convert.task.net.NetConvertTaskInfo;
import cn.norvavio.pdf.share.network.http.HttpClient;
import cn.norvavio.pdf.share.network.http.call.Call;
import cn.norvavio.pdf.share.network.http.callback.FileCallback;

import java.io.File;

/**
 * 下载转换完成的文件状态
 */
public class DownloadConvertState extends BaseConvertState {

    /**
     * 是否打印log
     */
    private static final boolean debugEnabled = BaseConfig.DEBUG;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public DownloadConvertState(ConvertStateContext context) {
        super(context);
    }

    @Override
    public void enter() {
        super.enter();
        if (!canceled) {
            // This passes false as the third argument, unlike onProgress, which passes true.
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
        String downloadUrl = context.getTaskInfo().getDownloadUrl();
        if (!StringUtils.isEmpty(downloadUrl)) {
            startDownload(downloadUrl);
        } else {
            // No URL means the earlier step gave nothing usable, so the task fails with the
            // generic code.
            reportError(ErrorCode.CONVERT_FAILED_UNKNOWN_ERROR);
        }
    }

    /**
     * 状态取消
     */
    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * 开始下载文件
     *
     * @param downloadUrl 下载链接
     */
    private void startDownload(String downloadUrl) {
        assertTrue(!StringUtils.isEmpty(downloadUrl));

        NetConvertTaskInfo info = context.getTaskInfo();
        if (info == null) {
            return;
        }

        String newFileName = info.getConverterItem().getNewFileName();
        // Without a chosen name, the source file's name minus its extension is used, so
        // report.docx yields report.
        if (StringUtils.isEmpty(newFileName)) {
            newFileName = FileUtil2.getFileNameWithoutExtension(info.getSrcFile().getName());
        }
        String outputUrl = info.getOutputUrl();
        boolean autoName = true;
        // When the task has an output value, that value is used as the extension and a unique name
        // is built up front, with automatic naming in FileCallback turned off. Otherwise
        // FileCallback is left to name the file.
        if (!TextUtils.isEmpty(outputUrl)) {
            newFileName = resolveUniqueFileName(newFileName, outputUrl);
            autoName = false;
        }
        if (debugEnabled) {
            Logger.debug("NetConvert_DownloadState", "doDownload " + info + " , newFileName = " + newFileName
                    + " , downloadUrl = " + downloadUrl);
        }

        //上报转换流程
        ConverterReporter.ReportInfo reportInfo = new ConverterReporter.ReportInfo(info);
        reportInfo.reportStart("download");

        assertTrue(!StringUtils.isEmpty(downloadUrl));
        request = HttpClient
                .formRequest()
                .get(downloadUrl)
                .build();
        // Timeouts are set in milliseconds, so 45 * 1000 is 45 seconds.
        request.setConnectTimeout(45 * 1000);
        request.setReadTimeout(45 * 1000);
        request.enqueue(new FileCallback(PdfConverterMgr.getDownloadDir(), newFileName, autoName) {

            @Override
            public void onSuccess(File file) {
                if (debugEnabled) {
                    Logger.debug("NetConvert_DownloadState", "doDownload onResponse complete "
                            + "file = " + file.getPath()
                            + " , file size = " + FileUtil2.getFileSize(file));
                }

                // A zero-length download is deleted and treated as a failure instead of being
                // handed on as the result.
                if (FileUtil2.getFileSize(file) <= 0L) {
                    file.delete();
                    reportError(ErrorCode.CONVERT_FAILED_UNKNOWN_ERROR);
                    reportInfo.reportErrorWithInfo("download", "dst file size=0");
                    return;
                }

                // If the task info is gone by now, the file stays on disk but is not recorded.
                if (context.getTaskInfo() == null) {
                    return;
                }
                // Once the file is stored, enter is called to mark this state exited, which also
                // makes later progress callbacks return early.
                context.getTaskInfo().setDstFile(file);
                //上报转换流程
                reportInfo.reportEnd("download");

                //下载完成, 退出当前状态
                enter();
            }

            @Override
            public void onError(Call call, int error) {
                reportError(ErrorCode.CONVERT_FAILED_UNKNOWN_ERROR);
                reportInfo.reportErrorWithInfo("download", "errorCode:"+error);
            }

            @Override
            public void onFailure(Call call, Exception error) {
                if (isTimeout(error)) {
                    reportError(ErrorCode.NET_CONVERT_TIMEOUT_ERROR);
                } else {
                    reportError(ErrorCode.CONVERT_FAILED_UNKNOWN_ERROR);
                }
                reportInfo.reportErrorWithInfo("download", error.getMessage());
            }

            @Override
            public void onProgress(float progress, long contentLength) {
                // Progress after exit or cancel is dropped, so the context sees no updates from a
                // finished state.
                if (exited || canceled) {
                    Logger.debug("NetConvert_DownloadState", "onProgress Ignore , already exit");
                    return;
                }

                context.updateProgress(getState(), progress, true);

                if (debugEnabled) {
                    Logger.debug("NetConvert_DownloadState", "onProgress .........." + progress + " , " + describeIdentity());
                }
            }
        });
    }

    /**
     * 在下载目录中生成不重名的文件名
     */
    private String resolveUniqueFileName(String inputFileName, String outputExt) {
        // A bare extension gets a leading dot, so pdf and .pdf both give .pdf.
        if (!outputExt.startsWith(".")) {
            outputExt = "." + outputExt;
        }
        String fileName = inputFileName + outputExt;
        File downloadDir = new File(PdfConverterMgr.getDownloadDir());
        // The directory is created first so the existence checks below run against a real folder.
        if(!downloadDir.exists()){
            downloadDir.mkdirs();
        }
        File outPutFile = new File(PdfConverterMgr.getDownloadDir(), fileName);
        // Counts up from 1 until a free name is found: if report.pdf and report(1).pdf exist, the
        // result is report(2).pdf. Only the name is returned; no file is created here.
        for (int count = 1; outPutFile.exists(); count++) {
            fileName = inputFileName + String.format("(%s)", count) + outputExt;
            outPutFile = new File(PdfConverterMgr.getDownloadDir(), fileName);
        }
        return fileName;
    }

    /**
     * 状态获取
     */
    @Override
    public int getState() {
        return ConvertState.CONVERT_STATE_DOWNLOAD;
    }
}
