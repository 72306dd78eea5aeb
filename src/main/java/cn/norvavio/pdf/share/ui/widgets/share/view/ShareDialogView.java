/*
 * initViews fills a four-column grid with one entry for each resolved target, built from the
 * activity's package, class, label and icon. A tap copies the stored share intent, points the copy
 * at that activity and starts it. It then notifies the item-selected listener and dismisses the
 * dialog. Of the constructor's arguments, only the intent, the targets, the background and the
 * text colour are kept.
 */
package cn.norvavio.pdf.share.ui.widgets.share.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.binding.ShareDialogLayoutBinding;
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.dialog2.BaseBindingDialog;
import cn.norvavio.pdf.share.ui.widgets.sharemenu.adapter.ShareMenuAdapter;
import cn.norvavio.pdf.share.ui.widgets.sharing.menu.MenuItemData;

import java.io.File;
import java.util.List;

/**
 * The dialog that shares files: the apps that take the share intent (which carries the files); a
 * tap sends the intent to that app and closes the dialog. Integer.MIN_VALUE for the background, text or divider colour
 * keeps the default look.
 */
public class ShareDialogView extends BaseBindingDialog<ShareDialogLayoutBinding> {

    /**
     * Kept without a target so that each tap starts from a fresh copy.
     */
    private final Intent shareIntent;
    private final List<ResolveInfo> targets;
    private final int background;
    private final int textColor;
    private OnItemSelectedListener itemSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected(MenuItemData item);
    }

    public ShareDialogView(Context context, Intent shareIntent, List<File> files, List<ResolveInfo> targets,
                           int background, int textColor, int dividerColor, String from) {
        super(context, R.style.ActionDialogStyle);
        this.shareIntent = shareIntent;
        this.targets = targets;
        this.background = background;
        this.textColor = textColor;
    }

    public Intent getShareIntent() {
        return shareIntent;
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_dialog_layout;
    }

    @Override
    protected void initViews() {
        if (background != Integer.MIN_VALUE) {
            // A drawable resource id, applied to both the content and the cancel view.
            binding.contentLayout.setBackgroundResource(background);
            binding.cancelView.setBackgroundResource(background);
        }
        if (textColor != Integer.MIN_VALUE) {
            binding.cancelView.setTextColor(textColor);
        }
        // The width returned here limits each cell to a quarter of it, through the adapter.
        int windowWidth = fitWindowToBottom();
        ShareMenuAdapter adapter = new ShareMenuAdapter(getContext());
        adapter.setMaxWidth(windowWidth);
        // Each target needs a non-null activityInfo; its label and icon are loaded from the
        // package manager here.
        for (ResolveInfo info : targets) {
            adapter.getData().add(new MenuItemData(info.activityInfo.packageName, info.activityInfo.name,
                    String.valueOf(info.loadLabel(getContext().getPackageManager())),
                    info.loadIcon(getContext().getPackageManager())));
        }
        // Four columns, matching the adapter's quarter-width cells.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        binding.recyclerView.setAdapter(adapter);
        // All entries are shown in one grid, so the page dots are hidden.
        binding.pageIndicator.setVisibility(View.GONE);
        adapter.setOnItemClickListener(new BindingRecyclerAdapter.ItemClickListener<cn.norvavio.pdf.share.ui.widgets.sharemenu.model.MenuItemData>() {
            @Override
            public void onItemClick(cn.norvavio.pdf.share.ui.widgets.sharemenu.model.MenuItemData item, View v, int pos) {
                // The cast holds because initViews adds only this package's MenuItemData subclass.
                shareTo((MenuItemData) item);
            }

            @Override
            public void onItemLongClick(cn.norvavio.pdf.share.ui.widgets.sharemenu.model.MenuItemData item, View v, int pos) {
            }
        });
        // cancel() runs the cancel listener and then dismisses, which runs the dismiss listener.
        binding.cancelView.setOnClickListener(v -> cancel());
    }

    private void shareTo(MenuItemData item) {
        // A copy, so the class name set below is never stored on shareIntent.
        Intent intent = new Intent(shareIntent);
        // An explicit component, so the system delivers the intent straight to that activity
        // without asking the user to choose.
        intent.setClassName(item.getPackageName(), item.getClassName());
        // Starts the target activity in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        // The listener runs after the activity has been started and before the dialog is
        // dismissed.
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(item);
        }
        dismiss();
    }
}
