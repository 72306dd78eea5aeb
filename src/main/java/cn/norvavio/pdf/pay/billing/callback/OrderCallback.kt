/*
 * Declares a callback that receives a possibly null, mutable list of loaded purchases.
 */
package cn.norvavio.pdf.pay.billing.callback

import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseInfo

/**
 * 购买记录回调，内部使用
 */
internal interface OrderCallback {
    fun onOrdersLoaded(orders: MutableList<PurchaseInfo>?)
}
