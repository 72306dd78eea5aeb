package cn.norvavio.pdf.viewer.save.cloud.worker;

import com.onedrive.sdk.extensions.Item;

import java.util.List;

/**
 * The name for a copy saved to a folder of OneDrive.
 */
public class OneDriveSaveWorker extends SaveAsWorker<List<Item>, String> {

    public OneDriveSaveWorker(String sourcePath) {
        super(sourcePath);
    }

    @Override
    public String nameOf(Object item) {
        return ((Item) item).name;
    }
}
