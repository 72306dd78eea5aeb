/*
 * Opens a document in the "/reader/PDFReader" route via ARouter, choosing extras from a tool name.
 * openByType maps the name to openReader, openCompressor or openWithTool; openPdfReaderPro and
 * openFillAndSign only pass a fixed tool code to openWithTool. Every route uses the same slide
 * transition and FLAG_ACTIVITY_SINGLE_TOP. Every path except the compressor also records the file
 * in reading history after navigating.
 */
package cn.norvavio.pdf.document.tooldocument;

import android.content.Context;
import android.content.Intent;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;

public class DocumentOpener {
    /**
     * Lazily created shared instance; volatile makes the double-checked locking in getInstance
     * publish a fully built object.
     */
    private static volatile DocumentOpener instance;

    public static DocumentOpener getInstance() {
        if (instance == null) {
            synchronized (DocumentOpener.class) {
                if (instance == null) {
                    instance = new DocumentOpener();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike the other openers, this one passes no refer values and writes no reading-history
     * record.
     */
    public void openCompressor(Context context, String docPath, boolean shouldFinish) {
        ARouter.getInstance().build("/reader/PDFReader")
                .withTransition(R.anim.push_left_in, R.anim.push_left_out)
                .withString("FILEPATH", docPath)
                .withBoolean("should_open_compress_module", true)
                .withBoolean("should_open_compress_flag", true)
                .withBoolean("should_finish_activity", shouldFinish)
                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(context);
    }

    public void openPdfReaderPro(Context context, String docPath, boolean shouldFinish, String refer, String referDetail) {
        openWithTool(context, 1002,
                docPath, shouldFinish, refer, referDetail);
    }

    /**
     * Opens the plain reader with the image-conversion module flag set, then records the file in
     * reading history.
     */
    public void openReader(Context context, File file, boolean shouldFinish, String refer, String referDetail) {
        String filePath = file.getPath();
        ARouter.getInstance().build("/reader/PDFReader")
                .withTransition(R.anim.push_left_in, R.anim.push_left_out)
                .withString("FILEPATH", filePath)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .withBoolean("should_open_convert_pic_module", true)
                .withBoolean("should_finish_activity", shouldFinish)
                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(context);
        // The history record id is the path's String hash, so reopening the same path gives the
        // same id.
        RecentReadingManager.putReadingRecordsToHistory(filePath.hashCode(), file.getName(), filePath);
    }

    public void openFillAndSign(Context context, String docPath, boolean shouldFinish, String refer, String referDetail) {
        openWithTool(context, 1007, docPath, shouldFinish, refer, referDetail);
    }

    /**
     * Generic entry for tool modes: the int code goes in "tool_document" for the reader to pick
     * the tool. docPath must be non-null, since its hashCode is taken for the history record.
     */
    public void openWithTool(Context context, int tool, String docPath, boolean shouldFinish, String refer, String referDetail) {
        ARouter.getInstance().build("/reader/PDFReader")
                .withTransition(R.anim.push_left_in, R.anim.push_left_out)
                .withInt("tool_document", tool)
                .withString("FILEPATH", docPath)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .withBoolean("should_finish_activity", shouldFinish)
                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(context);
        RecentReadingManager.putReadingRecordsToHistory(docPath.hashCode(), new File(docPath).getName(), docPath);
    }

    public void openFile(String toolDocument, Context context, File file) {
        openFile(toolDocument, context, file, "");
    }

    public void openFile(String toolDocument, Context context, File file, String refer) {
        openByType(toolDocument, context, file, refer, "");
    }

    /**
     * toolDocument must not be null, because a Java switch on a null String throws
     * NullPointerException. Empty refer and referDetail come from the openFile overloads.
     */
    public void openByType(String toolDocument, Context context, File file, String refer, String referDetail) {
        switch (toolDocument) {
            case "reader":
            case "open_file":
                openReader(context, file, true, refer, referDetail);
                break;
            // Same reader route as "reader", but the calling activity is told not to finish.
            case "PDFToImage":
                openReader(context, file, false, refer, referDetail);
                break;
            case "PDF Reader Pro":
                openPdfReaderPro(context, file.getPath(), true, refer, referDetail);
                break;

            case "FileCompressor":
                openCompressor(context, file.getPath(), true);
                break;

            // Annotation, Sign and Convert differ only in the tool code passed: 1009, 1010 and
            // 1011.
            case "Annotation":
                openWithTool(context, 1009,
                        file.getPath(), true, refer, referDetail);
                break;

            case "Sign":
                openWithTool(context, 1010,
                        file.getPath(), true, refer, referDetail);
                break;

            case "Convert":
                openWithTool(context, 1011,
                        file.getPath(), true, refer, referDetail);
                break;

            case "Fill & Sign":
                openFillAndSign(context, file.getPath(), true, refer, referDetail);
                break;
            // An unknown tool name opens nothing and records nothing.
            default:
                break;
        }
    }
}
