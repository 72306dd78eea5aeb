/*
 * Fixed set of ad networks, each with a name and the short id that findPlatform matches against
 * loader names.
 */
package cn.norvavio.business.priority

sealed class AdPlatform(val name: String, val shortId: String) {
    object AdMobPlatform: AdPlatform("admob", "ab")
    object FacebookPlatform: AdPlatform("facebook", "fb")
    object MopubPlatform: AdPlatform("mopub", "mopub")
    object S2SPlatform: AdPlatform("s2s", "s2s")
}
