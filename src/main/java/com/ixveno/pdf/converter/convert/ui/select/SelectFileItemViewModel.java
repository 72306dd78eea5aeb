/*
 * Holds one selected file's name and formatted size as observables for data binding. It passes the
 * row's remove click to a Listener, which for the selection screen is ConvertSelectFragment, and
 * then reports a "delete" action.
 */
package com.ixveno.pdf.converter.convert.ui.select;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ObservableField;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.analytics.ConvertReporter;

import java.io.File;

public class SelectFileItemViewModel {

    private static final boolean DEBUG = BaseConfig.DEBUG;

    public ObservableField<String> fileName = new ObservableField<>();
    public ObservableField<String> fileSize = new ObservableField<>();

    private File file = null;

    public interface Listener {
        void onItemRemove(SelectFileItemViewModel item );
    }

    private Listener listener = null;

    public SelectFileItemViewModel(File file, Listener listener) {
        LogUtil.assertNotNull(file);

        this.file = file;
        this.listener = listener;

        this.fileName.set(file.getName());
        // The size is read once, here; File.length gives 0 for a missing file, and the value is
        // not refreshed later.
        this.fileSize.set(FileUtil2.formatFileSize(this.file.length()));
    }

    public File getFile() {
        return this.file;
    }

    public void onRemoveClicked(View view) {

        if (DEBUG) {
            Logger.debug("RecyclerSelectFileItemVM", "onRemoveClicked ");
        }

        // With a null listener the click is only reported and nothing is removed.
        if (listener != null) {
            listener.onItemRemove(this);
        }

        reportAction("delete");
    }

    private void reportAction(String actionValue) {
        Bundle bundle = new Bundle();
        bundle.putString("value", actionValue);

        ConvertReporter.getInstance().reportHomeConvert(3, bundle);
    }
}
