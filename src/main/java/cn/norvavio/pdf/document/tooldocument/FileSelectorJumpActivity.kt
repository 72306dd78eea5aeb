/*
 * Relays a third-party intent: it starts the wrapped target with the caller's request code, turns
 * the returned data into an import bundle, and hands that back. Each outcome in initData and
 * onActivityResult ends in result.
 */
package cn.norvavio.pdf.document.tooldocument

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.binding.LoadProgressBinding
import cn.norvavio.pdf.document.tooldocument.new_document.ThirdPartAppResolver
import cn.norvavio.pdf.share.ui.activity.BaseActivity

/**
 * 调起三方文档，并在三方文档结束后，处理返回的数据
 */
class FileSelectorJumpActivity : BaseActivity() {
    private var binding: LoadProgressBinding? = null
    /**
     * Stays -1 until initData reads the extra; only a returning result with this code is accepted.
     */
    private var requestCode = -1

    companion object {
        fun launch(activity: Activity, targetIntent: Intent, requestCode: Int) {
            val intent = Intent(activity, FileSelectorJumpActivity::class.java)
            intent.putExtra("_intent_key_target_i", targetIntent)
            intent.putExtra("_intent_key_request_code", requestCode)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 结束当前页面，返回结果
     * @param ok true：代表结果成功，false：代表结果不成功
     * @param bundle ok 为 true 时，携带的数据
     */
    private fun result(ok: Boolean, bundle: Bundle?) {
        // Posted to the UI thread because onActivityResult calls this from a worker thread; a null
        // bundle becomes empty extras.
        runOnUiThread {
            setResult(if (ok) Activity.RESULT_OK else Activity.RESULT_CANCELED,
                    Intent().putExtras(bundle ?: Bundle.EMPTY))
            finish()
        }
    }

    override fun initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_selector_jump_layout)
    }

    override fun onBackPressed() {
        // 屏蔽返回键
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val importIntent = intent.getParcelableExtra<Intent>("_intent_key_target_i")
            val context = applicationContext
            // The bundle is built on a new thread using the application context, off the UI
            // thread.
            Thread { result(true, ThirdPartAppResolver.buildImportResultBundle(context, resultCode, importIntent, data)) }.start()
        } else {
            result(false, null)
        }
    }

    override fun initData() {
        val targetIntent = intent.getParcelableExtra<Intent>("_intent_key_target_i")
        requestCode = intent.getIntExtra("_intent_key_request_code", -1)
        if (targetIntent != null) {
            binding?.progress?.visibility = View.VISIBLE
            try {
                // If the target cannot start, the activity finishes as canceled instead of waiting
                // with the progress bar shown.
                startActivityForResult(targetIntent, requestCode)
            } catch (e: Exception) {
                result(false, null)
            }
        } else {
            result(false, null)
        }
    }
}
