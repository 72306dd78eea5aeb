package cn.norvavio.pdf.converter.library.config;

/**
 * The host app's identity as the converter module sends it to the conversion server with every
 * request ("apppackage", "appversion"). PDFConverterApp builds it at start and hands it to
 * PdfConverterMgr.
 */
public class ModuleBuildConfig {
    private final String packageName;
    private final int versionCode;
    private final String versionName;

    public ModuleBuildConfig(String packageName, int versionCode, String versionName) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The name the quota and upload calls use for {@link #getPackageName()}. */
    public String getAppPackage() {
        return packageName;
    }

    /** The version name, sent as "appversion". */
    public String getVersion() {
        return versionName;
    }

    /** The name the quota and upload calls use for {@link #getVersion()}. */
    public String getAppVersion() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
