package cn.norvavio.pdf.share.rate;

/**
 * Whether the rate guide is pending in this run; MainActivity clears it once the rate dialog shows.
 */
public final class RateGuideConfig {
    public static boolean shown;

    private RateGuideConfig() {
    }
}
