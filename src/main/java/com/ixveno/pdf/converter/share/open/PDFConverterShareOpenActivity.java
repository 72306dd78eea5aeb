/*
 * Shows a bottom sheet after a conversion that lets the user send the output to an installed app,
 * open the full share dialog, rename or delete it, or report a poor result. contentLayout checks
 * the intent extras and then either builds a bare ConverterItem (no method) or looks one up in the
 * database by the Gson JSON of the source paths plus the method, and passes it to setupContent.
 * setupContent creates the ConvertResultViewModel that the grid adapter, the option rows and the
 * share dialogs all share. When its finished flag changes, the sheet closes and returns
 * resultCode, plus the method and source paths unless cancelled. The static helpers let other
 * screens open this sheet through ARouter, or open or share a finished result without it.
 */
package com.ixveno.pdf.converter.share.open;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.entites.ConvertTypes;
import cn.norvavio.pdf.share.analytics.ConvertReporter;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;
import cn.norvavio.pdf.share.ui.widgets.sharing.ShareDialog;
import cn.norvavio.pdf.share.ui.widgets.sharing.menu.MenuItemData;
import cn.norvavio.pdf.share.ui.widgets.sharing.provider.FileUriProvider;
import cn.norvavio.pdf.share.ui.widgets.share.view.ShareDialogView;
import cn.norvavio.pdf.share.util.AppLauncher;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.feedbackproblem.AboutFeedBackProblemActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixveno.pdf.converter.binding.ConverterOpenBase;
import com.ixveno.pdf.converter.convert.ConvertItemStatus;
import com.paytm.pgsdk.R;
import com.norvavio.pdf.database.ConverterItemDao;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@Route(path = "/converter/main/shareOpenActivity")
public final class PDFConverterShareOpenActivity extends BaseBottomSheetActivity {
    private final String tag = PDFConverterShareOpenActivity.class.getSimpleName();

    /**
     * Set once in setupContent; the adapter, the option rows and the share dialog handlers all
     * read and write this same instance.
     */
    private ConvertResultViewModel viewModel;

    @Override
    protected boolean canDismiss() {
        // Dismissal is allowed only while canOperate is true; the "more" target sets it false, and
        // it goes back to true when the share dialog is cancelled or finished changes.
        return viewModel.canOperate.get();
    }

    @Override
    protected void contentLayout(View contentView) {
        // Both keys must be present even if the method value is empty; without either, the sheet
        // closes at once.
        if (!getIntent().hasExtra("_converter_method") || !getIntent().hasExtra("_converter_path")) {
            Logger.log(tag, "Has no params");
            finish();
            return;
        }
        ArrayList<String> paths = getIntent().getStringArrayListExtra("_converter_path");
        // pdf2image rejects a null or empty path list; other methods require at least one path.
        if ("pdf2image".equals(getConverterMethod())) {
            if (paths == null || paths.isEmpty()) {
                Logger.log(tag, "Method is pdf2image but file is empty: " + (paths == null ? "null" : paths.size()));
                finish();
                return;
            }
        } else {
            if (paths.size() < 1) {
                Logger.log(tag, "Error size: " + paths.size());
                finish();
                return;
            }
        }
        final ConverterOpenBase binding = DataBindingUtil.bind(contentView);

        // A null binding leaves the sheet open with no content set up.
        if (binding == null) {
            return;
        }
        // With no method there is no database record to match, so a bare item is built whose only
        // target is the first path, and the sheet works on that file directly.
        if (TextUtils.isEmpty(getConverterMethod())) {
            ConverterItem converterItem = new ConverterItem();
            converterItem.setTargetFilePaths(paths.get(0));
            setupContent(binding, converterItem);
            return;
        }
        // The record is matched on the source list serialised with Gson plus the method; for
        // example paths [a.pdf] become the string ["a.pdf"], which has to equal the stored column,
        // order included.
        PropertyStore.getInstance().runTask(new DatabaseTask<ConverterItem>() {
            @Override
            public ConverterItem runForResult(PropertyStore store) {
                return store.getConverterItemDao().queryBuilder()
                        .where(ConverterItemDao.Properties.SrcFilePath.eq(new Gson().toJson(paths)))
                        .where(ConverterItemDao.Properties.Method.eq(getConverterMethod()))
                        .unique();
            }

            @Override
            public void forResult(PropertyStore store, ConverterItem item) {
                super.forResult(store, item);
                // The item must exist, hold the state Integer.MIN_VALUE and have both source and
                // target paths; any other result is logged and the sheet closes.
                if (item == null || item.getState().intValue() != -2147483648 || item.getSrcFilePaths().isEmpty() || item.getTargetFilePaths().isEmpty()) {
                    Logger.log(tag, "Can't find the item: " + paths + " --->>> " + getConverterMethod());
                    finish();
                    return;
                }
                setupContent(binding, item);
            }
        });
    }

    private void setupContent(final ConverterOpenBase binding, final ConverterItem item) {
        // With no output files there is nothing to share, so the sheet is hidden before any views
        // are set up.
        if (item.getTargetFilePaths().isEmpty()) {
            setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
            return;
        }
        // The view model is created before the binding, the finished callback and the option rows
        // use it, and before the adapter binds its first row.
        AppListAdapter adapter = new AppListAdapter(this);
        viewModel = new ConvertResultViewModel(getApplication(), item, getConverterFrom());
        binding.setViewModel(viewModel);
        binding.list.setHorizontalScrollBarEnabled(true);
        // Share targets are laid out five to a row.
        binding.list.setLayoutManager(new GridLayoutManager(this, 5));
        binding.list.setAdapter(adapter);
        // Any change to finished ends the sheet: dismissal is re-enabled, and unless resultCode is
        // RESULT_CANCELED the method and source paths are returned under the convert_action keys.
        viewModel.finished.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                viewModel.canOperate.set(true);
                if (viewModel.resultCode != Activity.RESULT_CANCELED) {
                    Intent result = new Intent();
                    result.putExtra("convert_action_method_key", item.getMethod());
                    result.putStringArrayListExtra("convert_action_path_key", item.getSrcFilePaths());
                    setResult(viewModel.resultCode, result);
                    closeSheetWithResult(viewModel.resultCode, null, result);
                } else {
                    // A cancelled result carries no data.
                    setResult(viewModel.resultCode);
                    closeSheetWithResult(false, null, null);
                }
            }
        });
        // Each option row is a text row followed by a divider appended to the footer, so rows show
        // in call order: rename, delete, then the optional feedback row.
        addOptionRow(binding.footer, R.string.pdf_convert_action_rename, new SingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                viewModel.showRenameDialog(view);
                setSheetState(BottomSheetBehavior.STATE_HIDDEN, false);
            }
        });
        addOptionRow(binding.footer, R.string.pdf_convert_action_delete, new SingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                viewModel.showDeleteDialog(view);
                setSheetState(BottomSheetBehavior.STATE_HIDDEN, false);
            }
        });
        // The feedback row appears only for a non-empty method other than pdf2image or image2pdf,
        // and only for items that are not cloud conversions.
        if (!(TextUtils.isEmpty(item.getMethod()) || TextUtils.equals(item.getMethod(), "pdf2image")
                || TextUtils.equals(item.getMethod(), "image2pdf") || item.getIsCloud())) {
            addOptionRow(binding.footer, R.string.pdf_converter_common_status_incorrect_text, new SingleClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    // The source file's existence is checked again at click time; if it is gone, a
                    // toast replaces the feedback screen.
                    ConvertItemStatus.checkSingleSrcExists(item);
                    if (!item.isExist()) {
                        ToastUtil.showToast(view.getContext(), view.getResources().getString(R.string.pdf_convert_feedback_src_lost));
                    } else {
                        ConvertReporter.getInstance().reportFeedbackPoorConversion(73);
                        // getSingleSourceFile gives null when the item has zero or several
                        // sources, and that null is passed on here.
                        ConvertItemStatus.buildFeedbackInfo(getSingleSourceFile(item), item);
                        AboutFeedBackProblemActivity.start((Activity) view.getContext(), null, "share_feedback");
                    }
                    setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
                }
            });
        }
        // The adapter's list is cleared before it is refilled from the view model's share targets,
        // so a repeated setup can't leave duplicate rows.
        adapter.resolveInfos.clear();
        adapter.resolveInfos.addAll(viewModel.getShareTargets(this));
        adapter.notifyDataSetChanged();
    }

    private void onShareItemSelected(MenuItemData menuItemData) {
        // Choosing a target in the full share dialog only reports that target's name; the dialog
        // does the sharing itself.
        viewModel.reportShareClick(menuItemData.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_converter_item_share;
    }

    private void onShareDialogCancel(DialogInterface dialog) {
        // Cancelling the full share dialog re-enables dismissal and hides the sheet.
        viewModel.canOperate.set(true);
        setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
    }

    /**
     * Shares one file through the share view; the share intent and the target list are both built
     * from the file's suffix, and the view is tagged share_open.
     */
    private static void shareFile(final Context context, final String path) {
        ShareDialogView dialogView = new ShareDialogView(context,
                ShareDialog.createShareIntent(path, ConvertTypes.getSuffix(path)),
                Collections.singletonList(new File(path)),
                ShareDialog.queryShareTargets(context, path, ConvertTypes.getSuffix(path)),
                Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, "share_open");
        dialogView.show();
    }

    private void showShareDialog() {
        ShareDialog.ShareDialogBuilder builder = new ShareDialog.ShareDialogBuilder(this);
        if ("pdf2image".equals(getConverterMethod())) {
            List<File> files = new ArrayList<>();
            for (String item : viewModel.converterItem.getTargetFilePaths()) {
                files.add(new File(item));
            }
            builder.setFiles(files);
            builder.setMimeType("image/*");
        } else {
            String target = viewModel.converterItem.getTargetFilePaths().get(0);
            builder.setMimeType(ConvertTypes.getSuffix(target));
            builder.setFile(new File(target));
        }
        Dialog shareDialog = builder.setCancelable(false).build().create("share_share");
        // When no dialog can be built, a warning toast is shown and the sheet ends as cancelled
        // through the finished callback.
        if (shareDialog == null) {
            ToastUtil.showToastRes(this, R.string.public_warnning_no_sdcard_hint);
            viewModel.resultCode = Activity.RESULT_CANCELED;
            viewModel.finished.set(true);
        } else {
            ShareDialogView shareView = (ShareDialogView) shareDialog;
            // Dismissing the dialog schedules a back press, cancelling it hides the sheet, and
            // selecting an item only reports it.
            shareView.setDismissListener(this::scheduleBackPress);
            shareView.setCancelListener(this::onShareDialogCancel);
            shareView.setOnItemSelectedListener(this::onShareItemSelected);
        }
    }

    private void scheduleBackPress(DialogInterface dialog) {
        // The back press is posted through MainHandler 200 ms later instead of running inside the
        // dialog's dismiss callback.
        MainHandler.getInstance().postDelayed(this::onBackPressed, 200);
    }

    /**
     * Targets the chosen app's activity directly, attaches the output files as URIs and wraps the
     * intent in a chooser with an empty title.
     */
    private void shareToApp(Context context, ResolveInfo resolve) {
        ArrayList<String> files = viewModel.converterItem.getTargetFilePaths();
        Intent intent = viewModel.buildShareIntent(false);
        String pkg = resolve.activityInfo.packageName;
        String cls = resolve.activityInfo.name;
        intent.setClassName(pkg, cls);
        String key;
        // The URI key is the package name only when both the package and the activity equal the
        // two fixed strings, ignoring case; every other target uses share_other.
        if (!"com.tencent.mobileqq".equalsIgnoreCase(pkg)
                || !"com.tencent.mobileqq.activity.JumpActivity".equalsIgnoreCase(cls)) {
            key = "share_other";
        } else {
            key = "com.tencent.mobileqq";
        }
        // Several outputs go as an EXTRA_STREAM list, so three target files give a list of three
        // URIs; a single output goes as one URI.
        if (files.size() > 1) {
            ArrayList<Uri> uris = new ArrayList<>(files.size());
            for (String file : files) {
                uris.add(FileUriProvider.getUri(new File(file), key));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            String path = files.get(0);
            Uri uri = FileUriProvider.getUri(new File(path), key);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        context.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * Grid adapter over the resolved share targets; setupContent fills resolveInfos, and each row
     * either opens the full dialog or shares to one app.
     */
    class AppListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        Context context;
        final int itemHeight = 300;
        List<ResolveInfo> resolveInfos = new ArrayList<>();

        AppListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
            final ResolveInfo resolveInfo = resolveInfos.get(position);
            // A target with neither activityInfo nor resolvePackageName is disabled and gets no
            // new listener.
            if (resolveInfo.activityInfo != null || resolveInfo.resolvePackageName != null) {
                SingleClickListener clickListener;
                // The "more" entry shows a fixed icon and label, blocks dismissal, hides the sheet
                // and opens the full share dialog.
                if (viewModel.isMoreTarget(resolveInfo)) {
                    holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.pdf_converter_share_more));
                    holder.titleView.setText(R.string.public_share_more_app);
                    clickListener = new SingleClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                            viewModel.canOperate.set(false);
                            setSheetState(BottomSheetBehavior.STATE_HIDDEN, false);
                            showShareDialog();
                        }
                    };
                } else {
                    holder.iconView.setImageDrawable(resolveInfo.loadIcon(context.getPackageManager()));
                    holder.titleView.setText(resolveInfo.loadLabel(context.getPackageManager()));
                    clickListener = new SingleClickListener() {
                        private void launch(ResolveInfo resolveInfo) {
                            shareToApp(context, resolveInfo);
                        }

                        @Override
                        protected void onSingleClick(View v) {
                            // A direct app target first ends the sheet as cancelled, so no result
                            // data is returned, then launches the share 300 ms later from the
                            // clicked view and reports the shown label.
                            viewModel.resultCode = Activity.RESULT_CANCELED;
                            viewModel.finished.set(true);
                            v.postDelayed(() -> launch(resolveInfo), 300);
                            viewModel.reportExportClick(holder.titleView.getText().toString());
                        }
                    };
                }
                holder.itemView.setEnabled(true);
                holder.itemView.setOnClickListener(clickListener);
            } else {
                holder.itemView.setEnabled(false);
            }
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with no parent means the item layout's root layout attributes are not
            // applied.
            return new ItemViewHolder(View.inflate(context, R.layout.pdf_converter_view_item_share, null));
        }

        @Override
        public int getItemCount() {
            return resolveInfos.size();
        }
    }

    /**
     * Caches the title and icon views of one grid item, so binding does no lookups.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView iconView;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text);
            iconView = itemView.findViewById(R.id.icon);
        }
    }

    /**
     * A null path or a name without an extension does nothing. Non-PDF files are shared at once; a
     * PDF is left alone when AppLauncher.canOpenWith returns true, and otherwise a menu offers a
     * fixed editor package (left) or sharing (right).
     */
    public static void openOrShareFile(final Context context, final String path, final String campaign) {
        if (path == null) {
            return;
        }
        String ext = FileUtil2.getExtension(path);
        if (TextUtils.isEmpty(ext)) {
            return;
        }
        if ("pdf".equalsIgnoreCase(ext)) {
            if (!AppLauncher.canOpenWith(context, path)) {
                final ShareMenuDialog shareMenuDialog = new ShareMenuDialog(context);
                shareMenuDialog.setListener(new ShareMenuDialog.ActionListener() {
                    @Override
                    public void onRight() {
                        shareFile(context, path);
                    }

                    @Override
                    public void onLeft() {
                        // The campaign passed in is forwarded with a fixed utm_source when the
                        // editor package is opened.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("utm_source", "pdfconverter");
                        params.put("utm_campaign", campaign);
                        AppLauncher.openApp(context, "com.ixveno.pdf.editor", params);
                    }
                });
                shareMenuDialog.show();
            }
        } else {
            shareFile(context, path);
        }
    }

    /**
     * Looks up the finished record the same way contentLayout does and hands its first target to
     * openOrShareFile; pdf2image returns at once, and method must not be null since equals is
     * called on it.
     */
    public static void openConvertedResult(final Context context, final ArrayList<String> paths, final String method, final String campaign) {
        if (method.equals("pdf2image")) {
            return;
        }
        PropertyStore.getInstance().runTask(new DatabaseTask<ConverterItem>() {
            @Override
            public ConverterItem runForResult(PropertyStore store) {
                return store.getConverterItemDao().queryBuilder()
                        .where(ConverterItemDao.Properties.SrcFilePath.eq(new Gson().toJson(paths)))
                        .where(ConverterItemDao.Properties.Method.eq(method))
                        .unique();
            }

            @Override
            public void forResult(PropertyStore store, ConverterItem item) {
                super.forResult(store, item);
                // A missed lookup is only logged, with the item's debug string when the item
                // exists; nothing is opened.
                if (item == null || item.getState().intValue() != -2147483648 || item.getSrcFilePaths().isEmpty() || item.getTargetFilePaths().isEmpty()) {
                    Logger.log("converter", "Can't find the item: " + paths + " --->>> " + method
                            + "\n" + (item == null ? "Item is null" : item.debugString()));
                    return;
                }
                openOrShareFile(context, item.getTargetFilePaths().get(0), campaign);
            }
        });
    }

    /**
     * Passes the caller's simple class name as the source, plus the method and the paths, plays
     * the sheet-in transition and returns a result to requestCode.
     */
    public static void startForResult(Activity activity, ArrayList<String> files, String method, int requestCode) {
        ARouter.getInstance().build("/converter/main/shareOpenActivity")
                .withTransition(R.anim.public_anim_bs_dialog_in, -1)
                .withString("_converter_from", activity.getClass().getSimpleName())
                .withString("_converter_method", method)
                .withStringArrayList("_converter_path", files)
                .navigation(activity, requestCode);
    }

    public static void start(Context context, ArrayList<String> files, String method) {
        // Sends the same route and extras as startForResult, but asks for no result.
        ARouter.getInstance().build("/converter/main/shareOpenActivity")
                .withTransition(R.anim.public_anim_bs_dialog_in, -1)
                .withString("_converter_from", context.getClass().getSimpleName())
                .withString("_converter_method", method)
                .withStringArrayList("_converter_path", files)
                .navigation(context);
    }

    /**
     * Appends one text row and then one divider, so every option is followed by a divider.
     */
    private void addOptionRow(ViewGroup root, @StringRes int id, SingleClickListener clickListener) {
        root.addView(createOptionView(id, clickListener));
        root.addView(createDividerView());
    }

    private String getConverterFrom() {
        return getIntent().getStringExtra("_converter_from");
    }

    private String getConverterMethod() {
        return getIntent().getStringExtra("_converter_method");
    }

    private File getSingleSourceFile(ConverterItem item) {
        ArrayList<String> srcFilePaths = item.getSrcFilePaths();
        // Only an item with exactly one source yields a file; a null, empty or multi-source list
        // gives null.
        if (srcFilePaths != null && srcFilePaths.size() == 1) {
            String filepath = srcFilePaths.get(0);
            return new File(filepath);
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected View createDividerView() {
        View divider = new View(this);
        // One pixel tall and full width, indented on the left by DensityUtil.dp(this, 20).
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        divider.setBackgroundColor(getResources().getColor(R.color.public_color_divider_default));
        params.setMargins(DensityUtil.dp(this, 20), 0, 0, 0);
        divider.setLayoutParams(params);
        return divider;
    }

    protected TextView createOptionView(@StringRes int titleId, SingleClickListener clickListener) {
        TextView view = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setBackgroundResource(R.drawable.pdf_converter_bg_for_option);
        view.setPadding(DensityUtil.dp(this, 20), DensityUtil.dp(this, 18),
                DensityUtil.dp(this, 20), DensityUtil.dp(this, 18));
        view.setTextColor(getResources().getColor(R.color.public_color_text_second));
        // The size is set in raw pixels, so the value from DensityUtil.dp is used as it is.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp(this, 14));
        view.setText(titleId);
        view.setLayoutParams(params);
        view.setOnClickListener(clickListener);
        return view;
    }
}
