/*
 * Lists the files tagged with one label and opens the label editor from the toolbar. The label
 * name travels in the "name" extra. onCreate builds the toolbar title and a one-group adapter from
 * that name. onResume refreshes labels through LabelManager, then queries the label's files, sorts
 * them and replaces the group. The editor is started for a result; a RESULT_OK carrying a new
 * "_tag_name" rewrites the name extra, the adapter's label option and the title, so later queries
 * use the new name.
 */
package cn.norvavio.pdf.document.label.labelResult;

import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.ActivityLabelResultBinding;
import cn.norvavio.pdf.document.radar.FileItemFactory;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.fileBrowse.TypedItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.label.LabelManager;
import cn.norvavio.pdf.document.label.entity.LocalFileEntity;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norvavio.pdf.database.LabelTagItemDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/label/list/activity")
public final class LabelResultActivity extends BaseActivity {

    private final String logTag = "LabelResultActivity";
    /**
     * Matched in onActivityResult to recognise the return from the editor launched by openModify.
     */
    private final int requestCode = 1;

    private BaseDocumentAdapter adapter;
    private KSToolbar toolbar;

    /**
     * Callers pass the name under "name", while the editor is launched with the same value under
     * "_tag_name".
     */
    static public void start(Context context, String tagName) {
        ARouter.getInstance().build("/label/list/activity")
                .withString("name", tagName)
                .navigation(context);
    }

    @Override
    protected final void initData() {
    }

    @Override
    protected final void initLayout() {
    }

    private void onLeftClick(View view) {
        onBackPressed();
    }

    private void onRightClick(View view) {
        openModify();
    }

    private void openModify() {
        // Forwards the current "name" extra, which already reflects any earlier rename handled in
        // onActivityResult.
        ARouter.getInstance()
                .build("/label/modify/activity")
                .withString("_tag_name", getIntent().getStringExtra("name"))
                .navigation(this, requestCode);
        AnalyticsReporter
                .getInstance()
                .reportLabelClick(86);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(logTag, "onActivityResult");
        // Only a successful return from the editor counts; an editor closed by back without a
        // rename leaves the default canceled result, so nothing changes here.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            String tagName = data.getStringExtra("_tag_name");
            adapter.getOptions().setLabels(Collections.singletonList(tagName));
            // Rewriting the intent extra makes later onResume queries and editor launches use the
            // renamed label.
            getIntent().putExtra("name", tagName);
            toolbar.setTitle(tagName);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without calling super.onBackPressed.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the key's presence is checked; finish plus return skips all of the view setup
        // below.
        if (!getIntent().hasExtra("name")) {
            Logger.warn(logTag, "tag name is null");
            finish();
            return;
        }
        ActivityLabelResultBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_label_result);
        toolbar = binding.toolbar;
        toolbar.setOnLeftButtonClickListener(view -> onLeftClick(view));
        toolbar.setOnRightButtonOneClickListener(view -> onRightClick(view));
        String tagName = getIntent().getStringExtra("name");
        toolbar.setTitle(tagName);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setEmptyView(binding.emptyStub.getViewStub());
        binding.recyclerView.setAdapter(adapter = new BaseDocumentAdapter(this) {
        });
        // Group 99 is the id that onResume's query result replaces.
        adapter.addGroups(99);
        adapter.getOptions().setLabels(Collections.singletonList(tagName));
        Analytics.reportPage("page_from_key", 22348);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen refreshes labels and reloads the file list, so changes made in
        // the editor appear.
        LabelManager.refreshLabels(this);
        PropertyStore.getInstance().runTask(new DatabaseTask<List<TypedItem>>() {
            @Override
            public List<TypedItem> runForResult(PropertyStore store) {
                LabelTagItem labelTagItem = store.getLabelTagItemDao()
                        .queryBuilder()
                        .where(LabelTagItemDao.Properties.TagName.eq(getIntent().getStringExtra("name")))
                        .unique();
                // The raw List lets the FileNode entries be returned as List<TypedItem> without a
                // cast.
                List nodeList = new ArrayList<>();
                List<FileNode> entries = new ArrayList<>();
                if (labelTagItem != null && !labelTagItem.getFiles().isEmpty()) {
                    for (LabelFileItem labelFileItem : labelTagItem.getFiles()) {
                        entries.add(new LocalFileEntity(labelFileItem.getFullPath()));
                    }
                }
                // Sorting runs even on an empty list; a missing label or a label without files
                // yields an empty group.
                FileItemFactory.sortItems(entries);
                nodeList.addAll(entries);
                return nodeList;
            }

            @Override
            public void forResult(PropertyStore store, List<TypedItem> result) {
                // adapter is null after onDestroy, so a query that finishes after the screen is
                // destroyed is ignored.
                if (result != null && adapter != null) {
                    adapter.replaceGroup(99, result);
                }
            }
        });
    }
}
