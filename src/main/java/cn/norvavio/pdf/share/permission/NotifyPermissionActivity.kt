/*
 * Shows a bottom-sheet prompt asking for either notification access or all-file access, chosen by
 * the permission_type extra that open passes through ARouter and that Autowired injection writes
 * into permissionType and refer. contentLayout fills in the texts and click handlers. The OK
 * button and the ask text both go to openSettings, which starts the matching settings flow and
 * then closes the sheet, while cancel only closes it. The show, OK and later events are each sent
 * as file_click events carrying refer.
 */
package cn.norvavio.pdf.share.permission

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import cn.norvavio.base.App
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.analytics.Analytics
import cn.norvavio.pdf.share.binding.NotifyPermissionLayoutBinding
import cn.norvavio.pdf.share.common.SingleClickListener
import cn.norvavio.pdf.share.service.ServiceLocator
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity
import cn.norvavio.pdf.share.util.NotificationUtil
import cn.norvavio.pdf.share.util.ResourceUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * This path must match the one built in open.
 */
@Route(path = "/permission/activity/notification")
class NotifyPermissionActivity : BaseBottomSheetActivity() {

    @Autowired(name = "permission_type")
    @JvmField
    var permissionType: String? = null

    @Autowired(name = "pdf_refer")
    @JvmField
    var refer: String? = null

    private lateinit var binding: NotifyPermissionLayoutBinding
    override fun getLayoutId(): Int {
        return R.layout.notify_permission_layout
    }

    override fun isTouchOutsideEnabled(): Boolean {
        return false
    }

    override fun getBackgroundRes(): Int {
        return R.drawable.translate_bg
    }

    override fun contentLayout(contentView: View?) {
        if(null == contentView) return
        // If binding fails, the method returns with binding uninitialized and no click handlers
        // set.
        binding = DataBindingUtil.bind(contentView)?:return
        // A null or empty type closes the sheet at once.
        if(permissionType.isNullOrEmpty()) {
            finish()
            return
        }
        when(permissionType) {
            // NOTIFY keeps the texts from the layout; only ALL_FILE replaces all four.
            PermissionType.NOTIFY -> {

            }
            PermissionType.ALL_FILE -> {
                binding.contentText.text = ResourceUtils.getString(R.string.public_reminder_all_file_content)
                binding.askText.text = ResourceUtils.getString(R.string.public_reminder_all_file_ask)
                binding.cancelButton.text = ResourceUtils.getString(R.string.public_reminder_all_file_cancel)
                binding.okButton.text = ResourceUtils.getString(R.string.public_reminder_all_file_ok)
            }
        }
        binding.okButton.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                trackEvent("saf_setting_btn", "click")
                openSettings()
            }
        })

        // The ask text opens settings without sending an event.
        binding.askText.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                openSettings()
            }
        })

        // Cancel uses a plain listener rather than SingleClickListener.
        binding.cancelButton.setOnClickListener { onLaterClicked() }
    }

    private fun openSettings() {
        // A type matching neither constant opens nothing but still closes the sheet.
        when(permissionType){
            PermissionType.NOTIFY -> {
                NotificationUtil.openNotificationSettings(this@NotifyPermissionActivity)
            }
            PermissionType.ALL_FILE -> {
                // If safConfigService is null the request is skipped and the sheet still closes.
                ServiceLocator.getInstance().safConfigService?.requestSafAccess(this@NotifyPermissionActivity, null)
            }
        }
        finish()
    }

    private fun onLaterClicked() {
        trackEvent("saf_later_btn", "click")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.activity_bottom_enter, -1)
        // The show event is sent on every onCreate.
        trackEvent("saf_popups", "show")
    }

    /**
     * 打点
     */
    private fun trackEvent(item: String, action: String) {
        // number, format and file_md5 are always sent empty, and refer may be null.
        val params = Bundle()
        params.putString("item", item)
        params.putString("action", action)
        params.putString("refer", refer)
        params.putString("number", "")
        params.putString("format", "")
        params.putString("file_md5", "")
        Analytics.sendEvent("file_click", params)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun open(context: Activity, permissionType: String, refer: String? = null){
            // Returns without navigating when this sheet is already the current activity, so a
            // second prompt does not stack on top.
            if (App.getCurrentActivity() is NotifyPermissionActivity) {
                return
            }
            // The two extra keys below must match the Autowired names on the fields.
            val path = "/permission/activity/notification"
            ARouter.getInstance().build(path)
                .withString("pdf_refer", refer)
                .withString("permission_type", permissionType)
                .navigation(context)
        }
    }
}
