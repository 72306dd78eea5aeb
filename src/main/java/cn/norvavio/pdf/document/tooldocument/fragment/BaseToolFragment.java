/*
 * Base class for tool document lists. It builds the list adapter and a ToolRecentDocumentModel,
 * gives the model this fragment as its document source, and opens a tapped document through
 * ToolDocumentLauncher for the tool named in the "tool_document" argument. The tapped path is kept
 * in selectedPath. When EditorResultHandler later reports back through the EditorCallback methods,
 * onOpenDocument can then open the editor on that same file.
 */
package cn.norvavio.pdf.document.tooldocument.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.ToolDocumentBinding;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.tooldocument.adapter.ToolDocumentAdapter;
import cn.norvavio.pdf.document.tooldocument.ToolDocumentLauncher;
import cn.norvavio.pdf.document.tooldocument.tooldocumentmodel.ToolRecentDocumentModel;
import cn.norvavio.pdf.pay.view.editor.EditorSubscribeActivity;
import cn.norvavio.pdf.pay.view.editor.utils.EditorResultHandler;
import cn.norvavio.pdf.pay.view.editor.utils.EditorCallback;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import java.io.File;

public abstract class BaseToolFragment extends BaseFragment<ToolDocumentBinding>
        implements ToolRecentDocumentModel.DocumentSource<DocumentEntity>, BaseRecyclerAdapter.ItemClickListener<DocumentEntity>, EditorCallback {
    protected ToolDocumentAdapter adapter;
    protected ToolRecentDocumentModel recentModel;
    /**
     * Tool identifier read from the "tool_document" argument and passed to the adapter and to
     * every launcher call.
     */
    protected String toolDocument;
    protected String selectedPath;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle that holds "tool_document".
        toolDocument = getArguments().getString("tool_document");
        adapter = new ToolDocumentAdapter(x(), toolDocument);
        recentModel = new ToolRecentDocumentModel((BaseActivity) x());
        binding.setModel(recentModel);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(E()));
        binding.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.search_background));
        binding.recyclerView.setAdapter(adapter);
        recentModel.setDocumentSource(this);
        recentModel.loading.set(true);
        adapter.setOnItemClickListener(this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is handed to EditorResultHandler with this
        // fragment as the callback. This includes the 10086 result started by onSubscribe.
        EditorResultHandler.getInstance().handleResult(requestCode, resultCode, this);
    }

    @Override
    public void onItemClick(DocumentEntity item, View view, int position) {
        // Stored before launching so that onOpenDocument can later open the same file in the
        // editor.
        selectedPath = item.getPath();
        ToolDocumentLauncher.getInstance().openDocument(toolDocument, x(), new File(item.getPath()));
    }

    @Override
    public void onItemLongClick(DocumentEntity item, View view, int position) {
    }

    @Override
    public void onEditorCancel() {

    }

    @Override
    public void onOpenDocument() {
        // Does nothing if no row has been tapped yet, because selectedPath stays null until
        // onItemClick sets it.
        if (!TextUtils.isEmpty(selectedPath)) {
            ToolDocumentLauncher.getInstance().openEditor(D0(), selectedPath, true);
        }
    }

    @Override
    public void onSubscribe() {
        // The result for request code 10086 comes back through onActivityResult and is passed on
        // to EditorResultHandler.
        EditorSubscribeActivity.startForResult(D0(), 10086, "Fill & Sign");
    }
}
