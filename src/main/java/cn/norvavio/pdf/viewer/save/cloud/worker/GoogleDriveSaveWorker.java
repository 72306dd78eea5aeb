package cn.norvavio.pdf.viewer.save.cloud.worker;

import com.google.api.services.drive.model.File;

import java.util.List;

/**
 * The name for a copy saved to a folder of Google Drive.
 */
public class GoogleDriveSaveWorker extends SaveAsWorker<List<File>, String> {

    public GoogleDriveSaveWorker(String sourcePath) {
        super(sourcePath);
    }

    @Override
    public String nameOf(Object item) {
        return ((File) item).getName();
    }
}
