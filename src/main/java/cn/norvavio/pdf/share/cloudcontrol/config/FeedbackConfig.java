/*
 * Holds the cloud-controlled feedback settings: an on/off switch, a delay in minutes kept as text,
 * and a show-time count, each with defaults that stay when the JSON lacks the key. getOpenTime
 * turns the minute text into milliseconds.
 */
package cn.norvavio.pdf.share.cloudcontrol.config;

import cn.norvavio.pdf.share.common.bean.ConfigItem;
import cn.norvavio.pdf.share.util.StringParser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackConfig implements ConfigItem {
    @Expose
    @SerializedName("feedback_switch")
    private boolean fbSwitch = false;

    @Expose
    @SerializedName("fileopen_time")
    private String fbTime = "5";

    @Expose
    @SerializedName("feedback_showtime")
    private int fbShowTime = 6;

    public void setFbShowTime(int fbShowTime) {
        this.fbShowTime = fbShowTime;
    }

    public void setFbTime(String fbTime) {
        this.fbTime = fbTime;
    }

    public void setFbSwitch(boolean fbSwitch) {
        this.fbSwitch = fbSwitch;
    }

    public int getFbShowTime() {
        return fbShowTime;
    }

    public String getFbTime() {
        return fbTime;
    }

    public boolean isFbSwitch() {
        return fbSwitch;
    }

    /**
     * Parses fbTime as whole minutes, passing 5 as the fallback, then multiplies by 60000; "5"
     * gives 300000 ms and "12" gives 720000 ms. The product is long because the parsed value is
     * long.
     */
    public long getOpenTime() {
        long feedbackDelayTimeMinute = StringParser.parseLong(getFbTime(), 5L);
        return 1000 * 60 * feedbackDelayTimeMinute;
    }
}
