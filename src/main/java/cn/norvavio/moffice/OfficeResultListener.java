package cn.norvavio.moffice;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Result of OfficeIntentUtil.pickFile: the picker's result intent and the documents picked, or a
 * cancel.
 */
public interface OfficeResultListener {
    void onPicked(Intent intent, List<Uri> uris);

    void onCancel();
}
