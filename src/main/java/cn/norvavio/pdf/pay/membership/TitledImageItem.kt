/*
 * Image item with a title, a drawable resource defaulting to -1, and an untyped img.
 */
package cn.norvavio.pdf.pay.membership

import androidx.annotation.DrawableRes
import cn.norvavio.pdf.share.common.config.ConfigItem

class TitledImageItem : ConfigItem {
    @DrawableRes
    var default: Int = -1
    var title: String? = null
    var img: Any? = null
}
