package cn.norvavio.pdf.pay.utils

import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager

/**
 * The persuade (retain) page's scene: the cloud-configured "persuade_scene", empty when the
 * persuade page is not set up for any scene, so the paywall falls back to its retain dialog.
 */
object PersuadeUtils {

    @JvmStatic
    fun currentScene(): String {
        return CloudControlManager.getInstance().getValue("persuade_scene", "")
    }
}
