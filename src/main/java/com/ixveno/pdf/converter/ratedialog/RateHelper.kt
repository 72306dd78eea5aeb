/*
 * Decides whether to show a rate prompt and which type, with 0 meaning none. Any failed gate
 * returns 0: the remote switch is off, a store review was already done, the launch or show limit
 * is reached, or the last show falls within rateTimeGap days. Otherwise the install date and mode
 * flags pick the type, which RateDialog turns into its logged trigger.
 */
package com.ixveno.pdf.converter.ratedialog

import cn.norvavio.pdf.share.AccountPrefs
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager
import cn.norvavio.pdf.share.constants.ShareConstants
import cn.norvavio.pdf.share.util.PreferenceHelper
import cn.norvavio.pdf.share.util.TimeUtil

import java.util.Date

object RateHelper {

    @JvmStatic
    fun getPromptType(): Int {
        val config = CloudControlManager.getInstance().getConfig(RateConfig::class.java) as RateConfig

        // 检查云控开关
        if (!config.rateSwitch) {
            return 0
        }
        // 已经弹过GP好评
        if (AccountPrefs.getInstance().isPrefToGpComment()) {
            return 0
        }

        // 累计启动次数
        if (AccountPrefs.getInstance().getLaunchCount() >= config.rateSwitchTotal) {
            return 0
        }

        // 累计小窗弹出次数
        val commentShowCount = AccountPrefs.getInstance().getCommentShowCount()
        if (commentShowCount >= config.rateShowTimes) {
            return 0
        }

        // 每日弹出间隔
        val rateTime = PreferenceHelper.getInstance().getLong(ShareConstants.RATE_TIME_KEY, 0L)
        // With the default gap of 30, a prompt shown 29 days ago still blocks. A stored 0 means no
        // prompt has been recorded.
        if (rateTime != 0L && TimeUtil.millisToDays(System.currentTimeMillis() - rateTime) < config.rateTimeGap) {
            return 0
        }

        val installTime = PreferenceHelper.getInstance().getLong("install_time", 0L)
        val isToday = TimeUtil.isSameDay(Date(installTime), Date())
        // 不是安装的当天,是第二天
        if (!isToday && TimeUtil.isNextDay(Date(installTime), Date())) {
            return if (ShareConstants.IS_SPECIAL_MODE) {
                3
            } else if (commentShowCount == 0) {
                1
            } else {
                2
            }
        }

        if (ShareConstants.IS_SPECIAL_MODE) {
            return 3
        }

        if (ShareConstants.IS_TRIAL_MODE) {
            if (AccountPrefs.getInstance().getCommentEnterHomeCount() == 2) {
                return 5
            }
        }

        // Outside the earlier cases, type 5 needs exactly two home entries. The trial-mode check
        // above returns the same value under the same condition.
        if (AccountPrefs.getInstance().getCommentEnterHomeCount() == 2) {
            return 5
        }
        return 0
    }

    fun shouldShowRate(): Boolean {
        return getPromptType() != 0
    }
}
