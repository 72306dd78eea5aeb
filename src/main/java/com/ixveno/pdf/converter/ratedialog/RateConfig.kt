/*
 * Remote switches and limits read by RateHelper.getPromptType. Gson fills them, and the
 * initializer values apply when a key is absent.
 */
package com.ixveno.pdf.converter.ratedialog

import com.google.gson.annotations.SerializedName

class RateConfig {
    @SerializedName("rate_switch")
    val rateSwitch: Boolean = true

    @SerializedName("rate_switch_total")
    val rateSwitchTotal: Int = 2

    @SerializedName("rate_show_times")
    val rateShowTimes: Int = 1

    @SerializedName("rate_time_gap")
    val rateTimeGap: Int = 30
}
