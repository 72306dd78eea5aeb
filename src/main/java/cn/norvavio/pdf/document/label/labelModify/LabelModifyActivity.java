/*
 * Shows the edit screen for one label: a name field bound to a LabelModifyViewModel, above a list
 * of the files that carry that label. The label name arrives as the "_tag_name" extra. initLayout
 * seeds the text field, the view model and the adapter's label option with that name. onResume
 * reloads the file list from the database every time the screen comes back to the foreground. The
 * adapter field is shared by initLayout, the background query's result callback and onDestroy,
 * which clears it so that a late result is dropped.
 */
package cn.norvavio.pdf.document.label.labelModify;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.LabelModifyBinding;
import cn.norvavio.pdf.document.fileBrowse.TypedItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.label.entity.LocalFileEntity;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norvavio.pdf.database.LabelTagItemDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/label/modify/activity")
public final class LabelModifyActivity extends BaseActivity {

    /**
     * Holds a single group, id 99, whose contents each onResume query replaces as a whole.
     */
    private BaseDocumentAdapter adapter;
    private LabelModifyViewModel viewModel;

    @Override
    protected void initData() {

    }

    @Override
    protected void initLayout() {
        LabelModifyBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_label_modify);
        // A missing extra becomes the empty string, so the view model, the enabled flag and the
        // label option never receive null.
        String tagName = getIntent().getStringExtra("_tag_name");
        if (tagName == null) {
            tagName = "";
        }
        viewModel = new LabelModifyViewModel(this, tagName);
        // The save control starts enabled only when the incoming name is non-empty; afterwards the
        // view model updates this same flag object as the text changes.
        viewModel.setEnabled(new ObservableBoolean(!tagName.isEmpty()));
        adapter = new BaseDocumentAdapter(this) {
        };
        // Group 99 is the only list group, and onResume fills it by the same id, so the two
        // numbers must match.
        adapter.addGroups(99);
        adapter.getOptions().setLabels(Collections.singletonList(tagName));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // The empty stub shows while the group has no entries, for example for a label with no
        // files.
        binding.recyclerView.setEmptyView(binding.emptyStub.getViewStub());

        binding.editText.setText(tagName);
        // Cursor goes to the end of the name, at most position 32
        int len = (TextUtils.isEmpty(tagName) ? 0 : tagName.length()) > 32 ? 32 : (TextUtils
                .isEmpty(tagName) ? 0 : tagName.length());
        // For a 40-character name the selection lands at 32; for an empty name it lands at 0.
        binding.editText.setSelection(len);
        binding.editText.requestFocus();
        binding.editText.requestFocusFromTouch();
        // The view model is the TextWatcher, so every edit updates its current name and the
        // enabled flag.
        binding.editText.addTextChangedListener(viewModel);

        binding.setViewModel(viewModel);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only when the view model
        // finishes it, either directly or after its save prompt.
        viewModel.confirmExit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String name = getIntent().getStringExtra("_tag_name");
        // An empty or absent name closes the screen.
        if (TextUtils.isEmpty(name)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter = null;
        viewModel = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PropertyStore.getInstance()
                .runTask(new DatabaseTask<List<TypedItem>>() {
                    @Override
                    public List<TypedItem> runForResult(PropertyStore store) {
                        // Looks up the label by exact name; greenDAO's unique() returns null when
                        // no row matches.
                        LabelTagItem labelTagItem = store.getLabelTagItemDao().queryBuilder()
                                .where(LabelTagItemDao.Properties.TagName.eq(getIntent().getStringExtra("_tag_name")))
                                .unique();
                        List<TypedItem> nodeList = new ArrayList<>();
                        // A missing label and a label with no files both give an empty list, which
                        // still replaces the group so that stale rows disappear.
                        if (labelTagItem == null || labelTagItem.getFiles().isEmpty()) {
                            return nodeList;
                        }
                        for (LabelFileItem labelFileItem : labelTagItem.getFiles()) {
                            nodeList.add(new LocalFileEntity(labelFileItem.getFullPath()));
                        }
                        return nodeList;
                    }

                    @Override
                    public void forResult(PropertyStore store, List<TypedItem> result) {
                        // adapter is null after onDestroy, so a result that arrives after the
                        // screen is gone is ignored.
                        if (result != null && adapter != null) {
                            adapter.replaceGroup(99, result);
                        }
                    }
                });
    }
}
