/*
 * Holds the Google login settings that are controlled remotely. They are read from cloud control
 * under REMOTE_KEY as a JSON string and mapped by Gson using the serialized names. loadConfig
 * never returns null: an empty value or a parse that fails or gives null yields a default
 * instance.
 */
package cn.norvavio.pdf.login.auth

import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager
import cn.norvavio.pdf.share.util.JsonUtil
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LoginConfig : Serializable {
    @SerializedName("gp_login_style")
    @Expose
    var googleLoginStyle: String = "gls1"

    @SerializedName("gp_login_silent")
    @Expose
    var googleLoginSilent: Boolean = false

    /**
     * Joins style and silent flag with a dash; for example, the defaults give "gls1-false".
     */
    val statisticsStyle: String
        get() = String.format("%s-%s", googleLoginStyle, googleLoginSilent)

    fun googleLinkLogin(): Boolean {
        // Only the exact string "gls2" counts, so the default "gls1" gives false.
        return "gls2" == googleLoginStyle
    }

    override fun toString(): String {
        return JsonUtil.toJson(this)
    }

    companion object {
        const val REMOTE_KEY = "login_config"
        const val DEFAULT_USE_LINK_LOGIN = false
        const val DEFAULT_LOGIN_SILENT = false

        fun loadConfig(): LoginConfig {
            var cfg: LoginConfig? = null
            // An empty default means a missing key skips parsing and falls through to defaults.
            val plan = CloudControlManager.getInstance().getValue(REMOTE_KEY, "") as String

            if (!plan.isEmpty()) {
                cfg = parseConfig(plan)
            }
            if (cfg == null) {
                cfg = LoginConfig()
            }
            return cfg
        }

        fun parseConfig(planStr: String): LoginConfig? {
            // Any Throwable thrown during parsing, including errors, becomes null, and loadConfig
            // then uses defaults.
            try {
                return JsonUtil.fromJson(planStr, LoginConfig::class.java)
            } catch (e: Throwable) {
                return null
            }
        }
    }
}
