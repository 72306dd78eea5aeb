/*
 * Copies the permission_type and pdf_refer intent extras into a NotifyPermissionActivity's
 * matching fields when ARouter runs Autowired injection on it.
 */
package cn.norvavio.pdf.share.permission

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NotifyPermissionActivity$$ARouter$$Autowired` : ISyringe {

  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException for any other target.
    val substitute = target as NotifyPermissionActivity
    // Without extras the field keeps its current value; with extras, a missing key also falls back
    // to it, because the current value is the getString default.
    substitute.permissionType = if (substitute.getIntent().getExtras() == null) substitute.permissionType else substitute.getIntent().getExtras()!!.getString("permission_type", substitute.permissionType)

      substitute.refer = if (substitute.getIntent().getExtras() == null) substitute.refer else substitute.getIntent().getExtras()!!.getString("pdf_refer", substitute.refer)

  }
}
