/*
 * Translates response status codes from the conversion service. getErrorMessage gives readable
 * text for logs, and toErrorCode maps each known failure to the ErrorCode value listeners receive,
 * with ERROR_UNKNOWN for anything else.
 */
package cn.norvavio.pdf.converter.library.convert.task.net;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;

/**
 * 该类主要用于网络报错码转换到 ConvertListener 定義的错误
 */

public class ErrorMapper {
    public static final boolean DEBUG = BaseConfig.DEBUG;

    public static String getErrorMessage(int code) {
        // Outside debug builds the code's decimal text is returned unchanged, so 412 gives "412";
        // in debug builds listed codes get a description, and unlisted ones keep the number.
        String codeStr = code + "";
        if(DEBUG){
            switch (code){
                // 200, 201 and 206 have messages here but no case in toErrorCode.
                case 200:
                    codeStr = "成功";
                    break;
                case 201:
                    codeStr = "成功，文件已存在";
                    break;
                case 206:
                    codeStr = "下载文件大小 < 服务器源文件大小";
                    break;
                case 400:
                    codeStr = "参数错误";
                    break;
                case 401:
                    codeStr = "签名失败";
                    break;
                case 402:
                    codeStr = "任务被取消";
                    break;
                case 403:
                    codeStr = "认证失败";
                    break;
                case 404:
                    codeStr = "缓存不存在或过期";
                    break;
                case 412:
                    codeStr = "长度超过指定大小或md5校验失败";
                    break;
                case 501:
                    codeStr = "转换文件密码错误";
                    break;
                case 502:
                    codeStr = "转换文件被损坏";
                    break;
                case 500:
                    codeStr = "服务器内部错误";
                    break;
                case 507:
                    codeStr = "服务器缓存空间不足";
                    break;
                default:break;
            }
        }
        return codeStr;
    }

    @ErrorCode
    public static int toErrorCode(int code) {
        @ErrorCode int errorCode;
        switch (code) {
            // 402 maps to the same cancel error ConvertStateContext reports for a user cancel, so
            // listeners see a server-side cancel and a local one alike.
            case 402:
                errorCode = ErrorCode.CONVERT_FAILED_CANCEL_ERROR;
                break;
            case 400:
                errorCode = ErrorCode.NET_RES_CODE_STATUS_PARAM_WRONG_ERROR;
                break;
            case 401:
                errorCode = ErrorCode.NET_RES_CODE_STATUS_SING_FAILED_ERROR;
                break;
            case 403:
                errorCode = ErrorCode.NET_RES_CODE_STATUS_CERTIFICATE_FAILED_ERROR;
                break;
            case 404:
                errorCode = ErrorCode.NET_RES_CODE_STATUS_EXPIRE_ERROR;
                break;
            case 412:
                errorCode = ErrorCode.NET_RES_CODE_STATUS_MD5_VALIDATE_FAILED_ERROR;
                break;
            case 501:
                errorCode = ErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_PWD_WRONG_ERROR;
                break;
            case 502:
                errorCode = ErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_DAMAGE_WRONG_ERROR;
                break;
            case 500:
                errorCode = ErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_WRONG_ERROR;
                break;
            case 507:
                errorCode = ErrorCode.NET_RES_CODE_STATUS_SERVER_CACHE_SIZE_NOT_ENOUGH_ERROR;
                break;
            default:
                // Every unlisted code, success codes such as 200 included, becomes ERROR_UNKNOWN.
                errorCode = ErrorCode.ERROR_UNKNOWN;
                break;
        }
        return errorCode;
    }
}
