package cn.norvavio.base;

/**
 * Build flags of the app. This is the release build, for the online service. Each flag is read
 * under the names its callers use.
 */
public final class BaseConfig {

    public static final boolean DEBUG = false;
    public static final boolean debug = DEBUG;
    public static final boolean isDebug = DEBUG;
    public static final boolean debuggable = DEBUG;
    public static final boolean debugEnabled = DEBUG;

    public static final boolean IS_RELEASE = !DEBUG;
    public static final boolean RELEASE = IS_RELEASE;
    public static final boolean isRelease = IS_RELEASE;
    public static final boolean release = IS_RELEASE;
    public static final boolean isProduction = IS_RELEASE;

    /** Logs below warnings are written only in debug builds. */
    public static final boolean logEnabled = DEBUG;

    /** The offline (no server) and preview builds; this is neither. */
    public static final boolean IS_OFFLINE = false;
    public static final boolean IS_PREVIEW = false;

    /** Remote config is read from the server in this build. */
    public static final boolean remoteConfigDisabled = false;

    private BaseConfig() {
    }
}
