/*
 * Models the outcome of a sign-in attempt as a fixed set of singleton cases plus two cases that
 * carry error text, each tagged with a numeric code. getMessage returns the stored text first and
 * falls back to a string resource looked up through the application context.
 */
package cn.norvavio.pdf.login.signin

import androidx.annotation.StringRes
import cn.norvavio.base.AppContextHolder
import cn.norvavio.pdf.login.R

sealed class LoginResult private constructor(
    val code: Int,
    @StringRes private val messageRes: Int?,
    private var message: String?
) {

    object Unknown : LoginResult(CODE_UNKNOWN, null, null)

    object Cancel : LoginResult(CODE_CANCEL, R.string.login_account_user_dialog_button_cancel, "cancel")

    object NoNetwork : LoginResult(CODE_NO_NETWORK, R.string.public_upload_no_net, "no net")

    object GoogleServiceError : LoginResult(CODE_GOOGLE_SERVICE_ERROR, R.string.login_devices_error_google, "google service")

    class Failed(errorInfo: String) : LoginResult(CODE_FAILED, R.string.public_login_failed, errorInfo)

    class Error(errorInfo: String) : LoginResult(CODE_ERROR, null, errorInfo)

    val messageFromResource: String?
        get() = if (messageRes != null && messageRes > 0) AppContextHolder.getContext().resources.getString(messageRes) else null

    fun getMessage(): String? {
        // Stored text wins whenever it is non-null, so Cancel returns "cancel" rather than its
        // resource string.
        return message ?: messageFromResource
    }

    companion object {
        const val CODE_UNKNOWN = 0
        const val CODE_CANCEL = 1
        const val CODE_NO_NETWORK = 2
        const val CODE_GOOGLE_SERVICE_ERROR = 3
        const val CODE_FAILED = 4
        const val CODE_ERROR = 100
    }
}
