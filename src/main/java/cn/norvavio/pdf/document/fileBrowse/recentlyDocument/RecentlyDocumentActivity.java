/*
 * Shows the radar folders and the files those folders hold, grouped by date, on one adapter split
 * into numbered groups. These are 4 for the folder header, 1 for the folder rows, 5 for the more
 * or less toggle, 3 for the filter row, and 99 for the file list. The view model's adVisible flag
 * means the folder list is collapsed. Both the toggle row and initLayout set it, and its change
 * callback rebuilds groups 1 and 5. The list controller pulls files through getItems and pushes
 * them back through setItems.
 */
package cn.norvavio.pdf.document.fileBrowse.recentlyDocument;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.RecentlyActivityBinding;
import cn.norvavio.pdf.document.common.db.controller.DocumentDao;
import cn.norvavio.pdf.document.radar.FileRadarConfigLoader;
import cn.norvavio.pdf.document.data.storage.CloudConfigStore;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.entites.FileRule;
import cn.norvavio.pdf.document.fileBrowse.TypedItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.item.FilterItem;
import cn.norvavio.pdf.document.fileBrowse.item.HeaderItem;
import cn.norvavio.pdf.document.fileBrowse.item.TitleItem;
import cn.norvavio.pdf.document.fileBrowse.item.ToggleItem;
import cn.norvavio.pdf.document.fileBrowse.item.group.DateGrouper;
import cn.norvavio.pdf.document.fileBrowse.viewmodel.BrowseViewModel;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Route(path = "/document/recently/activity")
public final class RecentlyDocumentActivity extends BaseActivity
        implements BrowseViewModel.DataSource<FileNode> {

    @Autowired(name = "pdf_refer")
    public String refer;

    /**
     * This default only survives when the launch intent has no "pdf_refer_detail" extra.
     */
    @Autowired(name = "pdf_refer_detail")
    public String referDetail = "local_recent_recevied";

    private RecentDocumentViewModel viewModel;
    private BrowseViewModel listController;

    /**
     * Rebuilds the folder rows and the toggle from the radar config, and does nothing when the
     * config is null. With five folders, collapsed shows three rows and an enabled toggle, while
     * expanded shows all five rows and a disabled toggle. With three or fewer folders, the toggle
     * group is emptied.
     */
    private void updateRecentSection(RecentlyDocumentAdapter adapter, boolean collapsed) {
        FileRadarConfigLoader.RadarConfig radarConfig = FileRadarConfigLoader.getRadarConfig();
        if (radarConfig != null) {
            List<FileRule> folder = Arrays.asList(radarConfig.paths);
            List<TypedItem> items = new ArrayList<>();
            boolean expandMore = folder.size() > 3;
            // While collapsed only the first three folders are listed
            for (FileRule rule : folder) {
                if (!collapsed || items.size() < 3) {
                    items.add(new TitleItem(rule.path, rule.name));
                } else {
                    break;
                }
            }
            // The group is cleared first, so folders removed from the config drop out. Rows are
            // then matched by subtitle, which holds the folder path.
            adapter.clearGroup(1);
            for (TypedItem item : items) {
                adapter.updateOrAddItem(1, item, (lhs, rhs) -> TextUtils.equals(((TitleItem)lhs).subtitle, ((TitleItem)rhs).subtitle), null);
            }

            if (!expandMore) {
                // With three or fewer folders there is nothing to expand, so the toggle's list is
                // emptied.
                adapter.getGroupItems(5).clear();
            } else {
                List<TypedItem> expand = adapter.getGroupItems(5);
                // Any group content other than exactly one item is replaced by a single fresh
                // toggle.
                if (expand.size() != 1) {
                    expand.clear();
                    adapter.replaceGroup(5, Collections.singletonList(new ToggleItem(getResources().getString(R.string.public_more))));
                }
                if (expand.size() == 1 && expand.get(0) instanceof ToggleItem) {
                    ToggleItem toggle = (ToggleItem)expand.get(0);
                    // The toggle's enabled flag mirrors collapsed, which bindExpandItem uses to
                    // choose the arrow direction and the label.
                    toggle.setEnabled(collapsed);
                    adapter.notifyGroupItemChanged(5, 0, null);
                }
            }
        }
    }

    public static void start(Context context) {
        // Empty strings are passed as extras, so the injector replaces referDetail's field default
        // with "".
        startWithReferrer(context, "", "");
    }

    public static void startWithReferrer(Context context, String refer, String referDetail) {
        ARouter.getInstance()
                .build("/document/recently/activity")
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .navigation(context);
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void initLayout() {
        RecentlyActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_recently_layout);

        binding.titleBar.setLeftButtonClickEnabled(true);
        binding.titleBar.setOnLeftButtonClickListener(this::onBackClicked);

        // The same view model goes to the adapter, so the toggle row's clicks reach the callback
        // registered below.
        RecentlyDocumentAdapter adapter = new RecentlyDocumentAdapter(this, (viewModel = new RecentDocumentViewModel(getApplication())));
        adapter.replaceGroup(4, Collections.singletonList(new HeaderItem(getResources().getString(R.string.home_radar_folder_header))));
        viewModel.adVisible.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateRecentSection(adapter, viewModel.adVisible.get());
            }
        });

        // Groups 1 and 5 start empty and are filled by updateRecentSection once adVisible changes.
        adapter.addGroups(1);
        adapter.addGroups(5);
        FilterItem filterItem = new FilterItem();
        filterItem.filterName = getResources().getString(R.string.home_radar_file_item_name);
        adapter.replaceGroup(3, Collections.singletonList(filterItem));
        adapter.addGroups(99);

        listController = BaseDocumentAdapter.createController(getApplication(), binding.recyclerView, adapter);
        listController.setDataSource(this);

        // This is set after the callback is registered, so changing the field from null to true
        // fires it and builds the first, collapsed folder section.
        viewModel.adVisible.set(true);

        Analytics.reportPage("page_from_key", 22344);
        adapter.getOptions().setRefer(this.refer);
        adapter.getOptions().setReferDetail(this.referDetail);
        adapter.getOptions().setPage("main_page");
    }

    @Override
    protected void initData() {}

    /**
     * Queries files matching every radar rule and saves the first result's modify time under
     * "newest_file_time". The results are then grouped by date. A null config gives an empty list
     * to the grouper.
     */
    @Override
    public List<FileNode> getItems() {
        List<FileNode> allChildFiles = new ArrayList<>();
        FileRadarConfigLoader.RadarConfig radarConfig = FileRadarConfigLoader.getRadarConfig();
        if (radarConfig != null) {
            allChildFiles = DocumentDao.queryByRules(radarConfig.paths, this);
            if (allChildFiles.size() > 0) {
                CloudConfigStore.getEditor().putLong("newest_file_time", allChildFiles.get(0).getModifyDate().getTime());
            }
        }
        return DateGrouper.groupByDate(allChildFiles);
    }

    @Override
    public void setItems(List<FileNode> data, int cursor) {
        // The file rows are copied into a TypedItem list so they can replace group 99 whole.
        ArrayList<TypedItem> listData = new ArrayList<>(data);
        // Returns early once onDestroy has cleared the controller.
        if (listController != null) {
            listController.getAdapter().replaceGroup(99, listData);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller and view model are dropped here, so later setItems calls return without
        // touching the adapter.
        listController = null;
        viewModel = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listController != null) {
            listController.setPageState(true);
        }
        AnalyticsReporter.getInstance().reportPageEntry(this, 22364);
    }
}
