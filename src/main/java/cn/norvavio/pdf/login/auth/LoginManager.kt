/*
 * Starts Google or Facebook sign-in after a network check. The presenter from the latest attempt
 * is kept in controller, and activity results, request-code checks, sign-out and isLoggedIn are
 * all forwarded to it. Each login first reports a page click to analytics. It then either reports
 * LoginResult.NoNetwork to the listener or builds a new presenter. Until the first login, the
 * members that rely on controller return false or do nothing.
 */
package cn.norvavio.pdf.login.auth

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import cn.norvavio.pdf.login.signin.LoginResult
import cn.norvavio.pdf.login.signin.ThirdLoginPresenter
import cn.norvavio.pdf.login.signin.facebook.FacebookLogin
import cn.norvavio.pdf.login.signin.google.GoogleLogin
import cn.norvavio.pdf.share.analytics.AnalyticsReporter
import cn.norvavio.pdf.share.database.items.account.LoginType
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import cn.norvavio.pdf.share.util.NetworkUtils

class LoginManager @JvmOverloads
constructor(private val source: String? = null,
            private val needsPermission: Boolean = true) {

    // 1001 turns on auto login for Google, 1003 for Facebook
    public var loginType = LoginType.GOOGLE

    // Replaced on every login attempt that passes the network check, so earlier presenters are no
    // longer reachable from here.
    private var controller: ThirdLoginPresenter? = null

    private var scopes: List<String>? = null

    val isLoggedIn: Boolean
        get() = controller?.isSignedIn ?: false

    // Loaded again from cloud control on every read, so changes to a returned instance are not
    // kept. getStatisticsStyle therefore does not reflect a silent override.
    val loginConfig: LoginConfig
        get() = LoginConfig.loadConfig()

    fun setScopes(scopes: List<String>?) {
        this.scopes = scopes
    }

    /**
     * 转发来自[androidx.fragment.app.Fragment] 或者 [FragmentActivity] 的回调
     *
     * @param requestCode 请求编码
     * @param resultCode 响应编码成功与否
     * @param data Other data
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Does nothing if no login has been started.
        controller?.onActivityResult(requestCode, resultCode, data)
    }

    fun loginWithFacebook(activity: BaseActivity, listener: LoginCallback) {
        AnalyticsReporter.getInstance().reportLoginPageClick("facebook")
        // Without network this reports LoginResult.NoNetwork, as the Google path does.
        if (!NetworkUtils.checkPermission(activity, needsPermission)) {
            listener.onFailure(LoginResult.NoNetwork)
            return
        }
        controller = ThirdLoginPresenter(FacebookLogin(activity), listener, null)
        // Auto login is on only when loginType is FACEBOOK, so with the default GOOGLE it stays
        // off here.
        controller!!.setAutoLogin(loginType == LoginType.FACEBOOK)
        controller!!.tryLogin()
    }

    fun loginWithGoogle(activity: FragmentActivity, listener: LoginCallback): Boolean {
        return loginWithGoogleConfig(activity, listener, loginConfig)
    }

    // Returns the result of tryLogin, or false when the network check fails. A null config is
    // passed through to GoogleLogin unchanged.
    fun loginWithGoogleConfig(activity: FragmentActivity, listener: LoginCallback, config: LoginConfig?): Boolean {
        AnalyticsReporter.getInstance().reportLoginPageClick("google")
        var result = false
        val isNetworkOk = NetworkUtils.checkPermission(activity, needsPermission)
        if (!isNetworkOk) {
            listener.onFailure(LoginResult.NoNetwork)
        } else {
            // Only the Google path passes source; the Facebook presenter gets null.
            controller = ThirdLoginPresenter(GoogleLogin(activity, config, true, scopes), listener, source)
            controller!!.setAutoLogin(loginType == LoginType.GOOGLE)
            result = controller!!.tryLogin()
        }
        return result
    }

    fun loginWithGoogleSilent(activity: FragmentActivity, listener: LoginCallback, silent: Boolean?): Boolean {
        val config = loginConfig
        if (silent != null) {
            // A null silent keeps the remote value. For example, a remote false with silent true
            // sends a config with googleLoginSilent set to true.
            config.googleLoginSilent = silent
        }
        return loginWithGoogleConfig(activity, listener, config)
    }

    fun signOut() {
        controller?.cancelLogin(false)
    }

    /**
     * 是否可以处理 requestCode
     *
     * @param requestCode 请求 code
     */
    fun isRequestHandled(requestCode: Int): Boolean {
        // Gives false when no presenter exists yet.
        return controller?.handleRequestCode(requestCode) ?: false
    }

    fun getStatisticsStyle(): String {
        return loginConfig.statisticsStyle
    }
}
