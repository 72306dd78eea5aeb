/*
 * Lists the files of one radar folder, chosen by the "path" intent extra. onCreate resolves that
 * path to the matching FileRule from the radar config and finishes the screen when the path is
 * empty or matches no rule. The list controller asks getItems to query that rule and hands the
 * result to setItems, which fills adapter group 99. The "title_name" extra titles the screen, with
 * a fallback string.
 */
package cn.norvavio.pdf.document.fileBrowse.recentlyDocument.subRecentlyDocument;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.SubRecentlyLayoutBinding;
import cn.norvavio.pdf.document.common.db.controller.DocumentDao;
import cn.norvavio.pdf.document.radar.FileRadarConfigLoader;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.entites.FileRule;
import cn.norvavio.pdf.document.fileBrowse.TypedItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.viewmodel.BrowseViewModel;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/document/recently/sub/activity")
public final class SubRecentlyDocumentActivity extends BaseActivity
        implements BrowseViewModel.DataSource<FileNode> {

    private BrowseViewModel listController;
    /**
     * This is set only in onCreate, and only when a radar rule's path equals the "path" extra.
     */
    private FileRule folder;

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void initLayout() {
        String titleName = getIntent().getStringExtra("title_name");
        if (TextUtils.isEmpty(titleName)) {
            titleName = getString(R.string.home_radar_file_item_name);
        }

        SubRecentlyLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_sub_recently_layout);

        binding.titleBar.setLeftButtonClickEnabled(true);
        binding.titleBar.setOnLeftButtonClickListener(this::onBackClicked);

        // A plain anonymous subclass keeps the base binding behaviour and carries only group 99,
        // the file list.
        BaseDocumentAdapter adapter = new BaseDocumentAdapter(this) { };
        adapter.addGroups(99);
        listController = BaseDocumentAdapter.createController(getApplication(), binding.recyclerView, adapter);
        listController.setDataSource(this);
        binding.titleBar.setTitle(titleName);
    }

    @Override
    public List<FileNode> getItems() {
        // A null query result becomes an empty list, so setItems always receives a list.
        ArrayList<FileNode> data = DocumentDao.queryByRule(false, folder, this);
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    @Override
    public void setItems(List<FileNode> data, int cursor) {
        ArrayList<TypedItem> listData = new ArrayList<>(data);
        listController.getAdapter().replaceGroup(99, listData);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        FileRadarConfigLoader.RadarConfig radarConfig = FileRadarConfigLoader.getRadarConfig();
        if (radarConfig != null) {
            for (FileRule rule : radarConfig.paths) {
                // The first rule whose path equals the extra is used, and the return skips the
                // finish call below.
                if (path.equals(rule.path)) {
                    folder = rule;
                    return;
                }
            }
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listController != null) {
            listController.setPageState(true);
        }
    }

    @Override
    protected void initData() { }
}
