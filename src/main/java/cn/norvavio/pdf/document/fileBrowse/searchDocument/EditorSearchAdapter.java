/*
 * Binds search results for an editor tool whose mode is given by the converterMethod string. In
 * "Convert" mode, compared without regard to case, a tapped PDF opens a dialog for choosing a
 * target. That choice is checked against the editor privilege by EditorResultHandler, with this
 * adapter as the EditorCallback whose methods continue the flow. Word, Excel and PowerPoint files
 * skip the dialog and go straight to conversion. In any other mode the file is handed to
 * ToolDocumentLauncher. selectedFile and pendingPath carry the choice across the privilege check,
 * and startEditorTask passes activity results back in so the flow can resume.
 */
package cn.norvavio.pdf.document.fileBrowse.searchDocument;

import android.app.Dialog;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.lib.app.util.FileUtils;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.util.FileNameParser;
import cn.norvavio.pdf.document.databinding.SearchItemBinding;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.entites.FileTypes;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.dialog.PathDialogHelper;
import cn.norvavio.pdf.document.tooldocument.ToolDocumentLauncher;
import cn.norvavio.pdf.pay.view.editor.EditorSubscribeActivity;
import cn.norvavio.pdf.pay.view.editor.utils.EditorCallback;
import cn.norvavio.pdf.pay.view.editor.utils.EditorResultHandler;
import cn.norvavio.pdf.share.common.PathItemClickListener;
import cn.norvavio.pdf.share.stat.ActionDispatcher;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.List;

public class EditorSearchAdapter extends BaseDocumentAdapter implements EmptyRecyclerView.EmptyViewBinder, EditorCallback {
    private final SearchViewModel viewModel;
    private final String converterMethod;
    /**
     * The last tapped result. It is set on every valid tap and again when a PDF dialog opens, and
     * is never cleared here.
     */
    private DocumentEntity selectedFile;
    /**
     * The value chosen in the dialog, later passed as the convert method. It is not cleared after
     * use.
     */
    private String pendingPath;
    /**
     * The most recent format dialog, dismissed once navigation to the conversion screen has
     * started.
     */
    private Dialog dialog;

    public EditorSearchAdapter(
            @NonNull FragmentActivity activity,
            SearchViewModel viewModel,
            String converterMethod) {
        super(activity, false);
        this.viewModel = viewModel;
        this.converterMethod = converterMethod;
    }

    /**
     * Forwards an activity result to EditorResultHandler with this adapter as the callback, for
     * example after the subscribe page started with request code 10086 returns.
     */
    public void startEditorTask(int requestCode, int resultCode) {
        EditorResultHandler.getInstance().onActivityResult(requestCode, resultCode, this);
    }

    @Override
    public void runConvertIfReady() {
        if (selectedFile == null) {
            return;
        }
        // Conversion resumes only in "Convert" mode and only after a dialog choice exists.
        if (!TextUtils.isEmpty(pendingPath)
                && converterMethod.equalsIgnoreCase("Convert")) {
            convertFile(selectedFile, pendingPath);
        }
    }

    @Override
    public void openSubscribePage() {
        // The subscribe page receives "converter" in Convert mode and "Fill&Sign" in every other
        // mode.
        EditorSubscribeActivity.start(
                activity,
                10086,
                converterMethod.equalsIgnoreCase("Convert")
                        ? "converter"
                        : "Fill&Sign");
    }

    @Override
    protected void bindSearchItem(
            DocumentViewHolder holder,
            SearchItemBinding binding,
            @Nullable DocumentEntity entity,
            List<Object> payloads) {
        super.bindSearchItem(holder, binding, entity, payloads);

        binding.getRoot()
                .setOnClickListener(
                        new PathItemClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                // Rows with no entity or an empty path ignore taps.
                                if (entity != null && !TextUtils.isEmpty(entity.getPath())) {
                                    selectedFile = entity;
                                    if (converterMethod.equalsIgnoreCase("Convert")) {
                                        openFile(entity);
                                    } else {
                                        ToolDocumentLauncher.getInstance()
                                                .launch(
                                                        converterMethod,
                                                        activity,
                                                        new File(entity.getPath()));
                                    }
                                }
                            }
                        });
    }

    @Override
    public void bindEmptyView(View root) {
        // A non-empty query with no results shows the no-result image and text. An empty query
        // shows the searching prompt instead.
        if (!TextUtils.isEmpty(viewModel.query.get())) {
            ((ImageView) root.findViewById(R.id.empty_image))
                    .setImageResource(R.drawable.no_result_data);
            ((TextView) root.findViewById(R.id.empty_text))
                    .setText(R.string.home_file_filter_no_data);
        } else {
            ((ImageView) root.findViewById(R.id.empty_image))
                    .setImageResource(R.drawable.searching);
            ((TextView) root.findViewById(R.id.empty_text))
                    .setText(R.string.home_file_filter_search_all_pdf);
        }
    }

    private void convertFile(DocumentEntity item, String convertMethod) {
        String path = item.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // A file that FileUtils reports as too large gets a toast and no navigation, and any open
        // dialog stays open.
        if (FileUtils.isTooLarge(file)) {
            ToastUtil.showRes(
                    activity,
                    R.string.pdf_pdf_member_privilege_content_large_file_conversion);
        } else {
            ARouter.getInstance()
                    .build("/editor/tool/convert/statusActivity")
                    .withString(
                            "convert_method_key",
                            convertMethod)
                    .withString("convert_file_key", item.getPath())
                    .navigation();
            if (dialog != null) {
                dialog.dismiss();
            }
            // Reports the convert method to ActionDispatcher only after navigation has been
            // requested.
            ActionDispatcher.getInstance().dispatch(convertMethod);
        }
    }

    private void openFile(DocumentEntity item) {
        if (item == null) {
            ToastUtil.showText(activity, "File not exists");
            return;
        }
        String name = item.getName();
        // The extension picks the branch. Extensions that are not PDF, Word, Excel or PowerPoint
        // do nothing.
        String ext = FileNameParser.getExtension(name);
        if (FileTypes.isPdf(ext)) {
            selectedFile = item;
            // Let the user pick a target format, then check the editor privilege for it.
            dialog =
                    PathDialogHelper.create(
                            activity,
                            selectedFile.getPath(),
                            path -> {
                                // The dialog's chosen value is stored first, so runConvertIfReady
                                // can read it if the privilege check calls back.
                                pendingPath = path;
                                EditorResultHandler.getInstance().checkPrivilege(pendingPath, this);
                            });
            if (dialog != null) {
                dialog.show();
            }
        } else if (FileTypes.isWord(ext)
                || FileTypes.isExcel(ext)
                || FileTypes.isPpt(ext)) {
            // Office files take their convert method from FileTypes.getConvertMethod and need no
            // dialog or privilege check here.
            convertFile(item, FileTypes.getConvertMethod(ext));
        }
    }

    @Override
    public void onEditorDismissed() {}
}
