/*
 * Binds one file row of a document list and turns its clicks into actions: opening the file in a
 * reader or tool, starting a conversion, sharing it, or toggling its selection. setItem supplies
 * the row's FileNode and view binding, then bind fills in the text and icon and attaches one of
 * the click listeners held as fields. Each listener reads the item field when the click happens,
 * so the binder acts on whichever item was set last. The row, cloud, long-press and more listeners
 * ignore clicks unless the adapter's activity is present and options.isAutoRefresh() is true. A
 * conversion goes through a popup kept in the dialog field, which openConvertStatus dismisses once
 * the status screen has been launched.
 */
package cn.norvavio.pdf.document.fileBrowse.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Md5Util;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.CheckableItemBinding;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.document.convert.DemoFileChecker;
import cn.norvavio.pdf.document.entites.CloudFileNode;
import cn.norvavio.pdf.document.entites.ConvertTypes;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.entites.TempFileEntry;
import cn.norvavio.pdf.document.fileBrowse.FavoriteSelectable;
import cn.norvavio.pdf.document.fileBrowse.convert.ConvertPopup;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.fileBrowse.viewmodel.BrowseViewModel;
import cn.norvavio.pdf.document.radar.FilePathUtil;
import cn.norvavio.pdf.document.shares.ConvertShareActivity;
import cn.norvavio.pdf.document.status.FileOpenHelper;
import cn.norvavio.pdf.document.tooldocument.DocumentOpener;
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentSourceTracker;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.utils.EditorPayHelper;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.MainPageEvents;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.config.AppPaths;
import cn.norvavio.pdf.share.converter.ConverterLauncher;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.external.ExternalFileOpener;
import cn.norvavio.pdf.share.subscription.SubscriptionHelper;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;
import cn.norvavio.pdf.share.util.ActionUtils;
import cn.norvavio.pdf.share.util.AppInfo;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ResultCallback;
import cn.norvavio.pdf.share.util.ShareUtils;
import cn.norvavio.pdf.share.util.TimeUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.google.gson.Gson;
import com.norvavio.pdf.database.ConverterItemDao;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Binds a single file row and handles its click actions.
 */
public final class FileItemBinder {
    private static String lastAction = "";
    /**
     * Popup created by handleConvertClick and kept here so openConvertStatus can dismiss it after
     * navigating; it stays null until the first convert click.
     */
    private Dialog dialog;
    private final BaseDocumentAdapter adapter;
    /**
     * Row data and views, replaced through setItem before each bind; the listeners below read
     * these fields at click time instead of capturing them.
     */
    private FileNode item;
    private CheckableItemBinding itemBinding;
    private final String convertMethod;
    private final BrowseOptions options;

    private BrowseViewModel controller;

    /**
     * Selection toggle used while the list is selectable: it adds or removes the path in the
     * adapter's selection, then sets the item's flag from adapter.hasPath, so the flag always
     * follows the adapter's set rather than its own previous value.
     */
    private SingleClickListener selectClickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(final View v) {
            FavoriteSelectable favoriteSelectable = (FavoriteSelectable) item;
            String path = item.getPath();
            if (favoriteSelectable.isSelected()) {
                adapter.removeSelectedPath(path);
            } else {
                adapter.addSelectedPath(path);
            }
            favoriteSelectable.setSelected(adapter.hasPath(path));
            // The position is looked up in group 99, the same group passed to
            // notifyGroupItemChanged, so the toggled row is refreshed in place.
            final int pos = adapter.getGroupItems(99).indexOf(item);
            adapter.notifyGroupItemChanged(99, pos, null);
        }
    };

    /**
     * Shared open path for tool lists and cloud rows: a list whose options name "Convert" shows
     * the conversion popup, and any other name goes through handleOpenClick; a null view is
     * ignored.
     */
    private ResultCallback<View> openClickListener = new ResultCallback<View>() {
        @Override
        public void onResult(@Nullable View openView) {
            if (openView == null) return;

            if ("Convert".equals(options.getAppName())) {
                handleConvertClick(openView);
            } else {
                handleOpenClick(openView);
            }
            lastAction = "";
        }
    };

    private SingleClickListener cloudOpenClickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View openOrShareView) {
            if (!options.isAutoRefresh()) return;

            // A cloud row opens only when its local copy exists at the item's path and no download
            // is running; otherwise the click does nothing.
            if (adapter.activity != null && FileUtil2.exists(item.getPath())) {
                if (!((CloudFileNode) item).getDownloading()) {
                    openClickListener.onResult(openOrShareView);
                }
            }
        }
    };

    private SingleClickListener itemClickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View openView) {
            if (!options.isAutoRefresh()) return;

            if (adapter.activity != null) {
                // The launching intent decides the action: "pdf2image" starts image conversion
                // directly, and anything else, including a missing extra, opens the converter type
                // chooser.
                String method = adapter.activity.getIntent().getStringExtra("_converter_method");
                if ("pdf2image".equals(method)) {
                    PropertyStore.getInstance().runTask(
                            new DatabaseTask<ConverterItem>(true) {
                                @Override
                                public void forResult(PropertyStore propertyStore, ConverterItem result) {
                                    // With no matching record the result is null, and the
                                    // conversion is started as not cloud.
                                    ConverterLauncher.convertPdfToImage(adapter.activity,
                                            item.getPath(), result != null ? result.getIsCloud() : false);
                                }

                                @Override
                                public ConverterItem runForResult(PropertyStore propertyStore) {
                                    // The stored source path is compared against the JSON encoding
                                    // of the item's path, which includes the surrounding quotes,
                                    // so a path a/b.pdf is matched as "a/b.pdf" with the quotes;
                                    // the method must match too.
                                    return propertyStore.getConverterItemDao().queryBuilder()
                                            .where(ConverterItemDao.Properties.SrcFilePath.eq(
                                                    new Gson().toJson(item.getPath())))
                                            .where(ConverterItemDao.Properties.Method.eq(method))
                                            .unique();
                                }
                            });
                } else {
                    Bundle args = new Bundle();
                    args.putString("item", "fileclick_btn");
                    args.putString("action", "click");
                    args.putString("refer", options.getRefer());
                    args.putString("number", "");
                    args.putString("format", FileUtil2.getExtension(item.getPath()));
                    // The analytics event identifies the file by an MD5 of its full path, not by
                    // the path itself.
                    String md5 = Md5Util.md5(item.getPath());
                    args.putString("file_md5", md5);
                    Analytics.sendEvent("file_click", args);
                    ConverterLauncher.showConverterTypeChooser(adapter.activity,
                            item.getPath(), options.getRefer(), options.getReferDetail());
                }
            }
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves the long press unconsumed, so a missing activity, a disabled
            // list or the sample file gets no share screen.
            if (adapter.activity == null) {
                return false;
            }

            if (!options.isAutoRefresh()) {
                return false;
            }

            if (DemoFileChecker.isDemoFile(view.getContext(), new File(item.getPath()))) {
                return false;
            }

            if (options.isEnabled()) {
                String documentUri = ExternalFileOpener.getDocumentUri(adapter.activity.getApplicationContext(), item.getPath());
                // An empty document URI string is passed as a null Uri rather than parsed.
                ConvertShareActivity.start(view.getContext(),
                        item.getPath(), documentUri.isEmpty() ? null : Uri.parse(documentUri), "", "");
            }
            // The press is consumed even when options.isEnabled() is false, but bind only attaches
            // this listener when it is true.
            return true;
        }
    };

    private View.OnClickListener moreClickListener = new SingleClickListener() {

        // Source tracking runs asynchronously and does not delay the menu. The direct-share,
        // fill-document and quick-share variants go straight to shareOrReadFile; other builds
        // route to the share screen with the path, size and document URI, sliding in from the
        // bottom.
        private void showMoreMenu(View moreView) {
            ShareUtils.requestAsync(item.getPath(), (s) ->
                    DocumentSourceTracker.trackListMoreClick("more_btn", s, ""));

            if (DeviceUtil.isDirectShareVariant(moreView.getContext()) ||
                    DeviceUtil.isFillDocumentVariant(moreView.getContext()) ||
                    DeviceUtil.isQuickShareVariant(moreView.getContext())) {
                shareOrReadFile(moreView.getContext());
            } else {
                String documentUri = ExternalFileOpener.getDocumentUri(adapter.activity.getApplicationContext(), item.getPath());
                long fileSize = item.getSize();
                ARouter.getInstance().build("/converter/main/shareActivity")
                        .withTransition(R.anim.activity_bottom_enter, -1)
                        .withString("file_full_path", item.getPath())
                        .withLong("file_size", fileSize)
                        .withParcelable("file_full_document_path", documentUri.isEmpty() ? null : Uri.parse(documentUri))
                        .navigation(adapter.activity);
            }

            lastAction = "";

        }

        @Override
        public void onSingleClick(final View moreView) {
            if (adapter.activity == null) {
                return;
            }

            if (!options.isAutoRefresh()) {
                return;
            }

            showMoreMenu(moreView);
        }
    };

    /**
     * The constructor reads the activity's intent, so adapter.activity must be non-null when the
     * binder is created; convertMethod is null when the "_converter_method" extra is absent.
     */
    FileItemBinder(BaseDocumentAdapter adapter, BrowseOptions options, BrowseViewModel controller) {
        this.adapter = adapter;
        this.convertMethod = adapter.activity.getIntent().getStringExtra("_converter_method");
        this.options = options;
        this.controller = controller;
    }

    private String buildSubtitle() {
        String timeText = TimeUtil.formatTime(item.getModifyDate());
        String specialFolder = item.getSpecialFolder();
        // Combines the formatted modify time and the item's special folder through a string
        // resource; bind shows the result in mTitleText.
        return adapter.activity.getResources().getString(R.string.home_file_radar_from, timeText, specialFolder);
    }

    @DrawableRes
    private int getFileIconRes(String filePath) {
        // The type is decided from the share-path form of the given name, not from file content;
        // anything that is not Word, PowerPoint or Excel gets the PDF icon, or the fill-document
        // icon in that app variant.
        String sharePath = FilePathUtil.toSharePathOf(filePath);
        if (ConvertTypes.isWord(sharePath)) {
            return R.drawable.pdf_icon_word;
        } else if (ConvertTypes.isPpt(sharePath)) {
            return R.drawable.pdf_icon_ppt;
        } else if (ConvertTypes.isExcel(sharePath)) {
            return R.drawable.pdf_icon_excel;
        } else {
            return DeviceUtil.isFillDocumentVariant(AppContextHolder.getContext())
                    ? R.drawable.fill_document_icon : R.drawable.pdf_icon_pdf;
        }
    }

    /**
     * Returns the item's name with every case-insensitive occurrence of the search keyword
     * coloured with the accent colour; an empty keyword or no occurrence returns the plain name.
     */
    private Spanned buildHighlightedName() {
        SpannableString title = new SpannableString(item.getName());
        String searchKey = options.getKeyword();
        if (TextUtils.isEmpty(searchKey)) {
            return title;
        }

        String nameStr = item.getName().toLowerCase();
        searchKey = searchKey.toLowerCase();
        SpannableString str = new SpannableString(nameStr);
        if (!nameStr.contains(searchKey)) {
            return title;
        }

        // Pattern.quote makes characters such as "." in the keyword match literally. Positions
        // come from the lowercased copy but the spans go on the original-case title: "Report.pdf"
        // with keyword "PORT" matches at 2 to 6 and colours "port".
        Pattern pattern = Pattern.compile(Pattern.quote(searchKey), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(adapter.activity.getResources().getColor(R.color.colorAccent));
            title.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return title;
    }

    private void openConvertStatus(Activity activity, String method,
                                   String path, String refer, String referDetail) {
        // A temporary entry is converted from its temp copy rather than from the listed path.
        String filePath = this.item instanceof TempFileEntry ? ((TempFileEntry) this.item).getTempPath() : path;
        // When billing is off and the method has a payment status, the launch is wrapped in
        // runIfVip; otherwise the status screen opens at once.
        if (!Billing.isBillingEnabled() &&
                EditorPayHelper.getInstance().isPaymentStatusAvailable(EditorPayHelper.getStatusByFunction(method))) {
            SubscriptionHelper.runIfVip(adapter.activity, false,
                    new Runnable() {
                        @Override
                        public void run() {
                            // VIP status is checked again inside the callback, so a user who does
                            // not become VIP stays on the popup and nothing is launched.
                            if (SubscriptionHelper.isVip(adapter.activity)) {
                                // The status screen is opened for a result with request code 16,
                                // so its result comes back to the given activity.
                                ARouter.getInstance()
                                        .build("/editor/tool/convert/statusActivity")
                                        .withString("convert_method_key", method)
                                        .withString("convert_file_key", filePath)
                                        .withString("pdf_refer", refer)
                                        .withString("pdf_refer_detail", referDetail)
                                        .navigation(activity, 16);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }, "convert_submit");
        } else {
            ARouter.getInstance()
                    .build("/editor/tool/convert/statusActivity")
                    .withString("convert_method_key", method)
                    .withString("convert_file_key", filePath)
                    .withString("pdf_refer", refer)
                    .withString("pdf_refer_detail", referDetail)
                    .navigation(activity, 16);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }


    private void handleConvertClick(View openView) {
        // Before the popup, a path that cannot be reached without storage permission triggers the
        // permission request instead.
        if (FileOpenHelper.needsStoragePermission() && !FileUtil2.isAccessiblePath(item.getPath())) {
            FileOpenHelper.requestNotifyPermission(adapter.activity, options.getRefer());
            return;
        }

        dialog = ConvertPopup.createDialog(adapter.activity,
                item.getPath(),
                new ActionUtils.ActionCallback() {
                    @Override
                    public void onAction(final String method) {
                        // A method without an available payment status requires a session; with no
                        // session a reminder dialog offers login, and both of its buttons log a
                        // convert_ops event naming the button, while the status screen is not
                        // opened.
                        if (!EditorPayHelper.getInstance().isPaymentStatusAvailable(EditorPayHelper.getStatusByFunction(method))) {
                            if (TextUtils.isEmpty(AccountPrefs.getInstance().getSessionId())) {
                                new CommonDialogBuilder(adapter.activity)
                                        .setTitle(R.string.public_reminder)
                                        .setMessage(R.string.public_reminder_convert_msg)
                                        .setNegativeButton(R.string.cloud_wps_cloud_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int index) {
                                                Bundle args = new Bundle();
                                                args.putString("item", "reminder_cancel_btn");
                                                args.putString("action", "click");
                                                args.putString("refer", options.getRefer());
                                                Analytics.sendEvent("convert_ops", args);
                                            }
                                        })
                                        .setPositiveButton(R.string.public_reminder_convert_login,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int index) {
                                                        AppInfo.login(adapter.activity);
                                                        Bundle args = new Bundle();
                                                        args.putString("item", "reminder_login_btn");
                                                        args.putString("action", "click");
                                                        args.putString("refer", options.getRefer());
                                                        Analytics.sendEvent("convert_ops", args);
                                                    }
                                                })
                                        .show();

                            } else {
                                openConvertStatus(adapter.activity, method,
                                        item.getPath(), options.getRefer(), options.getReferDetail());
                            }
                        } else {
                            openConvertStatus(adapter.activity, method,
                                    item.getPath(), options.getRefer(), options.getReferDetail());
                        }
                    }
                }, options.getRefer());
        // The popup is shown only when createDialog returned one.
        if (dialog != null) {
            dialog.show();
        }
    }

    private void handleOpenClick(View openView) {
        // Only names that map to a PDF are opened here; any other file type makes the click do
        // nothing.
        boolean isPdfRelated = ConvertTypes.isPdf(FilePathUtil.toSharePathOf(item.getName()));
        if (!isPdfRelated) {
            return;
        }

        String refer = options.getRefer();
        String referDetail = options.getReferDetail();
        boolean isFileExisted = FileUtil2.exists(item.getPath());
        if (isFileExisted) {
            if (FileOpenHelper.needsStoragePermission() && !FileUtil2.isAccessiblePath(item.getPath())) {
                FileOpenHelper.requestNotifyPermission(adapter.activity, options.getRefer());
                return;
            }
            if (TextUtils.isEmpty(options.getAppName())) {
                // A file on external storage with no granted storage-permission URI sends the user
                // to the permission screen instead of the reader.
                if (!TextUtils.isEmpty(item.getPath()) && ExternalFileOpener.isExternalStorageFile(new File(item.getPath()))
                        && ExternalFileOpener.getStoragePermissionUri(itemBinding.getRoot().getContext().getApplicationContext()) == null) {
                    ExternalPermissionActivity.start(itemBinding.getRoot().getContext().getApplicationContext());
                    return;
                }

                // Home-page opens log an extra main-page click before routing to the reader.
                if (refer != null && refer.equals("main_home")) {
                    MainPageEvents.logMainPageClick("main_file_btn");
                }

                RecentReadingManager.routeToPdfReader(true, item.getPath(), adapter.activity,
                        refer, referDetail);
            } else {
                // From "main_add", the file is copied into the new-file directory under the
                // untitled PDF name and the new-page editor opens on the copy, then the host
                // activity finishes; any exception in these steps is swallowed, so the click can
                // stop part way with no message.
                if (!TextUtils.isEmpty(refer) && refer.equals("main_add")) {
                    try {
                        File targetPdf = new File(AppPaths.newFileDir, ResourceUtils.getString(R.string.pdf_name_untitled) + ".pdf");
                        FileUtil2.prepareTargetFile(targetPdf.getPath());
                        FileUtil2.copyFile(item.getFile(), targetPdf);
                        ARouter.getInstance()
                                .build("/editor/newPdfPage/pathActivity")
                                .withString("save_new_page_path", targetPdf.getPath())
                                .withString("new_from_key", "fromlocal")
                                .withString("pdf_refer", refer)
                                .withString("pdf_refer_detail", referDetail)
                                .navigation(openView.getContext());
                        if (openView.getContext() instanceof Activity) {
                            ((Activity) openView.getContext()).finish();
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    // Any other tool list hands the file to DocumentOpener, keyed by the tool name
                    // from the options.
                    DocumentOpener.getInstance().openByType(options.getAppName(),
                            openView.getContext(), new File(item.getPath()), refer, referDetail);
                }
            }
        } else {
            // A missing file shows the deleted-file toast and routes the item to the reader with
            // false as the first argument.
            ToastUtil.show(adapter.activity, R.string.home_file_delete);
            RecentReadingManager.routeToReader(false, item, adapter.activity);
        }

    }

    /**
     * Opens the share screen for the file; a temporary entry counts as present even if its path no
     * longer exists, while any other missing file gets the toast and the reader route.
     */
    private void shareOrReadFile(Context context) {
        String documentUri = ExternalFileOpener.getDocumentUri(adapter.activity.getApplicationContext(), item.getPath());
        boolean isDocumentExisted = FileUtil2.exists(item.getPath()) || item instanceof TempFileEntry;
        if (isDocumentExisted) {
            ConvertShareActivity.start(adapter.activity,
                    item.getPath(), documentUri.isEmpty() ? null : Uri.parse(documentUri), "", "");
        } else {
            ToastUtil.show(context, R.string.home_file_delete);
            RecentReadingManager.routeToReader(false, item, adapter.activity);
        }
        // A cancel motion event dispatched through the window ends any touch sequence still in
        // progress on the list after the screen change.
        adapter.activity.getWindow().superDispatchTouchEvent(
                MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    /**
     * setItem must have been called first; bind reads both the item and the binding without
     * checks.
     */
    void bind() {
        itemBinding.mTitleText.setText(buildSubtitle());
        itemBinding.mContentRow.setVisibility(View.GONE);
        Spanned displayTitle = buildHighlightedName();
        // The sample file always shows the fixed sample name, which drops any keyword
        // highlighting.
        if (DemoFileChecker.isDemoFile(AppContextHolder.getContext(), item.getFile())) {
            displayTitle = new SpannableString(ResourceUtils.getString(R.string.sample_pdf_name));
        }

        itemBinding.mSubtitleText.setText(displayTitle);
        // The icon is chosen from the item's name, so a file's extension alone decides it.
        itemBinding.mIcon.setImageResource(getFileIconRes(item.getName()));

        // When selection is off, this branch hides the checkbox; a cloud file row opens its
        // downloaded copy and any other row takes the same click action as a plain row.
        if (item instanceof FavoriteSelectable) {
            FavoriteSelectable favoriteSelectable = (FavoriteSelectable) item;
            if (options.isSelectable()) {
                itemBinding.mCheckBox.setVisibility(View.VISIBLE);
                itemBinding.mCheckBox.setChecked(favoriteSelectable.isSelected());
                itemBinding.getRoot().setOnClickListener(selectClickListener);
            } else {
                itemBinding.mCheckBox.setVisibility(View.GONE);
                itemBinding.getRoot().setOnClickListener(item instanceof CloudFileNode ? cloudOpenClickListener
                        : (TextUtils.isEmpty(options.getAppName())
                        ? itemClickListener : openView -> openClickListener.onResult(openView)));
            }
        } else {
            itemBinding.mCheckBox.setVisibility(View.GONE);
            // A tool's list (its options name the tool) opens the file with that tool; any other
            // list opens the conversion type chooser.
            itemBinding.getRoot().setOnClickListener(TextUtils.isEmpty(options.getAppName())
                    ? itemClickListener : openView -> openClickListener.onResult(openView));
            // Long press is offered only for rows that are not selectable items and only when the
            // options are enabled; setting null removes a listener left from an earlier bind of
            // the same view.
            if (options.isEnabled()) {
                itemBinding.getRoot().setOnLongClickListener(itemLongClickListener);
            } else {
                itemBinding.getRoot().setOnLongClickListener(null);
            }
        }
    }

    /**
     * Stores the row's data and views; call it before bind and whenever the view is reused for
     * another item.
     */
    public void setItem(FileNode item, CheckableItemBinding binding) {
        this.item = item;
        this.itemBinding = binding;
    }
}
