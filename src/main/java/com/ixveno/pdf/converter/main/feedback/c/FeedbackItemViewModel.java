/*
 * Supplies the title, icon, subtitle and file path that one bound row shows for a feedback file
 * item. Every getter switches on a single mode flag fixed at construction. In convert mode the row
 * shows the target file's name, an icon chosen by conversion method, and the formatted update
 * time. Otherwise it shows the item's own name, an icon chosen by file kind, and its size string.
 * The flag is also published as an observable for the layout, and a single-click listener routes
 * to a result screen.
 */
package com.ixveno.pdf.converter.main.feedback.c;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.databinding.ObservableBoolean;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.document.entites.ConvertTypes;
import cn.norvavio.pdf.document.radar.FilePathUtil;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.lifecycle.ActivityViewModel;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.TimeUtil;
import cn.norvavio.pdf.user.feedbackproblem.file.FeedbackFileItem;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;

public class FeedbackItemViewModel extends ActivityViewModel {

    /**
     * Mirrors convertMode for data binding; this class sets it once in the constructor and never
     * changes it.
     */
    public ObservableBoolean convertModeObservable = new ObservableBoolean();

    public SingleClickListener openResultClickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // Passing request code 16 lets the starting activity match the returned result in its
            // result callback.
            ARouter.getInstance().build("/converter/feedback/ConverterSuccessFileActivity").navigation(getActivity(), 16);
        }
    };

    private boolean convertMode;
    private FeedbackFileItem problem;

    public FeedbackItemViewModel(BaseActivity activity, FeedbackFileItem problem, boolean convertMode) {
        super(activity);
        this.problem = problem;
        this.convertMode = convertMode;
        this.convertModeObservable.set(convertMode);
    }

    @DrawableRes
    private int getFileIconRes(FeedbackFileItem file) {
        // A directory gets its own icon. For anything else the type is derived from the file name
        // and tested as Word, then PowerPoint, then Excel, with a final fallback icon.
        File rf = new File(file.getFilePath());
        if (rf.isDirectory()) {
            return 2131231312;
        } else {
            String origType = FilePathUtil.toSharePathOf(file.getFileName());
            if (ConvertTypes.isWord(origType)) {
                return 2131231397;
            } else if (ConvertTypes.isPpt(origType)) {
                return 2131231396;
            } else if (ConvertTypes.isExcel(origType)) {
                return 2131231394;
            } else {
                return 2131231395;
            }
        }
    }


    @DrawableRes
    private int getConvertIconRes(String method) {
        // Any method string not listed falls through to the same icon as pdf2docx. A null method
        // would throw here, because a switch on a String dereferences it.
        switch (method) {
            case "docx2pdf":
                return 2131231327;
            case "pptx2pdf":
                return 2131231323;
            case "xlsx2pdf":
                return 2131231317;
            case "image2pdf":
                return 2131231318;
            case "pdf2xlsx":
                return 2131231319;
            case "pdf2pptx":
                return 2131231321;
            case "pdf2image":
                return 2131231320;
            case "pdf2docx":
            default:
                return 2131231322;
        }
    }


    private String getDisplayPath(String path) {
        // Reduces a full path to just its file name for display.
        return FileUtil2.getFileName(path);
    }

    public String getTitle() {
        return convertMode ? getDisplayPath(problem.getTargetFilePath()) : problem.getFileName();
    }

    public int getIconRes() {
        return convertMode ? getConvertIconRes(problem.getMethod()) : getFileIconRes(problem);
    }

    public String getSubtitle() {
        // Convert mode formats the update timestamp; the other mode uses the size string stored on
        // the item as is.
        return convertMode ? TimeUtil.formatDateTime(problem.getUpDateTime()) : problem.getFileSize();
    }

    public String getFilePath() {
        return problem.getFilePath();
    }


}
