/*
 * Reports one load outcome: the loaded ad, or an error message.
 */
package cn.norvavio.business.ad

/**
 * 广告加载回调
 */
interface AdLoadListener<T> {
    fun onLoaded(ad: T?)
    fun onError(error: String?)
}
