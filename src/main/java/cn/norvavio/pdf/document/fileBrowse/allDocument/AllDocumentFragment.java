/*
 * Builds the all-documents browsing screen as numbered adapter groups: storage and cloud source
 * entries in group 1 with an optional "more" toggle in group 5, a filter row (group 3) or empty
 * row (group 7) depending on choose mode, optional ad items in group 8, and file nodes in group
 * 99. The fragment is the browse controller's data source: getItems triggers a database refresh,
 * blocks until the database callback clears the loading flag, then reads files of the requested
 * suffix. setItems puts that result, optionally filtered by labels, into group 99. In choose mode
 * the bottom button tracks the adapter's selection count and hands the shared SelectedDocuments
 * paths to the converter. bindData must run first, because it creates the controller that setItems
 * and the resume logic depend on.
 */
package cn.norvavio.pdf.document.fileBrowse.allDocument;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.LabelFooterBinding;
import cn.norvavio.pdf.document.common.db.controller.DatabaseController;
import cn.norvavio.pdf.document.download.whitelist.Callback;
import cn.norvavio.pdf.document.radar.FileItemFactory;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.fileBrowse.TypedItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.item.EmptyItem;
import cn.norvavio.pdf.document.fileBrowse.item.FilterItem;
import cn.norvavio.pdf.document.fileBrowse.item.TitleItem;
import cn.norvavio.pdf.document.fileBrowse.item.ToggleItem;
import cn.norvavio.pdf.document.fileBrowse.item.group.DateGrouper;
import cn.norvavio.pdf.document.fileBrowse.recentlyDocument.RecentDocumentViewModel;
import cn.norvavio.pdf.document.fileBrowse.viewmodel.BrowseViewModel;
import cn.norvavio.pdf.document.status.FileOpenHelper;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ConvertEvents;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.common.device.AppContext;
import cn.norvavio.pdf.share.converter.ConverterLauncher;
import cn.norvavio.pdf.share.database.settings.AppSettings;
import cn.norvavio.pdf.share.util.AppInfo;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.guide.GuideDialogHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@Route(path = "/document/AllDocumentFragment")
public class AllDocumentFragment extends DataBindingFragment<LabelFooterBinding>
        implements BrowseViewModel.DataSource<FileNode> {
    /**
     * Survives repeated bindData calls. It is created only on the first bind, which also decides
     * whether adapterObserver gets registered.
     */
    protected AllDocumentFolderAdapter adapter;
    private RecentDocumentViewModel recentDocuments;
    private BrowseViewModel documentBrowser;
    private TextView convertButton;
    /**
     * Set before each database load and cleared by dbChangeListener or onDestroy. getItems waits
     * until it is false.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * showPromo sets this to false when it sends the user to a permission request. The next resume
     * then skips the delayed check once and sets it back to true.
     */
    private boolean resumeCheckPending = true;
    /**
     * Registered in bindData and removed in onDestroy. Its onFinish releases the polling loop in
     * getItems.
     */
    private Callback dbChangeListener = new Callback() {
        @Override
        public void onFinish() {
            loading.set(false);
        }
    };
    /**
     * Only range-change notifications are handled. In choose mode each one refreshes the convert
     * button label from the adapter's current selected count.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            if (isChooseMode()) {
                updateConvertButton(documentBrowser.getAdapter().getSelectedCount());
            }
        }
    };
    /**
     * Reads the converter arguments and the shared selection, logs two analytics events, then asks
     * ConverterLauncher to check the privilege. Only onDenied is handled here. It opens the
     * convert activity with the same file list and finishes the host activity.
     */
    private SingleClickListener convertClickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(final View view) {
            String converterMethod = getConverterMethod();
            String pdfRefer = getPdfRefer();
            String pdfReferDetail = getPdfReferDetail();

            // getPaths builds a new list, so later changes to the selection do not alter what is
            // sent to the router.
            ArrayList<String> files = SelectedDocuments.getInstance().getPaths();

            String firstFileMD5 = "";

            Bundle options = new Bundle();
            options.putString("item", "fileclick_btn");
            options.putString("action", "click");
            options.putString("refer", pdfRefer);
            // The count is sent as text. For example, three selected files gives "3".
            options.putString("number", files.size() + "");
            options.putString("format", converterMethod);
            options.putString("file_md5", firstFileMD5);
            Analytics.sendEvent("file_click", options);
            ConvertEvents.logConvertEvent("convert_btn", "click", "", "", pdfRefer, pdfReferDetail);
            ConverterLauncher.checkPrivilege((Activity) view.getContext(), files, converterMethod, pdfRefer, pdfReferDetail, new ConverterLauncher.PrivilegeCallback() {
                @Override
                public void onDenied() {
                    ARouter.getInstance().build("/converter/convert/ConvertActivity")
                            .withString("pdf_refer", pdfRefer)
                            .withString("pdf_refer_detail", pdfReferDetail)
                            .withString("_converter_method", converterMethod)
                            .withBoolean("convert_activity_to_list", true)
                            .withStringArrayList("_convert_select_files", files)
                            .navigation();
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    };

    /**
     * Rebuilds group 1 from buildSourceItems. While ads are visible it shows at most three
     * entries. Group 5 holds a single toggle only when there are more than three sources, and the
     * toggle is enabled only while ads are visible. Example: with five sources and adVisible true,
     * group 1 gets three entries and the toggle is enabled. With adVisible false, all five entries
     * are added and the toggle is disabled.
     */
    private void updateMoreSection(AllDocumentFolderAdapter owner, boolean adVisible) {
        final List<TypedItem> recentItemList = buildSourceItems();
        // Collapse depends on the full source count, not on the trimmed list, so the toggle stays
        // even when all entries are shown.
        final boolean collapse = recentItemList.size() > 3;
        final List<TypedItem> preloadItems = new ArrayList<>();

        for (TypedItem item : recentItemList) {
            if (!adVisible || preloadItems.size() < 3) {
                preloadItems.add(item);
            } else {
                break;
            }
        }
        // The group is cleared first so that entries no longer returned by buildSourceItems, such
        // as a cloud account that was removed, do not linger.
        owner.clearGroup(1);
        for (TypedItem item : preloadItems) {
            owner.updateOrAddItem(1, item, null, null);
        }
        if (!collapse) {
            owner.getGroupItems(5).clear();
        } else {
            List<TypedItem> toggleItems = owner.getGroupItems(5);
            // Any state other than exactly one item is reset to a fresh toggle labelled with the
            // "more" string.
            if (toggleItems.size() != 1) {
                toggleItems.clear();
                Resources resources = getResources();
                String morePublicText = resources.getString(R.string.public_more);
                owner.replaceGroup(5, Collections.singletonList(new ToggleItem(morePublicText)));
            }
            // Notifying position 0 of group 5 redraws the toggle with its new enabled state.
            if (toggleItems.size() == 1 && toggleItems.get(0) instanceof ToggleItem) {
                ToggleItem toggleItem = (ToggleItem) toggleItems.get(0);
                toggleItem.setEnabled(adVisible);
                owner.notifyGroupItemChanged(5, 0, null);
            }
        }
    }

    /**
     * Unlike the refer getters, this has no default, so it returns null when the argument is
     * absent.
     */
    private String getConverterMethod() {
        Bundle args = requireArguments();
        return args.getString("_converter_method");
    }

    /**
     * The empty-string default keeps the analytics and router extras non-null.
     */
    private String getPdfRefer() {
        Bundle args = requireArguments();
        return args.getString("pdf_refer", "");
    }

    private String getPdfReferDetail() {
        Bundle args = requireArguments();
        return args.getString("pdf_refer_detail", "");
    }

    private boolean isChooseMode() {
        final Bundle args = requireArguments();
        return args.getBoolean("all_document_choose_mode", false);
    }

    /**
     * Called with each file list just before it replaces group 99. The body is empty here, so
     * subclasses may override it.
     */
    public void onFilesAdded(List<TypedItem> fileItems) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_document_layout;
    }

    /**
     * One-shot check. The first call after a launch with pdf_open_thrid removes the flag and
     * returns false, and every later call returns true.
     */
    private boolean shouldOpenNormally() {
        Bundle args = requireArguments();
        boolean openByThird = args.getBoolean("pdf_open_thrid", false);
        if (openByThird) {
            args.remove("pdf_open_thrid");
            return false;
        }
        return true;
    }

    /**
     * The raw list from the label filter is copied before it becomes group 99.
     */
    private void onFilesSelected(List selected) {
        List filters = new ArrayList<>(selected);
        onFilesAdded(filters);
        documentBrowser.getAdapter().replaceGroup(99, filters);
    }

    /**
     * Runs 200 ms after a resume, so it first checks that the captured activity is still alive.
     * Without storage permission it clears the database controller and requests permission, then
     * marks resumeCheckPending false so the resume that follows the permission screen does not
     * schedule another check.
     */
    private void showPromo(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }

        if (!FileOpenHelper.hasStoragePermission()) {
            resumeCheckPending = false;
            DatabaseController.getInstance().clear();
            FileOpenHelper.requestNotifyPermission(activity, getPdfRefer());
        }
    }

    @Override
    protected void bindData(View view, Bundle savedInstanceState, Object model) {
        boolean isChooseMode = isChooseMode();
        Application application = requireActivity().getApplication();
        // A new view model is made on every bind, while a reused adapter is pointed at it through
        // setState.
        recentDocuments = new RecentDocumentViewModel(application);

        boolean firstBind = adapter == null;
        if (adapter == null) {
            adapter = new AllDocumentFolderAdapter(requireActivity(), recentDocuments);
        }
        adapter.getOptions().setChooseMode(isChooseMode);
        adapter.getOptions().setRefer(requireArguments().getString("pdf_refer", ""));
        adapter.getOptions().setReferDetail(requireArguments().getString("pdf_refer_detail", ""));
        adapter.setState(recentDocuments);
        adapter.replaceGroup(1, buildSourceItems());
        // Whenever adVisible changes, the source section and toggle are recomputed and the list
        // scrolls back to the top.
        recentDocuments.adVisible.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateMoreSection(adapter, recentDocuments.adVisible.get());
                binding.homeFragment.recyclerView.scrollToPosition(0);
            }
        });
        // Group 5 is the toggle row that updateMoreSection fills or clears.
        adapter.addGroups(5);

        // Choose mode gets an empty row and the convert button. Otherwise group 3 gets the filter
        // row, which setItems later updates only when that group is non-empty.
        if (isChooseMode) {
            EmptyItem emptyItem = new EmptyItem();
            adapter.replaceGroup(7, Collections.singletonList(emptyItem));
            convertButton = binding.okButton;
            convertButton.setOnClickListener(convertClickListener);
            updateConvertButton(adapter.getSelectedCount());
        } else {
            FilterItem filterItem = new FilterItem(getActivity());
            if (DeviceUtil.isFullMode(AppContextHolder.getContext2())) {
                filterItem.filterValue = getResources().getString(R.string.home_pdf_label_filter);
                filterItem.iconRes = R.drawable.pdf_home_filter_icon;
            }
            filterItem.filterName = getResources().getString(R.string.home_all_documents);
            // When the feature is available the row starts in the same state setItems gives it:
            // hidden false and visible false.
            if (!AppSettings.isFeatureUnavailable(getActivity())) {
                filterItem.hidden = false;
                filterItem.visible = false;
            }
            adapter.replaceGroup(3, Collections.singletonList(filterItem));
        }

        // The ad group is created only when loadAd reports success.
        if (recentDocuments.loadAd(requireActivity())){
            List<TypedItem> listData = recentDocuments.getAdItemList();
            adapter.addGroups(8);
            adapter.replaceGroup(8, listData);
        }

        // Group 99, which holds the file list, is added after all other groups. The controller is
        // then created and pointed at this fragment for getItems and setItems.
        adapter.addGroups(99);
        documentBrowser = BaseDocumentAdapter.createController(getActivity().getApplication(), getBinding().homeFragment, adapter);
        documentBrowser.setDataSource(this);
        if (firstBind) {
            // Registering only on the first bind prevents duplicate button updates when the same
            // adapter is bound again.
            adapter.registerAdapterDataObserver(adapterObserver);
        }

        adapter.setRefreshClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                documentBrowser.setRefreshState(true);
            }
        });
        // The callback must be registered before any load, or the wait in getItems would never be
        // released.
        DatabaseController.getInstance().addCallback(dbChangeListener);
        documentBrowser.setPageState(true);
        // If the value changes, this runs the adVisible callback above, which fills group 1 and
        // group 5.
        recentDocuments.adVisible.set(true);
        if (documentBrowser != null && !documentBrowser.isRefreshing()) {
            documentBrowser.setPageState(true);
        }

        // The guide appears only with storage permission and the guide argument set. The converter
        // method, compared case-insensitively, picks the guide key, message and image, and any
        // other method shows nothing. For the chosen key, the dialog is shown when isGuideShown
        // returns true.
        if (FileOpenHelper.hasStoragePermission()) {
            final Bundle args = requireArguments();
            boolean show = args.getBoolean("all_document_choose_mode_guide_dialog", false);
            if (show) {
                String converterMethod = getConverterMethod();
                if ("pdf2docx".equalsIgnoreCase(converterMethod)) {
                    if (GuideDialogHelper.isGuideShown(getContext(), "convert_word")) {
                        GuideDialogHelper.showGuideDialog(requireActivity(), "convert_word",
                                "", requireActivity().getResources().getString(R.string.guide_dialog_convert_message, "Word"),
                                R.drawable.convert_starpage_word, null);
                    }
                } else if ("pdf2pptx".equalsIgnoreCase(converterMethod)) {
                    if (GuideDialogHelper.isGuideShown(getContext(), "convert_ppt")) {
                        GuideDialogHelper.showGuideDialog(requireActivity(), "convert_ppt",
                                "", requireActivity().getResources().getString(R.string.guide_dialog_convert_message, "PPT"),
                                R.drawable.convert_starpage_ppt, null);
                    }
                } else if ("pdf2xlsx".equalsIgnoreCase(converterMethod)) {
                    if (GuideDialogHelper.isGuideShown(getContext(), "convert_excel")) {
                        GuideDialogHelper.showGuideDialog(requireActivity(), "convert_excel",
                                "", requireActivity().getResources().getString(R.string.guide_dialog_convert_message, "Excel"),
                                R.drawable.convert_starpage_excel, null);
                    }
                }
            }
        }
    }

    /**
     * Internal storage always comes first, and the SD card follows when any SD path is reported.
     * Favorites and the cloud entries are added only outside restricted and limited modes and
     * never in choose mode. Favorites and the last cloud entry also require full mode. Example: in
     * choose mode with an SD card, the result is exactly two titles.
     */
    private List<TypedItem> buildSourceItems() {
        Resources resources = getResources();
        String internalStorage = resources.getString(R.string.home_mobile_directory_title);
        boolean isChooseMode = isChooseMode();
        List<TypedItem> toAdd = new ArrayList<>(2);
        toAdd.add(new TitleItem(internalStorage));
        List<String> sdPath = AppContext.getInstance().getSdcardPaths();
        if (sdPath != null && !sdPath.isEmpty()) {
            String sdcard = resources.getString(R.string.home_sdcard);
            TitleItem sdcardTitle = new TitleItem(sdcard);
            toAdd.add(sdcardTitle);
        }
        if (!DeviceUtil.isRestrictedMode(getContext()) && !DeviceUtil.isLimitedMode(getContext())) {
            if (!isChooseMode && DeviceUtil.isFullMode(getContext())) {
                toAdd.add(new TitleItem(resources.getString(R.string.favorite_label_document_title_text)));
            }
            if (!isChooseMode && AccountPrefs.getInstance().hasGoogleAccount()) {
                toAdd.add(new TitleItem(resources.getString(R.string.public_documents_google_drive_title)));
            }
            if (!isChooseMode && AccountPrefs.getInstance().hasDropBoxToken()) {
                toAdd.add(new TitleItem(resources.getString(R.string.public_documents_drop_box_title)));
            }
            if (!isChooseMode && AccountPrefs.getInstance().isOneDrive()) {
                toAdd.add(new TitleItem(resources.getString(R.string.public_documents_one_drive_title)));
            }
            boolean cloudEnv = AppInfo.isCloudEnabled();
            if (!isChooseMode && cloudEnv && DeviceUtil.isFullMode(getContext())) {
                toAdd.add(new TitleItem(resources.getString(R.string.public_wps_cloud_title)));
            }
        }
        return toAdd;
    }

    /**
     * 更新转换按钮状态
     */
    private void updateConvertButton(int selectedSize) {
        if (convertButton == null) {
            return;
        }
        convertButton.setVisibility(View.VISIBLE);
        if (selectedSize <= 0) {
            convertButton.setText(getResources().getString(R.string.pdf_converter_convert));
        } else {
            convertButton.setText(getResources().getString(R.string.pdf_converter_add_count_convert, selectedSize));
        }
        convertButton.setEnabled(selectedSize > 0);
    }

    /**
     * Asks for a reload unless one is already running, then either schedules the permission check
     * or only sets the pending flag back to true, as showPromo requires.
     */
    protected void refreshOnResume() {
        if (documentBrowser != null && !documentBrowser.isRefreshing()) {
            documentBrowser.setPageState(true);
        }

        if (resumeCheckPending) {
            // A third-party launch skips the check on this resume only, because shouldOpenNormally
            // consumes the flag.
            if (!shouldOpenNormally()) {
                return;
            }
            Activity activity = getActivity();
            if (activity != null) {
                MainHandler.getInstance().postDelayed(() -> showPromo(activity), 200);
            }
        } else {
            resumeCheckPending = true;
        }
    }

    /**
     * Blocks the calling thread, polling every 100 ms until dbChangeListener or onDestroy clears
     * loading. An interrupt restores the flag and returns an empty list.
     */
    @Override
    public List<FileNode> getItems() {
        // The flag is set before refresh starts, so a callback that finishes quickly cannot clear
        // it before the loop begins and leave the loop waiting forever.
        loading.set(true);
        DatabaseController.getInstance().refresh();
        // wait until the database callback reports that loading finished
        while (loading.get()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return new ArrayList<>();
            }
        }

        List<FileNode> data = new ArrayList<>();
        Activity activity = getActivity();
        // The wait can outlast the screen, so a finishing or detached host gets an empty list.
        if (activity == null || activity.isFinishing()) {
            return data;
        }
        // Defaults to 4 when no arguments are present or the key is missing.
        int fileSuffix = getArguments() != null
                ? getArguments().getInt("_converter_file_suffix", 4)
                : 4;
        List<FileNode> dbList = DatabaseController.getInstance().getFilesByType(fileSuffix);
        if (dbList != null) {
            data.addAll(dbList);
        }

        final Intent intent = activity != null ? activity.getIntent() : null;
        // Only choose mode passes the list through DateGrouper.
        if (intent != null && isChooseMode()) {
            data = DateGrouper.group(data);
        }

        return data;
    }

    @Override
    public void setItems(List<FileNode> items, int pageSize) {
        if (documentBrowser == null) {
            return;
        }
        updateMoreSection(adapter, recentDocuments.adVisible.get());
        boolean unavailable = AppSettings.isFeatureUnavailable(getActivity());
        if (!unavailable) {
            documentBrowser.getAdapter().getOptions().setLabels(null);
        }
        boolean has = !documentBrowser.getAdapter().getOptions().getLabels().isEmpty();
        if (has) {
            FileItemFactory.filterByTags(getActivity(), items, documentBrowser.getAdapter().getOptions().getLabels(),
                    selected -> onFilesSelected(selected));
        } else {
            List filters = new ArrayList<>(items);
            onFilesAdded(filters);
            documentBrowser.getAdapter().replaceGroup(99, filters);
        }
        // When the feature is unavailable, the filter row's selected and hidden flags follow
        // whether any labels are active.
        List<TypedItem> filterItem = documentBrowser.getAdapter().getGroupItems(3);
        if (filterItem != null && !filterItem.isEmpty()) {
            FilterItem item = (FilterItem) filterItem.get(0);
            if (!unavailable) {
                item.hidden = false;
                item.visible = false;
            } else {
                item.visible = true;
                item.selected = has;
                item.hidden = has;
            }
            documentBrowser.getAdapter().notifyGroupItemChanged(3, 0, null);
        }
    }

    @Override
    protected void onVisible() {
        if (documentBrowser != null) {
            documentBrowser.setPageState(true);
        }
        Analytics.reportPage("page_from_key", 22343);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (documentBrowser != null) {
                    documentBrowser.getAdapter().getOptions().setLabels(data.getStringArrayListExtra("select_labels"));
                    documentBrowser.setRefreshState(true);
                }
            }
        } else if (requestCode == 99) {
            if (isChooseMode() && resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        } else if (requestCode == 10003) {
            if (resultCode == Activity.RESULT_OK) {
                ARouter.getInstance().build("/cloud/document/CloudDriveActivity")
                        .withInt("cloud_type", 0).navigation(getActivity());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DatabaseController.getInstance().removeCallback(dbChangeListener);
        loading.set(false);
        if (documentBrowser != null) {
            ((AllDocumentFolderAdapter) documentBrowser.getAdapter()).release();
            documentBrowser.getAdapter().unregisterAdapterDataObserver(adapterObserver);
            documentBrowser = null;
        }
        SelectedDocuments.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
    }
}
