package app.remote.config

import cn.norvavio.base.BaseConfig
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager

/**
 * The app's Firebase Remote Config values. Remote config is read in builds that do not turn it
 * off; its values are those of the cloud control's Firebase model.
 */
object RemoteConfig {
    @JvmStatic
    fun isEnabled(): Boolean = !BaseConfig.remoteConfigDisabled

    @JvmStatic
    fun getString(key: String, defaultValue: String): String {
        return CloudControlManager.getInstance().getValue(key, defaultValue)
    }
}
