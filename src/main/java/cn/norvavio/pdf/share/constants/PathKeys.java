package cn.norvavio.pdf.share.constants;

/** Keys of stored save paths. */
public final class PathKeys {

    /** The default save path, stored as JSON. */
    public static final String defaultPath = "default_path_key";

    private PathKeys() {
    }
}
