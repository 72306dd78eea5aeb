package cn.norvavio.business

/**
 * A plain mutable holder: strings start empty, weight maps start empty, debug mode is off.
 */
class AdConfig {
    private var appKey = ""
    private var baseUrl = ""
    /**
     * The setters store the passed maps as they are, without copying.
     */
    private var placeWeights: Map<String, Int> = emptyMap()
    private var sceneWeights: Map<String, Int> = emptyMap()
    private var packageName = ""
    private var debugMode = false
    private var channel = "en00001" //缺省渠道号
    /**
     * Both intervals stay -1 until set. The setters do not check them against each other.
     */
    private var minInterval = -1
    private var maxInterval = -1

    fun getPackageName(): String {
        return packageName
    }

    fun getChannel(): String {
        return channel
    }

    fun isDebugMode(): Boolean {
        return debugMode
    }

    fun getMaxInterval(): Int {
        return maxInterval
    }

    fun getMinInterval(): Int {
        return minInterval
    }

    fun getSceneWeights(): Map<String, Int> {
        return sceneWeights
    }

    fun getPlaceWeights(): Map<String, Int> {
        return placeWeights
    }

    fun getBaseUrl(): String {
        return baseUrl
    }

    fun getAppKey(): String {
        return appKey
    }

    fun setPackageName(packageName: String) {
        this.packageName = packageName
    }

    fun setDebugMode(debugMode: Boolean) {
        this.debugMode = debugMode
    }

    fun setMaxInterval(maxInterval: Int) {
        this.maxInterval = maxInterval
    }

    fun setMinInterval(minInterval: Int) {
        this.minInterval = minInterval
    }

    fun setSceneWeights(sceneWeights: Map<String, Int>) {
        this.sceneWeights = sceneWeights
    }

    fun setPlaceWeights(placeWeights: Map<String, Int>) {
        this.placeWeights = placeWeights
    }

    fun setBaseUrl(baseUrl: String) {
        this.baseUrl = baseUrl
    }

    fun setAppKey(appKey: String) {
        this.appKey = appKey
    }
}
