/*
 * Supplies a feedback file row's title, icon and subtitle, choosing between two sources by the
 * isConverted flag fixed at construction. When the flag is set, the row shows the converted
 * output's file name, an icon picked from the conversion method string, and the formatted update
 * time. Otherwise it shows the item's own file name, an icon derived from the file, and its size
 * text. The flag also seeds selectable, and openResultClick leaves for the converted-files screen.
 */
package com.ixveno.pdf.converter.main.feedback.viewmodel;

import android.databinding.ObservableBoolean;
import android.support.annotation.DrawableRes;
import android.view.View;

import base.common.io.util.PathUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.share.common.PathItemClickListener;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.util.DateUtil;
import cn.norvavio.pdf.document.common.util.FileNameParser;
import cn.norvavio.pdf.document.entites.FileTypes;
import cn.norvavio.pdf.user.feedbackproblem.model.FeedbackFileItem;

import java.io.File;

public class FeedbackFileVM extends BaseViewModel {

    private FeedbackFileItem item;
    private boolean isConverted;

    public ObservableBoolean selectable = new ObservableBoolean();

    public FeedbackFileVM(BaseActivity context, FeedbackFileItem item, boolean isConverted) {
        super(context);
        this.item = item;
        this.isConverted = isConverted;
        selectable.set(isConverted);
    }

    @DrawableRes
    private int getIconForMethod(String method) {
        @DrawableRes int res;
        // Switching on a null method throws NullPointerException; any unrecognised method falls to
        // the default and gets the same icon as pdf2docx.
        switch (method) {
            case "docx2pdf": {
                res = 2131231153;
                break;
            }
            case "image2pdf": {
                res = 2131231144;
                break;
            }
            case "pptx2pdf": {
                res = 2131231149;
                break;
            }
            case "xlsx2pdf": {
                res = 2131231142;
                break;
            }
            case "pdf2docx": {
                res = 2131231148;
                break;
            }
            case "pdf2xlsx": {
                res = 2131231145;
                break;
            }
            case "pdf2image": {
                res = 2131231146;
                break;
            }
            case "pdf2pptx": {
                res = 2131231147;
                break;
            }
            default: {
                res = 2131231148;
                break;
            }
        }

        return res;
    }

    private String displayPath(String path) {
        return PathUtils.getFileName(path);
    }

    public String getFilePath(){
        return item.getFilePath();
    }

    public String getTitle() {
        // Converted rows show the name PathUtils.getFileName extracts from the target path instead
        // of the source file name.
        return isConverted ? displayPath(item.getTargetFilePath()) :  item.getFileName();
    }

    public int getIconRes() {
        return isConverted ? getIconForMethod(item.getMethod()) : getFileIcon(item);
    }

    public String getSubtitle() {
        return isConverted ? DateUtil.format(item.getUpDateTime()) : item.getFileSize();
    }

    @DrawableRes
    private int getFileIcon(FeedbackFileItem file) {
        // The disk check comes first, so a directory whose name ends like an image still gets the
        // directory icon; for files, the first matching suffix test wins, and anything unmatched
        // gets the last icon.
        if (new File(file.getFilePath()).isDirectory()) {
            return 2131231143;
        }
        String fileSuffix = FileNameParser.getSuffix(file.getFileName());
        int iconRes;
        if (FileTypes.isImage(fileSuffix)) {
            iconRes = 2131231236;
        } else if (FileTypes.isWord(fileSuffix)) {
            iconRes = 2131231235;
        } else if (FileTypes.isExcel(fileSuffix)) {
            iconRes = 2131231233;
        } else {
            iconRes = 2131231234;
        }
        return iconRes;
    }

    public PathItemClickListener openResultClick = new PathItemClickListener() {
        @Override
        protected void onClickView(View v) {
            // Started for a result with request code 16 from the hosting activity.
            ARouter.getInstance().build("/converter/feedback/ConverterSuccessFileActivity")
                    .navigation(FeedbackFileVM.this.getActivity(), 16);
        }
    };
}
