/*
 * Callbacks for a shown ad's impression, click and close, on top of load results.
 */
package cn.norvavio.business.ad

/**
 * @brief 广告事件，关闭、点击、曝光等
 */
interface AdEventListener<T> : AdLoadListener<T> {
    fun onImpression(ad: T?)
    fun onClick(ad: T?)
    fun onClose(ad: T?)
}
