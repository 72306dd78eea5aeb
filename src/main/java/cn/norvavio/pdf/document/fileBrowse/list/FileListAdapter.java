package cn.norvavio.pdf.document.fileBrowse.list;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;

/**
 * The document list of the tool screens (ToolDocumentBaseFragment): the base adapter's rows and
 * groups, without selection.
 */
public class FileListAdapter extends BaseDocumentAdapter {

    public FileListAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }
}
