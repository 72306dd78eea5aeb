package cn.norvavio.business.strategy

import org.json.JSONObject

/**
 * 广告策略基类，子类重写 [parseJson]：
 *    负责解析自身字段，并调用父类的 [parseJson] 让父类也能解析父类字段。
 *
 * 子类提供一个 companion object，例如：
 * companion object AdStrategy
 */
open class BaseStrategy {
    /**
     * Strategies are enabled by default. Only "switch": false disables them.
     */
    var switchEnabled = true

    /**
     * Overrides must call super, or "switch" is never read.
     */
    open fun parseJson(jsonObject: JSONObject) {
        switchEnabled = jsonObject.optBoolean("switch", switchEnabled)
    }

    companion object BaseStrategy
}
