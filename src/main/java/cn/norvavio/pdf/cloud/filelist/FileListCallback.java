/*
 * Receives the outcome of a file listing: the converted files, or a bare error signal.
 */
package cn.norvavio.pdf.cloud.filelist;

import cn.norvavio.pdf.cloud.entity.CloudFile;

import java.util.List;

public interface FileListCallback {

    void onFilesLoaded(List<CloudFile> files);

    void onError();
}
