/*
 * ARouter service contract that exposes the editor's mode and theme as integer codes.
 */
package cn.norvavio.pdf.share.arouter.service

interface IEditConfigService : BaseIProvider {
    fun getEditMode(): Int
    fun getEditTheme(): Int
}
