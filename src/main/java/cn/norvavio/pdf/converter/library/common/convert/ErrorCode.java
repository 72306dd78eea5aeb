/*
 * Declares each conversion failure code as an int constant, and is also an annotation that marks
 * where such codes are stored or passed. Each constant is itself tagged with @ErrorCode, whose
 * level attribute records how severe the failure is. The level defaults to the retry level unless
 * a constant sets it to fatal. Runtime retention keeps that attribute readable by reflection from
 * the constant's field. ErrorLevel holds the level values.
 */
package cn.norvavio.pdf.converter.library.common.convert;

import android.annotation.SuppressLint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface ErrorCode {

    /**
     * 未知错误
     */
    @SuppressLint("WrongConstant")
    @ErrorCode
    int ERROR_UNKNOWN = -1;

    // Negative like ERROR_UNKNOWN, so it cannot collide with the positive client and server codes
    // that follow.
    @ErrorCode
    int TASK_WAITING = -99;

    /**
     * 错误级别，取值见 ErrorLevel
     */
    int level() default ErrorLevel.ERROR_LEVEL_RETRY;

    /**
     * 内部错误码--client
     */
    @ErrorCode
    int CONVERT_FAILED_EXIT = 7;

    @ErrorCode
    int CONVERT_FAILED_ALREADY_EXIST_RUNNING_TASK = 8;

    @ErrorCode
    int CONVERT_FAILED_EXCEED_MAX_RUNNING_TASK_NUM = 9;

    @ErrorCode
    int CONVERT_FAILED_EXCEED_MAX_TASK_NUM = 10;

    // Fatal level declared here. ErrorHint.isFatal still returns true only when a caller passes
    // the fatal level into the ErrorHint constructor, because ErrorHint never reads this
    // annotation.
    @ErrorCode(level = ErrorLevel.ERROR_LEVEL_FATAL)
    int CONVERT_FAILED_FILE_ERROR = 153;

    @ErrorCode
    int CONVERT_FAILED_UNKNOWN_ERROR = 154;

    @ErrorCode
    int CONVERT_FAILED_CANCEL_ERROR = 155;

    @ErrorCode
    int CONVERT_FAILED_PARAMS_ERROR = 156;

    @ErrorCode
    int CONVERT_FAILED_AUTHORIZATION_ERROR = 157;

    @ErrorCode(level = ErrorLevel.ERROR_LEVEL_FATAL)
    int CONVERT_FAILED_AUTHORIZATION_EXCEED_MAX_FILE_SIZE_ERROR = 158;

    @ErrorCode(level = ErrorLevel.ERROR_LEVEL_FATAL)
    int CONVERT_AUTHORIZATION_PDF_EXCEED_MAX_RECT_ERROR = 159;

    @ErrorCode(level = ErrorLevel.ERROR_LEVEL_FATAL)
    int FILE_UNKNOWN_ERROR = 160;

    @ErrorCode(level = ErrorLevel.ERROR_LEVEL_FATAL)
    int FILE_PDF_SUFFIX_ERROR = 161;

    @ErrorCode(level = ErrorLevel.ERROR_LEVEL_FATAL)
    int FILE_PDF_DAMAGED_ERROR = 162;

    @ErrorCode(level = ErrorLevel.ERROR_LEVEL_FATAL)
    int FILE_PDF_UNSUPPORTED_SECURITY_ERROR = 163;

    @ErrorCode(level = ErrorLevel.ERROR_LEVEL_FATAL)
    int FILE_PDF_CERTIFICATE_ERROR = 164;

    @ErrorCode()
    int FILE_DOCUMENT_PASSWORD_CANCEL_ERROR = 165;

    @ErrorCode()
    int FILE_PDF_PASSWORD_ERROR = 166;

    @ErrorCode()
    int FILE_PDF_OWNER_PASSWORD_ERROR = 167;

    @ErrorCode()
    int FILE_PDF_CLOSE_ERROR = 168;

    @ErrorCode()
    int NET_UNAVAILABLE_ERROR = 169;

    @ErrorCode()
    int NET_CONVERT_TIMEOUT_ERROR = 170;

    /**
     * net  Responses code
     */
    @ErrorCode()
    int NET_RES_CODE_STATUS_PARAM_WRONG_ERROR = 171;

    @ErrorCode()
    int NET_RES_CODE_STATUS_SING_FAILED_ERROR = 172;

    @ErrorCode()
    int NET_RES_CODE_STATUS_CERTIFICATE_FAILED_ERROR = 173;

    @ErrorCode()
    int NET_RES_CODE_STATUS_EXPIRE_ERROR = 174;

    @ErrorCode()
    int NET_RES_CODE_STATUS_MD5_VALIDATE_FAILED_ERROR = 175;

    @ErrorCode()
    int NET_RES_CODE_STATUS_SERVER_INTERNAL_WRONG_ERROR = 176;

    @ErrorCode()
    int NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_PWD_WRONG_ERROR = 177;

    @ErrorCode(level = ErrorLevel.ERROR_LEVEL_FATAL)
    int NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_DAMAGE_WRONG_ERROR = 178;

    @ErrorCode()
    int NET_RES_CODE_STATUS_SERVER_CACHE_SIZE_NOT_ENOUGH_ERROR = 179;

    // Source retention drops these markers after compilation. The int constants are still
    // compile-time values, so they work in level() defaults and in comparisons such as
    // ErrorHint.isFatal.
    @Retention(RetentionPolicy.SOURCE)
    @interface ErrorLevel {
        /**
         * 不可恢复的错误 标识任务已结束
         */
        int ERROR_LEVEL_FATAL = 1;

        /**
         * 可恢复的错误 标识任务等待一段时间继续
         */
        int ERROR_LEVEL_RECOVERABLE = 2;

        /**
         * 可重试的错误 标识之前的动作需要重试
         */
        int ERROR_LEVEL_RETRY = 3;

        /**
         * 未知级别
         */
        int ERROR_LEVEL_UNKNOWN = -1;
    }
}
