/*
 * Holds one review card: a head drawable, name, job, comment text, and two tags with their two
 * colours.
 */
package cn.norvavio.pdf.pay.utils

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class UserCommentBean(
    @DrawableRes val head: Int,
    val name: String,
    val job: String,
    val comment: String,
    val tag1: String,
    val tag2: String,
    @ColorInt val color1: Int,
    @ColorInt val color2: Int
)
