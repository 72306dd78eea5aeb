/*
 * Shows a browsable list of device folders and convertible documents, with a tappable breadcrumb
 * path above it and, in choose mode, a convert button that counts the selected files. The current
 * folder lives in PhoneDocumentViewModel.currentPath as a chain of PathNode objects. Each change
 * to it fires pathCallback, whether it comes from a breadcrumb tap, a folder tap in the adapter,
 * back navigation or the starting path in onCreate. pathCallback rebuilds the breadcrumb views and
 * asks BrowseViewModel to reload. BrowseViewModel then calls getItems on a background thread and
 * passes the result to setItems on the main thread, which splits it into folder group 1 and
 * document group 99. initLayout attaches the callback before it sets the root node, so that first
 * set loads the first listing.
 */
package cn.norvavio.pdf.document.fileBrowse.phoneDocument;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.PhoneDocumentBinding;
import cn.norvavio.pdf.document.common.db.controller.DatabaseController;
import cn.norvavio.pdf.document.common.view.BouncyHorizontalScrollView;
import cn.norvavio.pdf.document.entites.ConvertTypes;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.fileBrowse.TypedItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.allDocument.DocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.allDocument.SelectedDocuments;
import cn.norvavio.pdf.document.fileBrowse.item.TitleItem;
import cn.norvavio.pdf.document.fileBrowse.item.group.DateGrouper;
import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.viewmodel.BrowseViewModel;
import cn.norvavio.pdf.document.label.entity.LocalFileEntity;
import cn.norvavio.pdf.document.radar.FileItemFactory;
import cn.norvavio.pdf.document.status.FileOpenHelper;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.common.storage.AppContext;
import cn.norvavio.pdf.share.converter.ConverterLauncher;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.base.util.FileUtil2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Route(path = "/document/phone/activity")
public class PhoneDocumentActivity extends DocumentActivity implements BrowseViewModel.DataSource<FileNode> {

    /**
     * Folder at which back navigation leaves the screen; if setRootPath was not called first,
     * initLayout or onCreate fills it from AppContext.getRootPath().
     */
    protected String rootPath;
    /**
     * Marker path: when the current node's name equals it, getItems lists the AppContext root
     * paths instead of a folder. The same string is the saved-state key written in
     * saveCustomState.
     */
    private final String rootDir = "/ROOT";
    private boolean chooseMode = false;
    /**
     * Supply one through setAdapter before initLayout to replace the default; otherwise initLayout
     * creates one with the current chooseMode.
     */
    private PhoneDocumentAdapter adapter;
    /**
     * Copied into the adapter options in initLayout, so setShowFolders only has an effect when
     * called before that.
     */
    private boolean showFolders = true;
    private BrowseViewModel browseModel;
    private PhoneDocumentViewModel pathModel;
    /**
     * Assigned only in choose mode; updateConvertButton does nothing while it is null.
     */
    private TextView convertButton;
    /**
     * Kept so onDestroy can detach it from currentPath.
     */
    private Observable.OnPropertyChangedCallback pathCallback;
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    /**
     * Shared by the root view and every breadcrumb view; each carries its PathNode as the tag, and
     * making that node current fires pathCallback, which trims the breadcrumb and reloads.
     */
    private SingleClickListener pathClickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            PhoneDocumentViewModel.PathNode pathNode = (PhoneDocumentViewModel.PathNode) view.getTag();
            getPathViewModel().currentPath.set(pathNode);
        }
    };


    /**
     * Posted from onCreate with a 400 ms delay; skipped when the activity is finishing or
     * FileOpenHelper reports it as handled, otherwise clears the DatabaseController data before
     * handing off to FileOpenHelper with the refer value.
     */
    private void checkAndRequestPermissions() {
        if (isFinishing() || FileOpenHelper.isHandled()) {
            return;
        }
        DatabaseController.getInstance().clear();
        FileOpenHelper.handle(this, this.refer);
    }

    /**
     * Orders items for isSameList: titles by subtitle, file nodes by path, and any mixed pair by
     * the difference of their type() values.
     */
    private Comparator<TypedItem> comparator = (o1, o2) -> {
        if (o1 instanceof TitleItem && o2 instanceof TitleItem) {
            return ((TitleItem) o1).subtitle.compareTo(((TitleItem) o2).subtitle);
        }
        if (o1 instanceof FileNode && o2 instanceof FileNode) {
            return ((FileNode) o1).getPath().compareTo(((FileNode) o2).getPath());
        }
        return o1.type() - o2.type();
    };

    /**
     * 刷新上面的文件路径列表
     */
    private void rebuildPathViews(BouncyHorizontalScrollView scrollView, LinearLayout pathLinearLayout) {
        //判断Path 和该Layout的孩子的个数是不是一样, 假如一样则不刷新了
        int index = PhoneDocumentViewModel.PathNode.depth(getPathViewModel().currentPath.get());
        int childCount = pathLinearLayout.getChildCount();
        if (index < childCount) {
            //清空多余的数量
            int removeCount = childCount - index;
            // Going up: views from position index on belong to levels below the new node and are
            // dropped, e.g. depth 2 with 4 children removes the last 2.
            pathLinearLayout.removeViews(index, removeCount);
        } else if (index > childCount) {
            // Going down: the walk starts at the current node and climbs through parents,
            // inserting each view at index - 1 ahead of the ones just added, so the row reads from
            // top level to deepest; with 2 children and depth 3 only the current node's view is
            // added, at position 2.
            PhoneDocumentViewModel.PathNode tempNode = getPathViewModel().currentPath.get();
            if (tempNode != null) {
                while (index > childCount) { // 逐个添加 pathTextView
                    TextView pathTextView = createPathView(tempNode);
                    pathLinearLayout.addView(pathTextView, index - 1);
                    tempNode = tempNode.parent;
                    // One-shot layout listener: once the new views are measured it scrolls the row
                    // to its right end so the deepest level stays visible, then removes itself.
                    pathLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            pathLinearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            scrollView.scrollTo(pathLinearLayout.getWidth(), 0);
                        }
                    });
                    index--;
                }
            }
        }
        joinLayoutPath(pathLinearLayout);
    }

    /**
     * Null lists or lists of different sizes are never the same. When ignoreOrder is true, both
     * lists are sorted in place, so order is ignored. A title and a file at the same position are
     * not compared and count as equal.
     */
    private boolean isSameList(List<TypedItem> oldList, List<TypedItem> newList, boolean ignoreOrder) {
        if (oldList == null || newList == null) {
            return false;
        }
        if (oldList.size() != newList.size()) {
            return false;
        }
        if (ignoreOrder) {
            Collections.sort(oldList, comparator);
            Collections.sort(newList, comparator);
        }
        for (int i = 0; i < oldList.size(); i++) {
            TypedItem oldItem = oldList.get(i);
            TypedItem newItem = newList.get(i);
            //标题的比较
            if (oldItem instanceof TitleItem && newItem instanceof TitleItem) {
                if (!TextUtils.equals(((TitleItem) oldItem).subtitle, ((TitleItem) newItem).subtitle)) {
                    return false;
                }
            }
            //文件路径的比较
            if (oldItem instanceof FileNode && newItem instanceof FileNode) {
                if (!TextUtils.equals(((FileNode) oldItem).getPath(), ((FileNode) newItem).getPath())) {
                    return false;
                }
            }
        }
        return true;
    } 


    /**
     * Created lazily, so early callers such as onCreate get the same activity-scoped instance as
     * initLayout; never null after this call.
     */
    private PhoneDocumentViewModel getPathViewModel() {
        if (pathModel == null) {
            pathModel = new ViewModelProvider(this).get(PhoneDocumentViewModel.class);
        }
        return pathModel;
    }

    /**
     * Opens this screen in browse mode; method travels as _converter_method and decides which
     * files getItems keeps.
     */
    public static void startPhoneDocument(Context context, String method, String refer, String referDetail) {
        ARouter.getInstance().build("/document/phone/activity")
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .withString("_converter_method", method).navigation(context);
    }

    /**
     * Same as startPhoneDocument but sets all_document_choose_mode, which turns on the convert
     * button, selection tracking and DateGrouper grouping in getItems.
     */
    public static void startChooseMode(Context context, String method, String refer, String referDetail) {
        ARouter.getInstance().build("/document/phone/activity")
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .withBoolean("all_document_choose_mode", true)
                .withString("_converter_method", method).navigation(context);
    }

    /**
     * Builds one breadcrumb entry that shows only the last segment of the node's name (for /a/b/c
     * it shows c), tagged with the node so pathClickListener can jump back to it.
     */
    private TextView createPathView(PhoneDocumentViewModel.PathNode pathNode) {
        TextView pathTextView = new TextView(this); //不根据布局文件生成View
        pathTextView.setText(new File(pathNode.name).getName());
        pathTextView.setTag(pathNode); //记录结点
        pathTextView.setMaxLines(1); //文字显示一行
        pathTextView.setGravity(Gravity.CENTER_VERTICAL); //文字垂直居中显示
        pathTextView.setTextColor(Color.BLACK);
        pathTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.path_gallery_arrow), null);
        int padding = DensityUtil.dp2px(this, 6);
        pathTextView.setPadding(padding, padding, padding, padding);

        //以下处理字体的样式
        float textSize = getResources().getDimension(R.dimen.home_open_path_gallery_txt_size);
        pathTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        pathTextView.setTextColor(getResources().getColor(R.color.home_open_path_gallery_txt_color));
        pathTextView.setBackgroundResource(R.drawable.touch_bg_rectangle);

        pathTextView.setIncludeFontPadding(false);
        pathTextView.setOnClickListener(pathClickListener);
        return pathTextView;
    }

    private void onBackButtonClick(View view) {
        onBackPressed();
    }

    private void onSearchClick(View view) {
        AnalyticsReporter.getInstance().setEntry(2);
        // The converter method is passed both as text and as its ConvertTypes code, together with
        // choose mode; the search result returns under request code 99.
        int type = ConvertTypes.getType(getIntent().getStringExtra("_converter_method"));
        SearchDocumentActivity.startForResult(this, getIntent().getStringExtra("_converter_method"), type, chooseMode, referDetail, refer, 99);
    }

    /**
     * Sends a file_click analytics event with the number of selected paths, then hands the
     * selection to ConverterLauncher.checkPrivilege; only the denied callback is handled here,
     * opening ConvertActivity with the selected paths and the convert_activity_to_list flag.
     */
    private SingleClickListener convertClickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            String converterMethod = getIntent().getStringExtra("_converter_method");
            ArrayList<String> selectedPaths = SelectedDocuments.getInstance().getPaths();
            Bundle bundle = new Bundle();
            bundle.putString("item", "fileclick_btn");
            bundle.putString("action", "click");
            bundle.putString("refer", refer);
            bundle.putString("number", String.valueOf(selectedPaths.size()));
            bundle.putString("format", converterMethod);
            bundle.putString("file_md5", "");
            Analytics.sendEvent("file_click", bundle);

            ConverterLauncher.checkPrivilege(PhoneDocumentActivity.this, selectedPaths, converterMethod, refer, referDetail, new ConverterLauncher.PrivilegeCallback() {
                @Override
                public void onDenied() {
                    ARouter.getInstance().build("/converter/convert/ConvertActivity")
                            .withString("pdf_refer", refer)
                            .withString("pdf_refer_detail", referDetail)
                            .withString("_converter_method", converterMethod)
                            .withBoolean("convert_activity_to_list", true)
                            .withStringArrayList("_convert_select_files", selectedPaths)
                            .navigation();
                }
            });
        }
    };

    private void updateConvertButton(int count) {
        if (convertButton == null) {
            return;
        }
        convertButton.setVisibility(View.VISIBLE);

        // With no selection the button shows the plain convert label and is disabled; with a
        // count, e.g. 3, it shows the add-count label formatted with 3 and is enabled.
        if (count <= 0) {
            convertButton.setText(getResources().getString(R.string.pdf_converter_convert));
        } else {
            convertButton.setText(getResources().getString(R.string.pdf_converter_add_count_convert, count));
        }
        convertButton.setEnabled(count > 0);
    }

    /**
     * Only range-change notifications re-read the adapter's selected count; registered in choose
     * mode only and removed again in onDestroy.
     */
    private RecyclerView.AdapterDataObserver selectionObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            updateConvertButton(adapter.getSelectedCount());
        }
    };

    /**
     * 当前路径
     *
     * @return 当前路径
     */
    protected String getCurrentPath() {
        PhoneDocumentViewModel.PathNode currentNode = getPathViewModel().currentPath.get();
        if (currentNode != null) {
            return currentNode.name;
        } else {
            // Empty when no node has been set yet.
            return "";
        }
    }

    /**
     * 根目录列表
     *
     * @return 根目录列表
     */
    protected List<String> getRootPaths() {
        return AppContext.getInstance().getRootPaths();
    }

    /**
     * Setting the page state to true starts BrowseViewModel's load cycle, the first time as a
     * refresh and later as a silent load; before initLayout creates browseModel this does nothing.
     */
    protected void refreshPage() {
        if (browseModel != null && browseModel.pageState != null) {
            browseModel.setPageState(true);
        }
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setShowFolders(boolean show) {
        showFolders = show;
    }

    @Override
    public List<FileNode> getItems() {
        if (getPathViewModel() == null) {
            return new ArrayList<>();
        }
        // Runs on a background thread from BrowseViewModel.loadData, so this method reads the file
        // system but touches no views.
        String path = getPathViewModel().currentPath.get().name;
        List<FileNode> files = new ArrayList<>();
        if (!TextUtils.isEmpty(path)) {
            // The marker path lists each existing, non-hidden storage root from getRootPaths
            // instead of a real folder.
            if (TextUtils.equals(path, rootDir)) {
                List<String> rootPaths = getRootPaths();
                for (String rootPath : rootPaths) {
                    if (FileUtil2.exists(rootPath)) {
                        if (new File(rootPath).isHidden()) {
                            continue;
                        }
                        files.add(new LocalFileEntity(rootPath));
                    }
                }
            } else {
                // listFiles gives null for a path that is not a readable directory, which leaves
                // the list empty; hidden entries are dropped.
                File[] array = new File(path).listFiles();
                if (array != null) {
                    for (File item : array) {
                        if (item.isHidden()) {
                            continue;
                        }
                        files.add(new LocalFileEntity(item.getAbsolutePath()));
                    }
                }
            }
        }
        List<FileNode> supportedFiles = new ArrayList<>();
        for (FileNode fileNode : files) {
            // Keeps only entries that ConvertTypes.isSupported accepts for the _converter_method
            // extra.
            if (ConvertTypes.isSupported(fileNode.getPath(), getIntent().getStringExtra("_converter_method"))) {
                supportedFiles.add(fileNode);
            }
        }
        // Folders sort before files, then by case-sensitive name: folder "b" comes before file
        // "a.pdf", and file "B.pdf" before "a.pdf".
        Collections.sort(supportedFiles, (o1, o2) -> {
            if (o1.isDirectory() && !o2.isDirectory()) {
                return -1;
            }
            if (!o1.isDirectory() && o2.isDirectory()) {
                return 1;
            }
            return o1.getName().compareTo(o2.getName());
        });

        // In choose mode the sorted list is passed through DateGrouper before it is returned.
        if (getIntent().getBooleanExtra("all_document_choose_mode", false)) {
            return DateGrouper.group(supportedFiles);
        } else {
            return supportedFiles;
        }
    }

    public void setAdapter(PhoneDocumentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setItems(List<FileNode> lists, int type) {
        List<TypedItem> folders = new ArrayList<>();
        List<TypedItem> docs = new ArrayList<>();
        // Each directory becomes a TitleItem, built from its path and name, for folder group 1;
        // these are collected before sortItems runs on the same list.
        for (FileNode item : lists) {
            if (item.isDirectory()) {
                folders.add(new TitleItem(item.getPath(), item.getName()));
            }
        }
        FileItemFactory.sortItems(lists);
        final boolean isTablet = DeviceUtil.isTablet(this);
        for (FileNode item : lists) {
            // On tablets any convertible file is listed. On phones, only items whose type() is 99
            // after FileItemFactory.sortItems are listed.
            if (isTablet) {
                if (!item.isDirectory() && ConvertTypes.isConvertible(item.getPath())) {
                    docs.add(item);
                }
            } else {
                if (!item.isDirectory() && item.type() == 99) {
                    docs.add(item);
                }
            }
        }
        if (null != browseModel) {
            // A group is replaced only when its contents differ. Folders are compared ignoring
            // order, documents in order. Otherwise each document position is passed to
            // notifyGroupItemChanged with a null payload.
            if (!isSameList(folders, browseModel.getAdapter().getGroupItems(1), true)) {
                browseModel.getAdapter().clearGroup(1);
                browseModel.getAdapter().appendGroupItems(1, folders);
            }
            if (!isSameList(docs, browseModel.getAdapter().getGroupItems(99), false)) {
                browseModel.getAdapter().clearGroup(99);
                browseModel.getAdapter().appendGroupItems(99, docs);
            } else {
                int count = docs.size();
                for (int i = 0; i < count; i++) {
                    browseModel.getAdapter().notifyGroupItemChanged(99, i, null);
                }
            }
        }
        // The label counts every path in the SelectedDocuments singleton, not the adapter's own
        // selection.
        updateConvertButton(SelectedDocuments.getInstance().getPaths().size());
    }

    @Override
    public void onBackPressed() {
        if (getPathViewModel() != null && getPathViewModel().currentPath.get() != null) {
            String path = getPathViewModel().currentPath.get().name;
            // A trailing slash is dropped before comparing with rootPath, so "/sdcard/" matches a
            // rootPath of "/sdcard" and the screen closes; a deeper folder instead moves up by
            // making the parent node current, which fires pathCallback.
            if (path != null && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (TextUtils.equals(path, rootPath)) {
                super.onBackPressed();
            } else {
                PhoneDocumentViewModel.PathNode node = getPathViewModel().currentPath.get();
                if (node != null) {
                    getPathViewModel().currentPath.set(node.parent);
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLayout() {
        if (rootPath == null) {
            rootPath = AppContext.getRootPath();
        }
        chooseMode = getIntent().getBooleanExtra("all_document_choose_mode", false);
        PhoneDocumentBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_phone_document_layout);
        binding.titleBar.setLeftButtonClickEnabled(true);
        binding.titleBar.setOnLeftButtonClickListener(this::onBackButtonClick);
        binding.titleBar.setOnRightButtonOneClickListener(this::onSearchClick);


        // Anchors the breadcrumb: it is the tag of the fixed root view, so tapping that view
        // returns to this node.
        PhoneDocumentViewModel.PathNode rootNode = new PhoneDocumentViewModel.PathNode(null, null, rootPath);
        binding.rootPathView.setOnClickListener(pathClickListener);
        binding.rootPathView.setTag(rootNode);
        if (adapter == null) {
            adapter = new PhoneDocumentAdapter(this, chooseMode);
        }
        adapter.getOptions().setShowFolders(showFolders);
        adapter.getOptions().setRefer(refer);
        adapter.getOptions().setReferDetail(referDetail);
        adapter.getOptions().setPage("file_list");
        // Registers folder group 1 and document group 99, which setItems fills, before the
        // controller binds the adapter to the list.
        adapter.addGroups(1, 99);
        browseModel = BaseDocumentAdapter.createController(getApplication(), binding.documentList, adapter);
        // The activity itself is the data source, so every reload calls back into getItems and
        // setItems.
        browseModel.setDataSource(this);
        binding.setViewModel(getPathViewModel());
        adapter.setPathModel(getPathViewModel());
        pathCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                PhoneDocumentActivity.this.rebuildPathViews(binding.pathScrollView, binding.pathLayout);
                refreshPage();
            }
        };
        // The callback is attached before the root node is set because ObservableField notifies
        // only when the value changes, and this first set builds the breadcrumb and triggers the
        // first page load.
        getPathViewModel().currentPath.addOnPropertyChangedCallback(pathCallback);
        getPathViewModel().currentPath.set(rootNode);
        // Choose mode only: the button shows the current count at once, and selectionObserver
        // updates it from then on.
        if (chooseMode) {
            convertButton = binding.convertButton;
            convertButton.setVisibility(View.VISIBLE);
            convertButton.setOnClickListener(convertClickListener);
            updateConvertButton(adapter.getSelectedCount());
            adapter.registerAdapterDataObserver(selectionObserver);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The _converter_path extra is applied only on a fresh start; after a state save the
        // rootDir flag is true and the extra is ignored.
        String doc = null == savedInstanceState || !savedInstanceState.getBoolean(rootDir, false)
                ? getIntent().getStringExtra("_converter_path") : null;
        if (!TextUtils.isEmpty(doc)) {
            if (rootPath == null) {
                rootPath = AppContext.getRootPath();
            }
            // Walks the target path one segment at a time below rootPath and pushes a PathNode for
            // each prefix that is a folder. For rootPath /sdcard and /sdcard/Download/a/x.pdf the
            // segments are "", Download, a and x.pdf: the empty one is skipped, /sdcard/Download
            // and /sdcard/Download/a are appended, and the file is not.
            StringBuilder paths = new StringBuilder(rootPath);
            String subPath = doc.replace(rootPath, "");
            String[] items = subPath.split(File.separator);
            for (String item : items) {
                if (!TextUtils.isEmpty(item)) {
                    paths.append(File.separator);
                    paths.append(item);
                    if (new File(paths.toString()).isDirectory()) {
                        // A root node is created first if none is current yet, so append has a
                        // node to extend.
                        if (getPathViewModel().currentPath.get() == null) {
                            getPathViewModel().currentPath.set(new PhoneDocumentViewModel.PathNode(null, null, rootPath));
                        }
                        getPathViewModel().currentPath.set(PhoneDocumentViewModel.PathNode.append(getPathViewModel().currentPath.get(), paths.toString()));
                    }
                }
            }
            // Reloads shortly after the walk so the list shows the deepest folder reached.
            MainHandler.getInstance().postDelayed(this::refreshPage, 200);
        }
        MainHandler.getInstance().postDelayed(this::checkAndRequestPermissions, 400);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration that initLayout makes only in choose mode.
        if (chooseMode) {
            adapter.unregisterAdapterDataObserver(selectionObserver);
        }
        if (pathCallback != null && pathModel != null) {
            pathModel.currentPath.removeOnPropertyChangedCallback(pathCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (browseModel != null) {
            // Reloads the current folder on every resume once browseModel exists.
            refreshPage();
        }
        AnalyticsReporter.getInstance().reportPage(this, 22365);
    }

    @Override
    protected void saveCustomState(Bundle outState, PersistableBundle persistentState) {
        super.saveCustomState(outState, persistentState);
        // Flags the saved state so onCreate skips the _converter_path extra when the activity is
        // recreated.
        outState.putBoolean(rootDir, true);
    }

}
