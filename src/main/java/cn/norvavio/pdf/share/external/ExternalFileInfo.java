package cn.norvavio.pdf.share.external;

/**
 * Where a file lies: on a removable volume that the app writes only through the storage access
 * framework (isExternal), and a folder the app can write a temp copy to (ending in '/').
 */
public class ExternalFileInfo {

    public final boolean isExternal;
    public final String directory;

    public ExternalFileInfo(boolean isExternal, String directory) {
        this.isExternal = isExternal;
        this.directory = directory;
    }
}
