/*
 * Host-app contract: each check returns whether showing is allowed, plus an optional string, and
 * BusinessAdSdk forwards to it.
 */
package cn.norvavio.business

import com.norvavio.overseaad.s2s.KofficeDelegate

abstract class AdDelegate : KofficeDelegate() {
    abstract fun checkScene(sceneName: String) : Pair<Boolean, String?>

    abstract fun checkPlace(scene: String) : Pair<Boolean, String?>
}
