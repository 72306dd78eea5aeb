/*
 * ARouter service contract that exposes the payment channel as a string.
 */
package cn.norvavio.pdf.share.arouter.service

interface IPayConfigService : BaseIProvider {
    fun getPayChannel(): String
}
