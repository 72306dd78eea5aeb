/*
 * Copies the route extras into a BillingSubscribeActivity. origin and funcType come from the
 * intent's extras bundle, and showAdBanner from a boolean extra. Each field keeps its current
 * value when its extra is missing, or is null for the strings.
 */
package cn.norvavio.pdf.pay.view.editor

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BillingSubscribeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BillingSubscribeActivity
        // The null check on extras guards the non-null assertion that follows.
        substitute.originFrom = if (substitute.intent.extras ==  null) substitute.originFrom else substitute.intent.extras!!.getString("origin", substitute.originFrom)
        substitute.showAdBanner = substitute.intent.getBooleanExtra("showAdBanner", substitute.showAdBanner)
        // The elvis fallback keeps funcType non-null when the intent has no extras.
        substitute.funcType = substitute.intent.extras?.getString("funcType", substitute.funcType) ?: substitute.funcType
    }
}
