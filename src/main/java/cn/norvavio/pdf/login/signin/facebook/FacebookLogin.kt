/*
 * Runs a Facebook sign-in through the SDK's LoginManager and reports the resulting access token,
 * or a failure, to the LoginPresenterListener given to setListener. startLogin initialises the SDK
 * if needed, logs out any current session, registers a callback on a lazily created
 * CallbackManager and then starts the permission request. The host must forward onActivityResult
 * so that the CallbackManager can dispatch to that callback. The activity is held through a
 * SoftReference, so startLogin stops before requesting once the activity has been collected.
 */
package cn.norvavio.pdf.login.signin.facebook

import android.content.Intent
import cn.norvavio.base.AppContextHolder
import cn.norvavio.pdf.login.auth.LoginConfig
import cn.norvavio.pdf.login.signin.LoginPresenter
import cn.norvavio.pdf.login.signin.LoginPresenter.LoginPresenterListener
import cn.norvavio.pdf.login.signin.LoginResult
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import java.lang.ref.SoftReference

class FacebookLogin(activity: BaseActivity) : LoginPresenter {

    /**
     * This presenter does not keep the activity alive, so every use must tolerate get() returning
     * null.
     */
    private val activityRef: SoftReference<BaseActivity?>
    private var callbackManager: CallbackManager? = null
    private var callback: LoginPresenterListener? = null

    init {
        activityRef = SoftReference(activity)
    }

    override fun startLogin() {
        //先检测是否有这个sdk
        if(!FacebookSdk.isInitialized()){
            //没有 初始化加载
            FacebookSdk.sdkInitialize(AppContextHolder.getApplication(), null)
        }
        val currentAccessToken = AccessToken.getCurrentAccessToken()
        // Any current session is logged out before a new login starts, so the token delivered
        // afterwards comes from this attempt.
        if (currentAccessToken != null) {
            LoginManager.getInstance().logOut()
        }
        // The CallbackManager is created once and reused, while a new callback is registered on it
        // at each startLogin call.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create()
        }
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<com.facebook.login.LoginResult> {
            override fun onSuccess(loginResult: com.facebook.login.LoginResult) {
                // Hides the progress indicator on the host activity, if it is still reachable,
                // before the token is passed on.
                val activity = this@FacebookLogin.activityRef.get() as BaseFragmentActivity?
                activity?.showProgress(false)
                if (callback != null) {
                    // The token is read from the SDK's current access token rather than from
                    // loginResult, and it is labelled with the source "facebook".
                    callback!!.onTokenReceived(AccessToken.getCurrentAccessToken()!!.token, "facebook")
                }
            }

            override fun onCancel() {
            }

            override fun onError(exception: FacebookException) {
                if (callback != null) {
                    val exceptionStr = if (exception != null) exception.toString() else "unknown"
                    // Errors reach the listener as LoginResult.Failed carrying the exception text,
                    // while onCancel reports nothing.
                    callback!!.onFailure(LoginResult.Failed(exceptionStr))
                }
            }
        })
        // Returns without requesting anything if the activity reference has been cleared.
        LoginManager.getInstance().logInWithReadPermissions(activityRef.get() ?: return, java.util.Arrays.asList(
                permissionEmail, permissionUserPosts))
    }

    override fun isNetworkAvailable(): Boolean {
        return true
    }

    override fun setListener(callback: LoginPresenterListener) {
        this.callback = callback
    }

    override fun isSignedIn(): Boolean {
        return false
    }

    override fun getLoginSource(): LoginConfig? {
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results arriving before startLogin has created the CallbackManager are ignored.
        if (callbackManager != null) {
            callbackManager!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun cancelLogin(keepSession: Boolean?) {
        clearSession(keepSession!!)
    }

    fun clearSession(keepSession: Boolean) {
        //nothing
    }

    override fun handleRequestCode(requestCode: Int): Boolean {
        // Claims only this one fixed request code, so the host can route matching results here.
        return REQUEST_CODE_FACEBOOK == requestCode
    }

    companion object {
        private const val permissionEmail = "email"
        private const val permissionUserPosts = "user_posts"
        private const val REQUEST_CODE_FACEBOOK = 64206
    }
}
