/*
 * Declares a provider type that adds no members to BaseIProvider.
 */
package cn.norvavio.business.arouter.service

import cn.norvavio.pdf.share.arouter.service.BaseIProvider

interface IAdSceneInterstitial: BaseIProvider {
}
