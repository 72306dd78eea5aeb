/*
 * Turns a comma-separated list of keys with optional integer weights, such as "a:3, b:1", into a
 * 100-slot table. Each key fills a share of the slots that matches its weight, so picking a
 * uniformly random slot picks keys in those proportions. If no entry has a usable weight, every
 * key gets an equal share. Slots left over by rounding are filled round-robin in key order.
 */
package cn.norvavio.business.adutil

import java.util.Random
import kotlin.math.roundToInt

class WeightedStringList internal constructor() {

    /**
     * Starts as 100 nulls, so an instance parsed from blank input returns null from pickRandom.
     */
    private var items = arrayOfNulls<String>(100)

    fun pickRandom(): String? {
        // Every slot is equally likely, so a key's chance equals its slot count divided by the
        // table size.
        val index = Random().nextInt(items.size)
        return items[index]
    }

    override fun toString(): String {
        return items.asList().toString()
    }

    companion object {
        fun parse(raw: String): WeightedStringList {
            val result = WeightedStringList()
            // Splits on commas with any surrounding whitespace; trailing empty pieces are dropped,
            // so blank input yields no entries.
            val entries = raw.trim().split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }
            if (entries.isEmpty()) {
                return result
            }
            val keys = arrayOfNulls<String>(entries.size)
            var weights = arrayOfNulls<Float>(entries.size)
            var isAverage = true
            var totalWeight = 0
            var i = 0
            for (item in entries) {
                val kw: List<String> = item.trim().split("\\s*:\\s*".toRegex()).dropLastWhile { it.isEmpty() }
                keys[i] = kw[0]
                var weight = 0f
                // A missing or non-integer weight leaves 0 here; if another entry has a valid
                // weight, this key then gets slots only from the padding step.
                if (kw.size > 1) {
                    val w = kw[1].toIntOrNull()
                    if (w != null) {
                        isAverage = false
                        totalWeight += w
                        weight = w.toFloat()
                    }
                }
                weights[i] = weight
                i++
            }

            // Average
            if (isAverage || totalWeight == 0) {
                weights = Array<Float?>(entries.size) { 1.0f }
                totalWeight = entries.size
            }
            val weightedStringList: MutableList<String?> = ArrayList()
            for (i in keys.indices) {
                val weight = weights[i]
                // The slot count is the rounded percentage of the total: for "a:3, b:1" the total
                // is 4, giving a 75 slots and b 25.
                val number = (weight!! / totalWeight * 100).roundToInt()
                val sublist: MutableList<String?> = ArrayList(number)
                for (j in 0 until number) {
                    sublist.add(keys[i])
                }
                weightedStringList.addAll(sublist)
            }

            // If an insufficient number of percentages are reached, they are evenly allocated.
            if (weightedStringList.size < 100) {
                val index = weightedStringList.size
                for (i in index until 100) {
                    weightedStringList.add(keys[(i - index) % entries.size])
                }
            }
            result.items = weightedStringList.toTypedArray()
            return result
        }
    }
}
