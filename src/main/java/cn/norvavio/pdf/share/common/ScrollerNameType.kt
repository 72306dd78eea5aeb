/*
 * Source-retained annotation that holds the scroller type constants, where 1 is the default.
 */
package cn.norvavio.pdf.share.common

@Retention(AnnotationRetention.SOURCE)
annotation class ScrollerNameType {
    companion object {

        // 默认滑动
        const val SCROLLER_DEFAULT = 1
    }
}
