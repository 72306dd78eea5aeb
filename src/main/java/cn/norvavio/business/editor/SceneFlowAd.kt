package cn.norvavio.business.editor

import cn.norvavio.business.ads.NativeAdManager
import cn.norvavio.business.strategy.AdStrategyManager
import org.json.JSONObject

class SceneFlowAd : NativeAdManager(
    sceneName = "scene_flow",
    placeId = "107105",
    strategyId = "scene_flow"
) {
    class SceneFlowConfig : NativeAdManager.NativeStrategy() {
        private var moreRowEnabled = true
        private var firstPosition = 2
        private var rowOffset = 6

        override fun parseJson(jsonObject: JSONObject) {
            super.parseJson(jsonObject)
            moreRowEnabled = jsonObject.optBoolean("moreRowSwitch", moreRowEnabled)
            firstPosition = jsonObject.optInt("firstPos", firstPosition)
            rowOffset = jsonObject.optInt("rowOffset", rowOffset)
        }
    }

    /**
     * Reuses the cached strategy and caches a fetched one. The safe cast falls back to defaults when
     * nothing is found or the cached value is another type.
     */
    override fun createStrategy(): SceneFlowConfig {
        val st = (strategy ?: AdStrategyManager
            .getStrategy(strategyId, SceneFlowConfig::class.java)?.also { strategy = it })
                as? SceneFlowConfig
        return st ?: SceneFlowConfig()
    }

    override fun checkShowConditions(): Pair<Boolean, String?> {
        return super.checkShowConditions()
    }

    override fun getStrategy(): SceneFlowConfig {
        // Throws ClassCastException if the base returns a strategy that is not a SceneFlowConfig.
        return super.getStrategy() as SceneFlowConfig
    }
}
