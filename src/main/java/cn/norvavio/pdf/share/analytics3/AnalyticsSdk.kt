/*
 * Wraps Firebase Analytics behind one object: configure sets the enabled and debug flags and
 * starts collecting instance and installation IDs, then logEvent, logScreen, setUserId and
 * setUserProperty each run their debug checks before the enabled check and forward to
 * FirebaseAnalytics. The debug checks only report problems through reportError, which logs and
 * shows a toast, and never stop a call from being forwarded. With enabled false nothing is
 * forwarded, though the debug checks still run. Until configure runs, the field defaults apply:
 * forwarding on, checks off.
 */
package cn.norvavio.pdf.share.analytics3

import android.app.Activity
import android.os.Bundle
import androidx.annotation.Size
import cn.norvavio.base.App
import cn.norvavio.base.util.Logger
import cn.norvavio.pdf.share.util.ToastUtil
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.installations.FirebaseInstallations

/**
 * Firebase 统计 对外统一入口
 */
object AnalyticsSdk {
    private val TAG = AnalyticsSdk::class.java.name

    //埋点 debug日志相关
    private var debugMode = false

    //是否开启埋点
    private var enabled = true

    /**
     * Calls initInstanceIds on every call, so calling configure twice sets the ID properties and
     * registers the listeners again.
     */
    fun configure(enabled: Boolean, debugMode: Boolean) {
        this.enabled = enabled
        this.debugMode = debugMode

        //初始化各种id
        initInstanceIds()
    }

    /**
     * 记录用户行为事件
     * 1，name 符合命名规则 2，参数个数 参数类型  参数大小是否有超限
     * 2，主动调用时，检测name和参数是否合法约束, debug 模型触发错误日志，包括toast
     */
    fun logEvent(@Size(min = 1L, max = 40L) name: String, bundle: Bundle?) {
        // A 41-character name, for example, reports an error here but is still sent below, since
        // no check returns early.
        if (debugMode) {
            if (name.isEmpty() || name.length > 40) {
                reportError("error: event name:$name length not 1..40")
            }
            validateParams(name, bundle)
        }
        // Placed after the debug checks, so validation still runs when sending is off.
        if (!enabled) return

        analytics.logEvent(name, bundle)
    }

    /**
     * 设置当前屏幕
     * screenName := 您想分配给当前屏幕的屏幕名称。
     */
    fun logScreen(activity: Activity, @Size(min = 1L, max = 36L) screenName: String?, @Size(min = 1L, max = 36L) screenClass: String?) {
        if (debugMode) {
            // Null names and classes pass these checks and are forwarded as null.
            if (screenName != null && screenName.length > 36) {
                reportError("error: current screen name:$screenName length not <= 36")
            }
            if (screenClass != null && screenClass.length > 36) {
                reportError("error: current screen class override :$screenClass length not <= 36")
            }
        }
        if (!enabled) return

        analytics.setCurrentScreen(activity, screenName, screenClass)
    }

    /**
     * 为此经过身份验证的用户设置一个唯一标识符
     */
    fun setUserId(userId: String?) {
        if (debugMode) {
            if (userId == null) {
                // Null still reaches setUserId below; the message only warns.
                reportError("warn: set user id=${userId}, setting null will delete the user id")
            }
        }

        if (!enabled) return

        analytics.setUserId(userId)
    }

    /**
     * 当前登录用户的属性，debug 时检查 name 和 value 的长度
     */
    fun setUserProperty(@Size(min = 1L, max = 24L) name: String, @Size(max = 36L) value: String?) {
        if (debugMode) {
            if (name.isEmpty() || name.length > 24) {
                reportError("error: user property name:$name length not 1..24")
            }
            // A null value counts as length 0, so it always passes.
            if ((value?.length ?: 0) > 36) {
                reportError("error: user property name：$name value:$value length not <= 36")
            }
        }
        if (!enabled) return

        analytics.setUserProperty(name, value)
    }

    /**
     * A null bundle has no keys and passes both checks. Over-long keys are gathered first so one
     * message lists them all, and a bundle with 26 keys reports the size error once.
     */
    private fun validateParams(name: String, params: Bundle?) {
        val keySet = params?.keySet()
        if ((keySet?.size ?: 0) > 25) {
            reportError("error: event name:$name params.size not <= 25")
        }

        val errorKeys = arrayListOf<String>()
        keySet?.forEach { key ->
            if (key.length > 40) {
                errorKeys.add(key)
            }
        }
        if (errorKeys.isNotEmpty()) {
            reportError("error: event name:$name params.keys[${errorKeys.joinToString()}] not <= 40")
        }
    }

    /**
     * Looked up through getInstance on every access rather than cached.
     */
    private val analytics: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(App.getContext())

    /**
     * 初始化各种id
     */
    private fun initInstanceIds() {
        // Sets instance_id right away from the synchronously read id, then sets it again in
        // onInstanceIdResult if the async instanceId task succeeds.
        val instanceId = FirebaseInstanceId.getInstance()
        val id = instanceId.id
        analytics.setUserProperty("instance_id", id)
        Logger.info(TAG, "FirebaseInstanceId: id=$id")

        instanceId.instanceId//注意，这一步是异步的
                .addOnSuccessListener(::onInstanceIdResult)
                .addOnFailureListener { e -> Logger.warn(TAG, "FirebaseInstanceId error", e) }

        val installations = FirebaseInstallations.getInstance()
        // installations_id is set only once this task succeeds; a failure is only logged.
        installations.id
                .addOnSuccessListener {
                    analytics.setUserProperty("installations_id", it)
                    Logger.info(TAG, "installations: onSuccess=$it")
                }
                .addOnFailureListener { e -> Logger.warn(TAG, "installations: error ", e) }

        // getToken(false) asks for the token without forcing a refresh; the outcome is only
        // logged.
        installations
                .getToken(false)
                .addOnCompleteListener(::onInstallationTokenResult)
    }

    private fun onInstanceIdResult(result: InstanceIdResult?) {
        // A null result is ignored.
        result?.let {
            val id = it.id

            analytics.setUserProperty("instance_id", id)
            Logger.info(TAG, "FirebaseInstanceId: id=$id")
        }
    }

    private fun onInstallationTokenResult(task: Task<*>) {
        // A successful task with a null result also takes the failure branch.
        if (task.isSuccessful && task.result != null) {
            Logger.debug(TAG, "Installation auth token received")
        } else {
            Logger.exception(TAG, "Unable to get Installation auth token", task.exception)
        }
    }

    /**
     * Reached only from debugMode branches, so toasts appear only in debug mode.
     */
    private fun reportError(message: String) {
        Logger.error(TAG, message)
        ToastUtil.show(App.getContext(), message)
    }
}
