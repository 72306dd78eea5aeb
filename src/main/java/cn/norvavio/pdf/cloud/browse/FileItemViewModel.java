/*
 * Backs one row of a cloud file list. It wraps a CloudFile and exposes its name, modified date,
 * folder flag and an icon resource for data binding. Taps are forwarded, together with the wrapped
 * file, to an optional listener.
 */
package cn.norvavio.pdf.cloud.browse;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.databinding.ObservableBoolean;

import cn.norvavio.pdf.cloud.R;
import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.share.common.FileCommonUtil;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.lifecycle.ActivityViewModel;

public class FileItemViewModel extends ActivityViewModel {

    /**
     * Set once in the constructor from the file, so it won't follow later changes to that file.
     */
    public ObservableBoolean folder = new ObservableBoolean();

    /**
     * Taps arrive through SingleClickListener and are dropped until setItemClickListener has
     * supplied a listener.
     */
    public SingleClickListener clickHandler = new SingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(file, view);
        }
    };
    private CloudFile file;
    private ItemClickListener itemClickListener;

    public FileItemViewModel(BaseActivity activity, CloudFile file) {
        super(activity);
        this.file = file;
        // The file must be non-null, because it is dereferenced here and in every getter.
        this.folder.set(file.isFolder());
    }

    @DrawableRes
    public int getIconRes() {
        String ext = FileCommonUtil.getExtension(file.getFileName());
        // The folder check comes first, so a folder named "notes.docx" still gets the folder icon.
        // Among files, Word is tested before PPT and Excel, and any other extension falls back to
        // the generic file icon.
        if (file.isFolder()) {
            return R.drawable.public_file_icon;
        } else if (FileCommonUtil.isWord(ext)) {
            return R.drawable.cloud_pdf_icon_word;
        } else if (FileCommonUtil.isPpt(ext)) {
            return R.drawable.cloud_pdf_icon_ppt;
        } else if (FileCommonUtil.isExcel(ext)) {
            return R.drawable.cloud_pdf_icon_excel;
        } else {
            return R.drawable.cloud_pdf_file_icon;
        }
    }

    public String getFileName() {
        return file.getFileName();
    }

    public String getModifiedDate() {
        return file.getModifiedDate();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {

        void onItemClick(CloudFile cloudFile, View view);
    }
}
