package cn.norvavio.pdf.share.paths;

/**
 * The app's folders under the name this package's callers use; see
 * {@link cn.norvavio.pdf.share.config.AppPaths}.
 */
public class AppPaths extends cn.norvavio.pdf.share.config.AppPaths {
    private AppPaths() {
    }
}
