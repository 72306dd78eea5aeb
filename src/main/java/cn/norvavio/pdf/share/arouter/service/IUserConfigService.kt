package cn.norvavio.pdf.share.arouter.service

/**
 * EULA and privacy policy URLs served through ARouter, both non-null strings.
 */
interface IUserConfigService : BaseIProvider {
    fun getEulaUrl(): String
    fun getPrivacyPolicyUrl(): String
}
