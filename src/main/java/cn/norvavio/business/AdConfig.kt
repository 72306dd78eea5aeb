/*
 * Mutable settings that BusinessAdSdk.initialize reads for app key, channel, package name, query
 * URL and debug options.
 */
package cn.norvavio.business

class AdConfig {
    var appKey = ""
    var baseUrl = ""
    var placeWeights: Map<String, Int> = emptyMap()
    var sceneWeights: Map<String, Int> = emptyMap()
    var packageName = ""
    var debugMode = false
    var channel = "en00001" //缺省渠道号
    var minInterval = -1
    var maxInterval = -1
}
