/*
 * Runs a single Google sign-in as soon as the screen is created and closes once it has a result.
 * startLogin builds a LoginManager from the intent's "origin" extra, reports a page-show statistic
 * and shows progress. Success passes the email to LoginResultHandler. Failure returns
 * RESULT_CANCELED with "error" and "code" extras. onActivityResult forwards results to the
 * controller only when the controller claims the request code, and otherwise closes the screen.
 * The controller is signed out and cleared on back press and on destroy.
 */
package cn.norvavio.pdf.login.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.login.R
import cn.norvavio.pdf.login.auth.LoginCallback
import cn.norvavio.pdf.login.auth.LoginManager
import cn.norvavio.pdf.login.binding.BaseBinding
import cn.norvavio.pdf.login.session.LoginManager as LoginResultHandler
import cn.norvavio.pdf.login.signin.LoginResult
import cn.norvavio.pdf.login.statistics.LoginStatistics
import cn.norvavio.pdf.share.AccountPrefs
import cn.norvavio.pdf.share.analytics.AnalyticsReporter
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import cn.norvavio.pdf.share.util.ToastUtil
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/pdfLogin/account/SingleLoginActivity")
class SingleLoginActivity : BaseActivity() {

    private lateinit var binding: BaseBinding

    private var loginController: LoginManager? = null

    override fun initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_single_login_layout)
    }

    override fun initData() {
    }

    override fun needRequestPermission(): Boolean {
        // Defaults to false when the intent or the extra is absent.
        return intent?.getBooleanExtra("_key_login_request_permission", false) ?: false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that arrive after finishing has begun are ignored, so the controller is never
        // driven from a closing screen.
        if (isFinishing) {
            return
        }
        val oldController = loginController
        // 已登录，直接返回
        if (oldController?.isLoggedIn == true) {
            return
        }
        val handled = oldController?.isRequestHandled(requestCode)
        // handled is null only when there is no controller, so the else branch runs only when a
        // controller exists and claims requestCode; that is also why the forward call below needs
        // no null check.
        if (oldController == null || handled == false) {
            dismissProgress()
            finish()
        } else {
            // 显示进度条
            showProgressAndFinish(false, true, true)
            oldController.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun startLogin() {
        // The count is raised before reporting, so the reported value includes this attempt.
        AccountPrefs.getInstance().incrementGoogleAuthorizeCount()
        intent.getIntExtra("_key_login_which_app", 1)
        val origin = intent.getStringExtra("origin")
        val signInController = LoginManager(origin)
        loginController = signInController
        val statisticsStyle = signInController.getStatisticsStyle()
        LoginStatistics.reportLogin(
            "login_page",
            "show",
            origin,
            "${AccountPrefs.getInstance().getGoogleAuthorizeCount()}",
            statisticsStyle,
            "google"
        )
        showProgress(false)
        // Both callbacks check isFinishing first, so a result that comes after back press or
        // destroy does nothing.
        signInController.loginWithGoogle(this, object : LoginCallback {
            override fun onSuccess(email: String) {
                if (isFinishing) {
                    return
                }
                dismissProgress()
                LoginResultHandler.handleLoginResultWithIntent(
                    this@SingleLoginActivity,
                    email,
                    "single",
                    "google",
                    null
                )
                finish()
            }

            override fun onFailure(error: LoginResult) {
                if (isFinishing) {
                    return
                }
                dismissProgress()
                // LoginResult.Failed gets no toast, and other results show one only when
                // messageFromResource is non-empty; every failure still returns the error extras.
                if (error !is LoginResult.Failed) {
                    val msgID = error.messageFromResource
                    if (!msgID.isNullOrEmpty()) {
                        ToastUtil.show(this@SingleLoginActivity, msgID)
                    }
                }

                val resultIntent = Intent().apply {
                    putExtra("error", error.getMessage())
                    putExtra("code", error.code)
                }
                setResult(Activity.RESULT_CANCELED, resultIntent)
                finish()
            }

        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Clearing the field makes a later onActivityResult see no controller and just finish.
        loginController?.signOut()
        loginController = null
    }

    override fun onStart() {
        super.onStart()
        AnalyticsReporter.getInstance().reportPageEntry(this, 22375)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startLogin()
    }

    override fun onDestroy() {
        super.onDestroy()
        loginController?.signOut()
        loginController = null
    }

}
