package cn.norvavio.pdf.viewer.save.cloud.worker;

import com.dropbox.core.v2.files.Metadata;

import java.util.List;

/**
 * The name for a copy saved to a folder of Dropbox.
 */
public class DropboxSaveWorker extends SaveAsWorker<List<Metadata>, String> {

    public DropboxSaveWorker(String sourcePath) {
        super(sourcePath);
    }

    @Override
    public String nameOf(Object item) {
        return ((Metadata) item).getName();
    }
}
