/*
 * Static helpers, callable from Java, that read colors, dimensions, drawables and strings through
 * the application context from AppContextHolder.
 */
package cn.norvavio.pdf.share.util

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import cn.norvavio.base.AppContextHolder
import kotlin.math.roundToInt

object ResourceUtils {

    @JvmStatic
    @JvmOverloads
    fun getColor(@ColorRes colorRes: Int, @ColorInt defaultColor: Int = Color.WHITE): Int {
        // Any exception, such as an unknown id, returns defaultColor, which is white unless given.
        return try {
            ContextCompat.getColor(AppContextHolder.getContext2(), colorRes)
        } catch (e: Exception) {
            defaultColor
        }
    }

    @JvmStatic
    fun getDimension(@DimenRes dimenRes: Int): Float {
        // Nothing is caught here, so a failed lookup throws to the caller.
        return AppContextHolder.getContext2().resources.getDimension(dimenRes)
    }

    @JvmStatic
    fun getDimensionPixelSize(@DimenRes dimenRes: Int): Int {
        // Rounds to the nearest whole pixel, e.g. 10.4 gives 10 and 10.6 gives 11.
        return getDimension(dimenRes).roundToInt()
    }

    @JvmStatic
    fun getDrawable(@DrawableRes drawableRes: Int): Drawable? {
        // Returns null instead of throwing when loading fails.
        return try {
            ContextCompat.getDrawable(AppContextHolder.getContext2(), drawableRes)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getString4(@StringRes stringRes: Int): String {
        return AppContextHolder.getContext2().resources.getString(stringRes)
    }

    @JvmStatic
    fun getString(@StringRes stringRes: Int): String = getString4(stringRes)
}
