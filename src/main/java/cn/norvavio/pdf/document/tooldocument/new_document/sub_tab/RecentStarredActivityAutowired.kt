/*
 * Copies the document type, refer and refer detail string extras from the activity's intent into
 * its autowired fields. When the intent has no extras, or a key is absent, each field keeps the
 * value it already held. The boolean recent extra is not injected here; the activity reads it from
 * the intent itself.
 */
package cn.norvavio.pdf.document.tooldocument.new_document.sub_tab

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RecentStarredActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as RecentStarredActivity
        substitute.type = if (substitute.intent.extras == null) substitute.type
            else substitute.intent.extras!!.getString("tool_document", substitute.type)
        substitute.refer = if (substitute.intent.extras == null) substitute.refer
            else substitute.intent.extras!!.getString("pdf_refer", substitute.refer)
        substitute.referDetail = if (substitute.intent.extras == null) substitute.referDetail
            else substitute.intent.extras!!.getString("pdf_refer_detail", substitute.referDetail)
    }

}
