/*
 * Drives Google sign-in and reports either an ID token or a LoginResult. loginWithListener either
 * returns a cached account silently, or launches the Google sign-in intent, or first launches an
 * account chooser whose picked account then feeds the sign-in intent. Results come back through
 * Activity Result launchers registered at construction, or else through onActivityResult with
 * private request codes. Both routes converge on handleSignInResult or handleAccountPickerResult
 * and end in deliverResult. startLogin adapts that internal listener to the LoginPresenterListener
 * given to setListener.
 */
package cn.norvavio.pdf.login.signin.google

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import androidx.core.app.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import cn.norvavio.base.AppContextHolder
import cn.norvavio.pdf.login.auth.LoginConfig
import cn.norvavio.pdf.login.signin.LoginPresenter
import cn.norvavio.pdf.login.signin.LoginPresenter.LoginPresenterListener
import cn.norvavio.pdf.login.signin.LoginResult
import cn.norvavio.pdf.share.util.DeviceUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.android.gms.common.GoogleApiAvailability
import com.google.api.client.util.ExponentialBackOff
import java.lang.ref.SoftReference

/**
 * When useActivityLaunchers is true, the instance has to be constructed before the activity
 * reaches STARTED. Otherwise registerLauncher yields null and results are routed through request
 * codes instead.
 */
class GoogleLogin(
        context: ComponentActivity,
        private val config: LoginConfig?,
        useActivityLaunchers: Boolean,
        private val scopes: List<String>?
) : LoginPresenter {

    interface GoogleLoginListener {
        fun onResult(account: GoogleSignInAccount?, result: LoginResult?)
    }

    /**
     * Methods that need the activity either return early or report "context is null" when this
     * reference has been cleared.
     */
    private val activityRef: SoftReference<ComponentActivity> = SoftReference(context)
    private val useActivityLaunchers = useActivityLaunchers
    private var signInLauncher: ActivityResultLauncher<Intent>? = null
    private var linkLauncher: ActivityResultLauncher<Intent>? = null
    private var listener: GoogleLoginListener? = null
    private var callback: LoginPresenterListener? = null
    /**
     * Set only by deliverResult when an account arrives; signOut and isSignedIn read it.
     */
    var signedInAccount: GoogleSignInAccount? = null
        private set

    init {
        if (useActivityLaunchers) {
            // A null return from registerLauncher leaves that flow on the startActivityForResult
            // fallback.
            signInLauncher = registerLauncher(ActivityResultCallback { result -> handleSignInResult(result) })
            linkLauncher = registerLauncher(ActivityResultCallback { result -> handleAccountPickerResult(result) })
        }
    }

    fun loginWithListener(listener: GoogleLoginListener) {
        this.listener = listener
        // The cached account counts only if it has been granted every scope that the current
        // options request.
        val account = getLastSignedInAccount()
        var accountIfNeed = account?.account
        val idToken = account?.idToken
        val googleLoginSilent = config?.googleLoginSilent ?: false
        val googleLinkLogin = config?.googleLinkLogin() ?: false
        // Example: with googleLoginSilent true and a cached account holding an ID token, that
        // account is delivered immediately and no UI is shown.
        if (googleLoginSilent && idToken != null) {
            deliverResult(account, null)
            return
        }
        // Without silent mode the previous session is signed out and the cached account is not
        // preselected, so the user has to choose again.
        if (!googleLoginSilent) {
            signOut()
            accountIfNeed = null
        }
        // Link login shows the account chooser first. Otherwise the sign-in intent is launched
        // directly, with the cached account preselected only in silent mode.
        if (googleLinkLogin) {
            requestLinkAccessToken(accountIfNeed)
        } else {
            startSignIn(accountIfNeed)
        }
    }

    fun signOut() {
        // Sign-out runs asynchronously and its outcome is ignored. The options carry the stored
        // account name when one exists.
        val activity = activityRef.get() ?: return
        val signInOptions = buildSignInOptions()
        val account = signedInAccount
        val accountName = account?.account?.name
        if (!accountName.isNullOrEmpty()) {
            signInOptions.setAccountName(accountName)
        }
        GoogleSignIn.getClient(activity, signInOptions.build()).signOut()
                .addOnCompleteListener { task: Task<Void?> -> ignoreResult(task) }
    }

    fun unregisterLaunchers() {
        // After the launchers are nulled, new starts fall back to startActivityForResult and
        // onActivityResult handles the results.
        if (signInLauncher != null) {
            signInLauncher!!.unregister()
            signInLauncher = null
        }
        if (linkLauncher != null) {
            linkLauncher!!.unregister()
            linkLauncher = null
        }
    }

    private fun ignoreResult(task: Task<*>) {
        task.isSuccessful
    }

    private fun buildSignInOptions(): GoogleSignInOptions.Builder {
        // Requesting an ID token with the server client id is what gives the account an idToken;
        // startLogin reports failure when that token is missing.
        val builder: GoogleSignInOptions.Builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestProfile()
                .requestIdToken(DeviceUtil.getServerClientId(AppContextHolder.getContext()))
        return addScopes(builder, scopes)
    }

    private fun getLastSignedInAccount(): GoogleSignInAccount? {
        val activity = activityRef.get() ?: return null
        val lastAccount = GoogleSignIn.getLastSignedInAccount(activity)
        // The built options contain the default scopes plus any added ones. containsAll makes a
        // cached account with fewer grants count as absent.
        val scopeList = buildSignInOptions().build().scopes
        if (lastAccount != null) {
            val grantedScopes: Set<Scope> = lastAccount.grantedScopes
            if (grantedScopes.containsAll(scopeList)) {
                return lastAccount
            }
        }
        return null
    }

    private fun handleSignInResult(result: ActivityResult?) {
        // With no Intent, the LoginResult from parseResult goes straight to the listener,
        // bypassing deliverResult, so signedInAccount stays unchanged.
        val parsed = parseResult(result)
        val data = parsed.first
        if (data == null) {
            listener?.onResult(null, parsed.second)
            return
        }
        val linkAccessTokenTask: Task<GoogleSignInAccount>? = GoogleSignIn.getSignedInAccountFromIntent(data)
        // Even a successful task is checked for a null account, which is reported as an Error.
        if (linkAccessTokenTask != null && linkAccessTokenTask.isSuccessful) {
            val signInAccount = linkAccessTokenTask.result
            deliverResult(
                    signInAccount,
                    if (signInAccount == null) LoginResult.Error("sign in result is null")
                    else null)
            return
        }
        val exception = linkAccessTokenTask?.exception
        // 12501: sign-in cancelled, 16: cancelled, 7: network error
        val loginResult = if (exception is ApiException &&
                exception.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
            LoginResult.Cancel
        } else if (exception is ApiException &&
                exception.statusCode == CommonStatusCodes.CANCELED) {
            LoginResult.Cancel
        } else if (exception is ApiException &&
                exception.statusCode == CommonStatusCodes.NETWORK_ERROR) {
            LoginResult.NoNetwork
        } else if (exception != null) {
            // Any other exception becomes an Error carrying its message, or Unknown when the
            // message is null. A task cancelled without an exception counts as Cancel.
            exception.message?.let { LoginResult.Error(it) } ?: LoginResult.Unknown
        } else if (linkAccessTokenTask != null && linkAccessTokenTask.isCanceled) {
            LoginResult.Cancel
        } else {
            LoginResult.Unknown
        }
        deliverResult(
                null,
                loginResult)
    }

    private fun handleAccountPickerResult(result: ActivityResult?) {
        val parsed = parseResult(result)
        val data = parsed.first
        if (data == null) {
            listener?.onResult(null, parsed.second)
            return
        }

        // The chooser result carries the picked account's name and type as extras.
        val accountName = data.extras?.getString("authAccount")

        val accountType = data.extras?.getString("accountType")
        // With no name, the chooser is shown again with nothing preselected. With a name but no
        // type, sign-in starts with no preselected account, because an Account needs both values.
        if (accountName.isNullOrEmpty()) {
            requestLinkAccessToken(null)
        } else {
            var account: Account? = null
            if (!accountType.isNullOrEmpty()) {
                account = Account(accountName, accountType)
            }
            startSignIn(account)
        }
    }

    private fun parseResult(
            result: ActivityResult?
    ): Pair<Intent?, LoginResult?> {
        // Data is checked before the result code, so a RESULT_CANCELED result that still carries
        // an Intent is parsed as a sign-in response.
        if (result == null) {
            return Pair(null, LoginResult.Error("result is null"))
        }

        val data = result.data
        if (data != null) {
            return Pair(data, null)
        }

        return if (result.resultCode == Activity.RESULT_CANCELED) {
            Pair(null, LoginResult.Cancel)
        } else {
            Pair(null, LoginResult.Error("result data is null"))
        }
    }

    private fun requestLinkAccessToken(
            account: Account?) {
        val activity = activityRef.get()
                ?: run {
                    listener?.onResult(null, LoginResult.Error("context is null"))
                    return
                }
        var intent: Intent? = null
        val signInOptions = buildSignInOptions()
        // The credential is built from the same scope URIs as the sign-in options.
        val scopesName = signInOptions.build().scopes
        var list: ArrayList<String> = ArrayList()
        for(scope in scopesName){
            list.add(scope.scopeUri)
        }
        val credential = GoogleAccountCredential.usingOAuth2(activity, list)
                ?.setBackOff(ExponentialBackOff())
        if (credential != null) {
            if (account != null) {
                credential.setSelectedAccount(account)
            } else {
                val accountManager = AccountManager.get(
                        activity)
                // With no account given, the first device account of any type is preselected, or
                // none when the list is empty, since getOrNull returns null.
                val accounts = accountManager.accounts

                // If there already is an account on this device, use it as default account.
                credential.setSelectedAccount(accounts.getOrNull(0))
            }
            intent = credential.newChooseAccountIntent()
        }
        // The launcher is preferred. Otherwise REQUEST_CODE_LINK brings the result back through
        // onActivityResult.
        if (linkLauncher != null) {
            linkLauncher!!.launch(intent)
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE_LINK)
        }
    }

    private fun deliverResult(account: GoogleSignInAccount?, result: LoginResult?) {
        // An account takes precedence and the result argument is then dropped. signedInAccount is
        // updated only in this branch.
        if (account != null) {
            this.signedInAccount = account
            listener?.onResult(account, null)
        } else {
            listener?.onResult(null, result)
        }
    }

    private fun registerLauncher(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent>? {
        val ownerComponent: ComponentActivity = activityRef.get() ?: return null
        if (ownerComponent is ActivityResultCaller) {
            // AndroidX requires registerForActivityResult to be called before the owner reaches
            // STARTED, so registration is skipped from that point on.
            if (ownerComponent.lifecycle?.currentState?.isAtLeast(
                            Lifecycle.State.STARTED) == true
            ) {
                return null
            }
            try {
                return ownerComponent.registerForActivityResult(
                        ActivityResultContracts.StartActivityForResult(),
                        callback)
            } catch (t: Throwable) {
                // registration failed; startActivityForResult is used instead
            }
        }
        return null
    }

    private fun addScopes(builder: GoogleSignInOptions.Builder, scopes: List<String>?): GoogleSignInOptions.Builder {
        // requestScopes takes a first Scope plus varargs, hence the split. For example, ["a", "b",
        // "c"] becomes requestScopes(Scope("a"), Scope("b"), Scope("c")).
        if (scopes == null || scopes.isEmpty()) {
            return builder
        }
        val scope = Scope(scopes.first())
        val moreScopes: MutableList<Scope> = java.util.ArrayList()
        for (i in scopes.indices) {
            if(i != 0){
                moreScopes.add(Scope(scopes[i]))
            }

        }
        builder.requestScopes(scope, *moreScopes.toTypedArray())
        return builder
    }

    private fun startSignIn(account: Account?) {
        val activity = activityRef.get()
                ?: run {
                    listener?.onResult(null, LoginResult.Error("context is null"))
                    return
                }
        val builder = buildSignInOptions()
        val accountName = account?.name
        // The account name is set on the options only when it is non-empty; otherwise the sign-in
        // UI opens without a preselected account.
        if (!accountName.isNullOrEmpty()) {
            builder.setAccountName(accountName)
        }
        //sign in
        val intent = GoogleSignIn.getClient(activity, builder.build())
                .signInIntent
        if (signInLauncher != null) {
            signInLauncher!!.launch(intent)
        } else {
            // REQUEST_CODE_SIGN_IN routes this result back through onActivityResult to
            // handleSignInResult.
            activity.startActivityForResult(intent, REQUEST_CODE_SIGN_IN)
        }
    }

    override fun startLogin() {
        loginWithListener(object : GoogleLoginListener {
            override fun onResult(account: GoogleSignInAccount?, result: LoginResult?) {
                val accountInfo = account?.account
                val name = accountInfo?.name
                val accountType = accountInfo?.type
                val token = account?.idToken
                // The account, its name, its type and the ID token must all be present. Otherwise
                // the listener's LoginResult, or an Error, is reported, so a signed-in account
                // lacking an ID token still fails.
                if (accountInfo == null || name == null || accountType == null || token == null) {
                    callback?.onFailure(result ?: LoginResult.Error("account is null"))
                } else {
                    // Only the ID token is passed on, labelled with the source "google".
                    callback?.onTokenReceived(token, "google")
                }
            }
        })
    }

    override fun isNetworkAvailable(): Boolean {
        // Reports whether Google Play services are available rather than whether there is
        // connectivity, and returns false when there is no context.
        val context = AppContextHolder.getContext()
                ?: return false
        return GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(
                        context) == ConnectionResult.SUCCESS
    }

    override fun setListener(callback: LoginPresenterListener?) {
        this.callback = callback
    }

    override fun isSignedIn(): Boolean {
        // Also true for a cached account that holds all requested scopes, even before any login in
        // this session.
        return signedInAccount != null || getLastSignedInAccount() != null
    }

    override fun getLoginSource(): LoginConfig? {
        return config
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is wrapped as an ActivityResult so that both delivery routes share the same
        // handlers. Each request code is handled only while its launcher is null, which prevents a
        // second delivery when the launchers are active.
        val result = ActivityResult(resultCode, data)
        if (requestCode == REQUEST_CODE_SIGN_IN && signInLauncher == null) {
            handleSignInResult(result)
        } else if (requestCode == REQUEST_CODE_LINK && linkLauncher == null) {
            handleAccountPickerResult(result)
        }
    }

    override fun cancelLogin(keepSession: Boolean?) {
        // keepSession is ignored. Cancelling only unregisters the launchers, so any later result
        // arrives through onActivityResult.
        unregisterLaunchers()
    }

    override fun handleRequestCode(requestCode: Int): Boolean {
        // Claims both private request codes so the host forwards those results here.
        return REQUEST_CODE_LINK == requestCode || REQUEST_CODE_SIGN_IN == requestCode
    }

    companion object {

        private const val REQUEST_CODE_SIGN_IN = 65001
        private const val REQUEST_CODE_LINK = 65002
    }
}
