/*
 * Works out display and bookkeeping data for converter history records. It sets a ConverterItem's
 * exist flag by checking its source or target paths on disk, maps a convert method string to an
 * icon, a label and a file-type code, and copies file and item fields into a feedback entry. The
 * three existence methods differ only in which paths they check for a given state, and a state of
 * Integer.MIN_VALUE is the only one that makes target paths count. All methods are static and
 * write their results back into the objects passed in.
 */
package com.ixveno.pdf.converter.convert;

import android.content.Context;

import androidx.annotation.DrawableRes;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.converter.library.helper.MobileTrafficUtil;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.user.feedbackproblem.file.FeedbackFileItem;

import java.io.File;
import java.util.ArrayList;

public class ConvertItemStatus {

    /**
     * Target paths are checked only when the state is Integer.MIN_VALUE, and that state also falls
     * into the else branch, so for it the flag equals target existence. A state above -2147483640
     * uses source existence alone, because targetExist stays false for it. States from
     * Integer.MIN_VALUE + 1 through -2147483640 always end with the flag false. An empty path list
     * counts as not existing.
     */
    public static void updateExistState(ConverterItem item) {
        boolean targetExist = false;
        if (item.getState() == Integer.MIN_VALUE) {
            for (String path : item.getTargetFilePaths()) {
                if (new File(path).exists()) {
                    targetExist = true;
                    break;
                }
            }
        }

        if (item.getState() > -2147483640) {
            //文件删除状态设置
            boolean srcExist = false;
            for (String path : item.getSrcFilePaths()) {
                if (new File(path).exists()) {
                    srcExist = true;
                    break;
                }
            }
            item.setExist(srcExist || targetExist);
        } else {
            item.setExist(targetExist);
        }
    }

    /**
     * Sets the flag true only when four things hold: the method is neither pdf2image nor
     * image2pdf, the state is Integer.MIN_VALUE, there is exactly one source path, and that path
     * exists. Any other combination stores false, including two existing source paths. A null
     * method throws NullPointerException from equals.
     */
    public static void checkSingleSrcExists(ConverterItem converterItem) {
        boolean exist = false;
        if (!converterItem.getMethod().equals("pdf2image")
                && !converterItem.getMethod().equals("image2pdf")
                && converterItem.getState() == Integer.MIN_VALUE) {
            ArrayList<String> filePaths = converterItem.getSrcFilePaths();
            if (filePaths.size() == 1) {
                exist = new File(filePaths.get(0)).exists();
            }
        }
        converterItem.setExist(exist);
    }

    /**
     * Two-way split: state Integer.MIN_VALUE checks only the target paths, and every other state
     * checks only the source paths. The flag is true as soon as one path exists, and false for an
     * empty list.
     */
    public static void updateExistByFiles(ConverterItem item) {
        if (item.getState() == Integer.MIN_VALUE) {
            boolean targetExist = false;
            for (String path : item.getTargetFilePaths()) {
                if (new File(path).exists()) {
                    targetExist = true;
                    break;
                }
            }
            item.setExist(targetExist);
        } else {
            boolean srcExist = false;
            for (String path : item.getSrcFilePaths()) {
                if (new File(path).exists()) {
                    srcExist = true;
                    break;
                }
            }
            item.setExist(srcExist);
        }
    }

    /**
     * Loads the five type labels first, so each case formats the shared template with the source
     * label and then the destination label. For example, "pdf2xlsx" yields the pdf label followed
     * by the excel label, with code 4. Every method that starts from a PDF gets code 4, while the
     * others get 1, 3, 2 or 6. An unlisted method throws IllegalArgumentException, and a null one
     * throws NullPointerException from the String switch.
     */
    public static ConvertTypeInfo getConvertTypeInfo(String convertMethod, Context context) {
        String pdf = context.getResources().getString(2131756198);
        String excel = context.getResources().getString(2131756145);
        String word = context.getResources().getString(2131756216);
        String ppt = context.getResources().getString(2131756201);
        String pic = context.getResources().getString(2131756181);
        int iconRes;
        int fileTypeCode;
        String text;
        switch (convertMethod) {
            case "pdf2docx":
                iconRes = 2131231322;
                fileTypeCode = 4;
                text = context.getResources().getString(2131756179, pdf, word);
                break;
            case "docx2pdf":
                iconRes = 2131231327;
                fileTypeCode = 1;
                text = context.getResources().getString(2131756179, word, pdf);
                break;
            case "xlsx2pdf":
                iconRes = 2131231317;
                fileTypeCode = 3;
                text = context.getResources().getString(2131756179, excel, pdf);
                break;
            case "pptx2pdf":
                iconRes = 2131231323;
                fileTypeCode = 2;
                text = context.getResources().getString(2131756179, ppt, pdf);
                break;
            case "pdf2xlsx":
                iconRes = 2131231319;
                fileTypeCode = 4;
                text = context.getResources().getString(2131756179, pdf, excel);
                break;
            case "pdf2pptx":
                iconRes = 2131231321;
                fileTypeCode = 4;
                text = context.getResources().getString(2131756179, pdf, ppt);
                break;
            case "pdf2image":
                iconRes = 2131231320;
                fileTypeCode = 4;
                text = context.getResources().getString(2131756179, pdf, pic);
                break;
            case "image2pdf":
                iconRes = 2131231318;
                fileTypeCode = 6;
                text = context.getResources().getString(2131756179, pic, pdf);
                break;
            default:
                throw new IllegalArgumentException("Error convert type: " + convertMethod);
        }
        return new ConvertTypeInfo(iconRes, text, fileTypeCode);
    }

    /**
     * Pass-through: the code, context and convert type are forwarded unchanged and the returned
     * text is given back as is.
     */
    public static String getErrorMessage(int errorCode, Context context, int convertType) {
        return MobileTrafficUtil.getProgressMessage(errorCode, context, convertType);
    }

    /**
     * Name, path, formatted size and modification time come from the file argument. Method, cloud
     * flag, update time, new name and target path come from the item, so the two need not describe
     * the same file. The item needs at least one target path, since get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    public static FeedbackFileItem buildFeedbackInfo(File file, ConverterItem item) {
        FeedbackFileItem feedbackFileItem = new FeedbackFileItem();
        feedbackFileItem.setFileName(file.getName());
        feedbackFileItem.setFilePath(file.getPath());
        feedbackFileItem.setFileSize(FileUtil2.formatFileSize(FileUtil2.getFileSize(file)));
        feedbackFileItem.setModifyDate(file.lastModified());
        feedbackFileItem.setMethod(item.getMethod());
        feedbackFileItem.setCloud(item.getIsCloud());
        feedbackFileItem.setUpDateTime(item.getUpdateTime());
        feedbackFileItem.setNewFileName(item.getNewFileName());
        feedbackFileItem.setTargetFilePath(item.getTargetFilePaths().get(0));
        return feedbackFileItem;
    }


    /**
     * Value holder returned by getConvertTypeInfo; the field defaults are always replaced by its
     * only constructor.
     */
    public static final class ConvertTypeInfo {

        @DrawableRes
        private int iconRes = -1;
        private String text = "";
        private int fileTypeCode;

        public ConvertTypeInfo(@DrawableRes int iconRes, String text, int fileTypeCode) {
            this.iconRes = iconRes;
            this.text = text;
            this.fileTypeCode = fileTypeCode;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getText() {
            return text;
        }
    }
}
