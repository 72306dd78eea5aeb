/*
 * Turns a failure code and its level into the message string and the state icon that the user
 * interface shows. The constructor picks the string from the code alone and the icon from the
 * level alone, so both are fixed once the object is built. The remaining methods sort codes into
 * fatal, task-limit and password categories for callers to branch on.
 */
package cn.norvavio.pdf.converter.library.common.convert;

import static cn.norvavio.pdf.converter.library.common.convert.ErrorCode.*;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import cn.norvavio.pdf.converter.library.R;

/**
 * 错误码对应的提示文案和图标
 */
public class ErrorHint {
    @ErrorCode
    private int errorCode = -1;

    /**
     * 故表示错误码的级别
     */
    private int level = -1;

    @StringRes
    private int stringRes = -1;

    @DrawableRes
    private int drawableRes = -1;

    /**
     * level must be assigned before chooseDrawable runs, because that method reads it through
     * isFatal. If these lines were swapped, level would still be -1 at that point and the
     * reconvert icon would always be chosen.
     */
    public ErrorHint(@ErrorCode int errorCode, int level) {
        this.errorCode = errorCode;
        this.level = level;
        this.stringRes = mapStringRes(errorCode);
        this.drawableRes = chooseDrawable();
    }

    @StringRes
    private int mapStringRes(@ErrorCode int errorCode) {
        // Several codes share one message. For example, FILE_PDF_DAMAGED_ERROR (162) and the
        // server damage code 178 both give the file-damage text. Any code not listed, such as
        // CONVERT_FAILED_EXIT (7) or CONVERT_FAILED_EXCEED_MAX_RUNNING_TASK_NUM (9), falls back to
        // the server-busy text.
        switch (errorCode) {
            case CONVERT_FAILED_ALREADY_EXIST_RUNNING_TASK:
                return R.string.pdf_converter_error_tip_task_already_running;

            case CONVERT_FAILED_CANCEL_ERROR:
                return R.string.pdf_converter_error_tip_task_cancelled;

            case CONVERT_FAILED_FILE_ERROR:
            case FILE_UNKNOWN_ERROR:
            case FILE_PDF_SUFFIX_ERROR:
            case FILE_PDF_DAMAGED_ERROR:
            case FILE_PDF_UNSUPPORTED_SECURITY_ERROR:
            case FILE_PDF_CERTIFICATE_ERROR:
            case NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_DAMAGE_WRONG_ERROR:
                return R.string.pdf_converter_error_tip_file_damage;

            case FILE_DOCUMENT_PASSWORD_CANCEL_ERROR:
                return R.string.pdf_converter_error_tip_file_need_pd;

            case FILE_PDF_PASSWORD_ERROR:
            case FILE_PDF_OWNER_PASSWORD_ERROR:
            case NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_PWD_WRONG_ERROR:
                return R.string.pdf_converter_error_tip_file_pd_wrong;

            case CONVERT_FAILED_AUTHORIZATION_EXCEED_MAX_FILE_SIZE_ERROR:
                return R.string.pdf_pdf_member_privilege_content_large_file_conversion;
            case NET_RES_CODE_STATUS_EXPIRE_ERROR:
            case NET_RES_CODE_STATUS_MD5_VALIDATE_FAILED_ERROR:
            case NET_RES_CODE_STATUS_SING_FAILED_ERROR:
            case NET_RES_CODE_STATUS_CERTIFICATE_FAILED_ERROR:
            case NET_RES_CODE_STATUS_PARAM_WRONG_ERROR:
            case NET_RES_CODE_STATUS_SERVER_INTERNAL_WRONG_ERROR:
            case NET_RES_CODE_STATUS_SERVER_CACHE_SIZE_NOT_ENOUGH_ERROR:
            case NET_CONVERT_TIMEOUT_ERROR:
                return R.string.pdf_converter_error_tip_net_server_busy;


            case CONVERT_FAILED_EXCEED_MAX_TASK_NUM:
                return R.string.pdf_converter_max_running_tasks_num_exceed_tips;
            case CONVERT_AUTHORIZATION_PDF_EXCEED_MAX_RECT_ERROR:
                return R.string.pdf_converter_error_tip_file_dimension_larger;
            default:
                return R.string.pdf_converter_error_tip_net_server_busy;

        }
    }

    private int chooseDrawable() {
        if (isFatal()) {
            return R.drawable.pdf_convert_state_fail_error;
        } else {
            return R.drawable.pdf_convert_state_failed_reconvert;
        }
    }

    public int getStringRes() {
        return stringRes;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    /**
     * Depends only on the level passed to the constructor, not on the level declared on the code's
     * constant.
     */
    public boolean isFatal() {
        return this.level == ErrorCode.ErrorLevel.ERROR_LEVEL_FATAL;
    }

    /**
     * Matches codes 8 and 10 only; CONVERT_FAILED_EXCEED_MAX_RUNNING_TASK_NUM (9) is not included
     * here.
     */
    public boolean isTaskLimit() {
        int code = this.errorCode;
        return code == CONVERT_FAILED_ALREADY_EXIST_RUNNING_TASK || code == CONVERT_FAILED_EXCEED_MAX_TASK_NUM;
    }

    /**
     * 是否是密码错误
     * NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_PWD_WRONG_ERROR //文件密码错误
     */
    public boolean isPasswordError() {
        // Also true for FILE_DOCUMENT_PASSWORD_CANCEL_ERROR, even though mapStringRes gives that
        // code the need-password text rather than the wrong-password text.
        int code = this.errorCode;
        return code == FILE_PDF_PASSWORD_ERROR
                || code == FILE_DOCUMENT_PASSWORD_CANCEL_ERROR
                || code == FILE_PDF_OWNER_PASSWORD_ERROR
                || code == NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_PWD_WRONG_ERROR;
    }

}
