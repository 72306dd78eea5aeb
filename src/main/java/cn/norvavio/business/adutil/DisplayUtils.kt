/*
 * Converts density-independent pixels to whole physical pixels for the current screen.
 */
@file:JvmName("DisplayUtils")

package cn.norvavio.business.adutil

import android.content.Context

fun dpToPx(dp: Int, context: Context): Int {
    // Adding 0.5 before truncating rounds non-negative results to the nearest pixel.
    return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
