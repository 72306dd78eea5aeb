/*
 * Source-retained annotation whose companion holds two string constants, CIRCLE and RECTANGLE;
 * nothing of it is kept in the class files.
 */
package cn.norvavio.pdf.share.ui.widgets.ripple

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
internal annotation class ShadowShape {
    companion object {
        const val CIRCLE = "1"
        const val RECTANGLE = "2"
    }
}
