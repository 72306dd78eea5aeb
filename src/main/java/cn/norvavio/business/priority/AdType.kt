/*
 * Integer ad-type codes checked at compile time through IntDef, with nameOf giving each code a
 * short label.
 */
package cn.norvavio.business.priority

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@IntDef(
        AdType.BANNER,
        AdType.NATIVE,
        AdType.NATIVE_BANNER,
        AdType.INTERSTITIAL,
        AdType.SPLASH,
        AdType.REWARDED_VIDEO
)
@Retention(AnnotationRetention.SOURCE)
internal annotation class AdType {
    companion object {
        const val BANNER = 1
        const val NATIVE = 2
        const val NATIVE_BANNER = 3
        const val INTERSTITIAL = 4
        const val SPLASH = 5
        const val REWARDED_VIDEO = 6

        /**
         * Codes outside 1..6 give an empty string, and INTERSTITIAL is labelled "ins" rather than
         * its full name.
         */
        fun nameOf(@AdType adType: Int): String {
            return when(adType) {
                BANNER -> "banner"
                NATIVE -> "native"
                NATIVE_BANNER -> "native_banner"
                INTERSTITIAL -> "ins"
                SPLASH -> "splash"
                REWARDED_VIDEO -> "rewarded_video"
                else -> ""
            }
        }
    }
}
