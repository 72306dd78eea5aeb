/*
 * Provides the fixed list of complaint reasons, each pairing a label string resource with the
 * reason code that is reported. The order matters: ComplaintDialog requires typed text for the
 * last entry.
 */
package cn.norvavio.moffice.ad.complaint;

import com.norvavio.overseaad.R;

import java.util.ArrayList;

/**
 * 广告投诉原因选项
 */
public class ComplaintOption {

    private static ArrayList<ComplaintOption> options;
    public int titleRes;
    public String reasonCode;

    public ComplaintOption(int titleRes, String reasonCode) {
        this.titleRes = titleRes;
        this.reasonCode = reasonCode;
    }

    /**
     * Builds the list on the first call and returns the same instance afterwards. Any change a
     * caller makes to it is seen by all later callers.
     */
    public static ArrayList<ComplaintOption> getOptions() {
        if (options == null) {
            options = new ArrayList<>();
            options.add(new ComplaintOption(R.string.ads_complaint_for_not_interested,
                    "not_interested"));
            options.add(new ComplaintOption(R.string.ads_complaint_for_inappropriate,
                    "inappropriate"));
            options.add(new ComplaintOption(R.string.ads_complaint_for_multiple_display,
                    "too_many_times"));
            options.add(new ComplaintOption(R.string.ads_complaint_for_other_reason,
                    "other"));
        }
        return options;
    }
}
