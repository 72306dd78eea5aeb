/*
 * Full-screen host for LoadingDialog, driven entirely by broadcasts. initLayout registers this
 * activity as the listener for the start, progress and end actions through BroadcastHelper, and
 * initData creates and shows the dialog. Progress broadcasts forward their integer extra to the
 * dialog. An end broadcast dismisses the dialog and closes the activity, and onDestroy unregisters
 * the receiver. Back presses are swallowed, so the end broadcast or something outside the activity
 * must close it.
 */
package cn.norvavio.pdf.share.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.norvavio.pdf.share.dialog2.LoadingDialog
import cn.norvavio.pdf.share.util.BroadcastHelper
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/loading/activity/new/loading")
class LoadingActivity : BaseActivity(), BroadcastHelper.OnBroadcastListener {

    private var loadingReceiver: BroadcastReceiver? = null
    private var loadingDialog: LoadingDialog? = null

    companion object {
        /**
         * Senders must use these exact action strings and the progress key, or onReceive ignores
         * their broadcasts.
         */
        const val BROADCAST_LOADING_START = "askw_broadcast_action_loading_start"
        const val BROADCAST_LOADING_PROGRESS = "askw_broadcast_action_loading_progress"
        const val BROADCAST_LOADING_PROGRESS_KEY = "askw_broadcast_action_loading_progress_value"
        const val BROADCAST_LOADING_END = "askw_broadcast_action_loading_end"
    }

    /**
     * Only the progress and end actions do anything here. A broadcast that arrives before initData
     * has built the dialog is dropped, because of the safe calls.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        when (intent.action) {
            BROADCAST_LOADING_PROGRESS -> {
                // A progress broadcast with no extra counts as 0 and resets the bar.
                val progress = intent.getIntExtra(BROADCAST_LOADING_PROGRESS_KEY, 0)
                loadingDialog?.updateProgress(progress)
            }
            BROADCAST_LOADING_END -> {
                // The dialog is dismissed before finish so it is not left attached to a finishing
                // window.
                loadingDialog?.dismiss()
                finish()
            }
        }

    }

    override fun initLayout() {
        loadingReceiver = BroadcastHelper.register(this,
                arrayOf(
                        BROADCAST_LOADING_START,
                        BROADCAST_LOADING_PROGRESS,
                        BROADCAST_LOADING_END
                ),
                this)
    }

    /**
     * The receiver is kept so the same instance registered in initLayout can be unregistered.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingReceiver?.let {
            BroadcastHelper.unregister(this, it)
        }
    }

    override fun initData() {
        loadingDialog = LoadingDialog(this)
        loadingDialog?.let {
            it.show()
        }
    }

    /**
     * Left empty so the user cannot leave while loading is in progress.
     */
    override fun onBackPressed() {}
}
