/*
 * Value for one retention item: a drawable resource, an optional background drawable and a name.
 */
package cn.norvavio.pdf.pay.membership

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

data class RetainItemInfo(@DrawableRes val img: Int, val bg: Drawable?, val name: String)
