package cn.norvavio.pdf.share.arouter.service

/**
 * User id and token served through ARouter, both non-null strings.
 */
interface IUserConfigService : BaseIProvider {
    fun getUserId(): String
    fun getUserToken(): String
}
