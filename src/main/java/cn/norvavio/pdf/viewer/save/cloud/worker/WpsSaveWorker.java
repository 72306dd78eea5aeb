package cn.norvavio.pdf.viewer.save.cloud.worker;

import cn.norvavio.pdf.share.cloud.item.CloudFileItem;

import java.util.List;

/**
 * The name for a copy saved to a folder of the app's own cloud.
 */
public class WpsSaveWorker extends SaveAsWorker<List<CloudFileItem>, String> {

    public WpsSaveWorker(String sourcePath) {
        super(sourcePath);
    }

    @Override
    public String nameOf(Object item) {
        return ((CloudFileItem) item).fname;
    }
}
