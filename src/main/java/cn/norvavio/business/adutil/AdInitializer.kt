package cn.norvavio.business.adutil

import android.content.Context
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds

/**
 * Starts the ad networks of the waterfall (AdMob, Facebook Audience Network) once, at app start.
 */
internal object AdInitializer {
    fun init(context: Context) {
        MobileAds.initialize(context)
        AudienceNetworkAds.buildInitSettings(context).initialize()
    }
}
