package cn.norvavio.pdf.share.constants;

/**
 * Constants the share layer hands to the app: the preference key of the last rate prompt and the
 * build-mode flags (this build is neither the special nor the trial variant).
 */
public final class ShareConstants {
    public static final String RATE_TIME_KEY = "rate_time";
    public static final boolean IS_SPECIAL_MODE = false;
    public static final boolean IS_TRIAL_MODE = false;

    private ShareConstants() {
    }
}
