package cn.norvavio.pdf.share.common.storage;

/**
 * The app's paths under the name this package's callers use; see
 * {@link cn.norvavio.pdf.share.common.context.AppContext}.
 */
public class AppContext extends cn.norvavio.pdf.share.common.context.AppContext {
    private AppContext() {
    }
}
