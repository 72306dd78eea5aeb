/*
 * Copies the extras tool_document, pdf_refer and pdf_refer_detail from a ToolNewDocumentActivity's
 * launch intent into its type, refer and referDetail fields when ARouter injects it. A field keeps
 * its current value when the intent has no extras or lacks that key.
 */
package cn.norvavio.pdf.document.tooldocument.new_document

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ToolNewDocumentActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Casting to ToolNewDocumentActivity throws ClassCastException for any other target.
    val substitute = target as ToolNewDocumentActivity
    substitute.type = if (substitute.intent.extras == null) substitute.type else substitute.intent.extras!!.getString("tool_document", substitute.type)
    substitute.refer = if (substitute.intent.extras == null) substitute.refer else substitute.intent.extras!!.getString("pdf_refer", substitute.refer)
    substitute.referDetail = if (substitute.intent.extras == null) substitute.referDetail else substitute.intent.extras!!.getString("pdf_refer_detail", substitute.referDetail)
  }
}
