/*
 * Shows the document's bookmarks as a flat list and handles actions on them. Items come from
 * OutlineTreeLoader.getBookmarkItems through reload, which runs in the constructor and again after
 * each rename or delete. A tap moves the reader to the bookmark's destination, shaped to the
 * current read mode, then hands the row view to the optional outer listener. A long press opens a
 * rename/delete popup that first requires full document permissions. Theme colors and the render
 * view's background mode decide how rows and the empty view are tinted.
 */
package cn.norvavio.pdf.viewer.shell.outline.viewmodel.bookmark;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.dialog2.AlertDialogWrapper;
import cn.norvavio.pdf.share.dialog2.InputConfirmListener;
import cn.norvavio.pdf.share.ui.widgets.popup.PopupMenu;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.binding.OutlineItemBinding;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.document.PermissionChecker;
import cn.norvavio.pdf.viewer.manager.ReaderEventManager;
import cn.norvavio.pdf.viewer.main.ViewerManager;
import cn.norvavio.pdf.viewer.reader.layout.Attributes;
import cn.norvavio.pdf.viewer.reader.layout.DestinationInfo;
import cn.norvavio.pdf.viewer.reader.layout.LevelParams;
import cn.norvavio.pdf.viewer.reader.layout.ScaleParams;
import cn.norvavio.pdf.viewer.shell.outline.tree.BookmarkItem;
import cn.norvavio.pdf.viewer.shell.outline.tree.OutlineTreeLoader;

import com.google.android.material.textfield.TextInputLayout;

import java.util.LinkedList;

public class BookmarkAdapter extends EmptyRecyclerView.BaseAdapter<BookmarkItem, OutlineItemBinding> {
    /**
     * Queried on every reload; the adapter's item list holds the only references kept between
     * reloads.
     */
    private OutlineTreeLoader dataSource;
    /**
     * May be null, in which case a tap only navigates.
     */
    private final View.OnClickListener clickListener;

    public BookmarkAdapter(Context context, OutlineTreeLoader dataSource, View.OnClickListener clickListener) {
        super(context, R.layout.pdf_reader_outline_bookmark_item_layout);
        this.dataSource = dataSource;
        this.clickListener = clickListener;
        setItemClickListener(new BindingRecyclerAdapter.ItemClickListener<BookmarkItem>() {
            @Override
            public void onItemClick(final BookmarkItem item, View v, int position) {
                // Navigation is requested first; the outer listener then receives the tapped row
                // view, not the item.
                jumpToBookmark(item);
                if (BookmarkAdapter.this.clickListener != null) {
                    BookmarkAdapter.this.clickListener.onClick(v);
                }
            }

            @Override
            public void onItemLongClick(BookmarkItem item, View v, int position) {
                showPopupMenu(v, item, position);
            }
        });
        reload();
    }

    /**
     * Prefills the input with the current title and caps it at 32 characters. Confirming empty
     * text leaves the title untouched but still dismisses the dialog.
     */
    private void showRenameDialog(final BookmarkItem item, final int position) {
        AlertDialogWrapper.createWithTitle(context, context.getResources().getString(R.string.public_rename))
                .setBackgroundColor(ReaderEventManager.getThemeColor(R.styleable.reader_window_background_color))
                .setTextColor(ReaderEventManager.getThemeColor(R.styleable.reader_window_text_color))
                .setInput(item.getTitle(), "", false, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(32)})
                .setInputPositiveButton(context.getResources().getString(android.R.string.ok),
                        new InputConfirmListener() {
                            @Override
                            public void onInputConfirmed(DialogInterface dialog, int which, TextInputLayout input, CharSequence text) {
                                if (!TextUtils.isEmpty(text)) {
                                    // setTitle reports success as a boolean. On success the list
                                    // is reread from the data source before the row at position is
                                    // redrawn, so the row binds the new title; on failure only a
                                    // toast appears.
                                    if (item.setTitle(text.toString())) {
                                        reload();
                                        notifyItemChanged(position);
                                    } else {
                                        ToastUtil.showToast(context, R.string.pdf_bookmark_rename_failed);
                                    }
                                }
                                dialog.dismiss();
                            }
                        }, -1)
                .show();
    }

    /**
     * Builds navigation attributes for the current read mode. Normal mode passes the whole
     * destination, reflow mode only the page index, and free mode the page index with one step
     * plus a scale and pivot when available. If no mode matches, attributes stays null and nothing
     * navigates.
     */
    private void jumpToDestination(PDFDestination destination) {
        Attributes attributes = null;
        if (ReadModeStateMgr.getInstance().isNormalMode()) {
            DestinationInfo.DestinationInfoBuilder destinationInfoBuilder = DestinationInfo.builder();
            destinationInfoBuilder.withDestination(destination);
            attributes = destinationInfoBuilder.build();
        } else if (ReadModeStateMgr.getInstance().isReflowMode()) {
            Attributes.AttributesBuilder levelParamsBuilder = LevelParams.builder();
            levelParamsBuilder.withIndex(destination.getPageIndex());
            attributes = levelParamsBuilder.build();
        } else if (ReadModeStateMgr.getInstance().isFreeMode()) {
            ScaleParams.ScaleParamsBuilder scaleParamsBuilder = ScaleParams.builder();
            scaleParamsBuilder.withIndex(destination.getPageIndex());
            scaleParamsBuilder.withSteps(1);
            float[] location = destination.getLocation();
            // The location is read as x, y, scale: {100, 200, 1.5} gives scale 1.5 around pivot
            // (100, 200). NaN spreads through addition, so if the sum is NaN at least one entry
            // was NaN and the whole triple is rejected. A null or shorter array falls back to
            // index-only navigation.
            if (location != null && location.length >= 3 && !Float.isNaN(location[0] + location[1] + location[2])) {
                scaleParamsBuilder.withScaleAndPivot(location[2], location[0], location[1]);
            }
            attributes = scaleParamsBuilder.build();
        }

        if (attributes != null) {
            ViewerManager.getInstance().getRenderView().getReadMgr().navigate(attributes, null);
        }
    }

    /**
     * A bookmark without a destination only shows a toast; the analytics event is sent only after
     * jumpToDestination returns.
     */
    private void jumpToBookmark(BookmarkItem item) {
        PDFDestination destination = item.getDestination();
        if (destination == null) {
            ToastUtil.showToast(context, R.string.pdf_outline_invalid_line);
            return;
        }
        jumpToDestination(destination);
        Analytics.trackEventWithResource("reading", "list",
                R.string.als_reader_bookmark_jump);
    }

    /**
     * title is the clicked menu label, matched against the same localized rename and delete
     * strings the menu shows; any other label does nothing.
     */
    private void handleMenuAction(String title, String rename, String delete,
                                  final BookmarkItem item, final int position) {
        if (title.equals(rename)) {
            showRenameDialog(item, position);
        } else if (title.equals(delete)) {
            if(item.delete()) {
                ToastUtil.showToast(context, R.string.pdf_bookmark_del_success);
            }
            else {
                ToastUtil.showToast(context, R.string.pdf_bookmark_del_failed);
            }
            // The list is reloaded whether or not the delete succeeded, and only then is removal
            // of the row at position announced.
            reload();
            notifyItemRemoved(position);
        }
    }

    /**
     * The labels are resolved once and captured by the listener, so handleMenuAction compares
     * against exactly the strings displayed. The cast requires the row's context to be an
     * Activity.
     */
    private void showPopupMenu(View v, final BookmarkItem item, final int position) {
        final String rename = v.getResources().getString(R.string.public_rename);
        final String delete = v.getResources().getString(R.string.public_delete);
        new PopupMenu.PopupMenuBuilder()
                .attach((Activity) v.getContext())
                .setItems(rename, delete)
                .setBackgroundColor(ReaderEventManager.getThemeColor(R.styleable.reader_window_background_color))
                .setTextColor(ReaderEventManager.getThemeColor(R.styleable.reader_window_text_color))
                .setSeparatorColor(ReaderEventManager.getDefaultColor())
                .setAnchor(v)
                .setGravity(4)
                .setListener(new PopupMenu.PopupMenuListener() {
                    @Override
                    public void onMenuItemClick(View v, String title) {
                        // Without full permissions the click only starts the permission request.
                        // The chosen action is not run, and the callback ignores the password, so
                        // the user must pick the action again afterwards.
                        if (!DocumentManager.getInstance().getPermissionChecker().hasAllPermissions()) {
                            DocumentManager.getInstance().getPermissionChecker().requireAllPermissions(getContext(), new PermissionChecker.PasswordCallback() {
                                @Override
                                public void onPasswordEntered(String password) {
                                    //Nothing to do
                                }
                            });
                        } else {
                            handleMenuAction(title, rename, delete, item, position);
                        }
                    }
                })
                .build()
                .showAsDropDown(v);
    }

    @Override
    public void bindEmptyView(View emptyView) {
        TextView title = (TextView) emptyView.findViewById(R.id.empty_view);
        Drawable drawable = title.getResources().getDrawable(R.drawable.pdf_reader_bookmark_empty);
        title.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        title.setText(R.string.pdf_bookmark_empty);
        if (ViewerManager.getInstance().getRenderView().getReadBGMode() == 1) {
            DensityUtil.applyNightTint(title);
        } else {
            ReaderEventManager.tintDrawables(ReaderEventManager.getThemeColor(R.styleable.reader_window_icon_color), title);
        }
    }

    @Override
    public void bindItem(OutlineItemBinding binding, BookmarkItem item, int position) {
        binding.titleView.setText(item.getTitle());
        binding.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.pdf_reader_bookmark_item));
        binding.titleView.setTextColor(ReaderEventManager.getThemeColor(R.styleable.reader_window_text_color));
        DensityUtil.tintImage(binding.iconView, R.color.public_theme_blue_select);
        if (ViewerManager.getInstance().getRenderView().getReadBGMode() == 1
                || ViewerManager.getInstance().getRenderView().getReadBGMode() == 2) {
            // background modes 1 and 2 use a fixed divider color
            binding.divider.setBackgroundColor(getResources().getColor(R.color.public_share_activity_line_color));
        } else {
            ReaderEventManager.applyBackgroundColor(ReaderEventManager.getThemeColor(R.styleable.reader_window_line_color), binding.divider);
        }
    }

    /**
     * Replaces the items with a fresh read from the data source; a null result leaves the list
     * empty. It does not notify the adapter, so each caller issues its own notify call, and the
     * first load relies on the view model's notifyDataSetChanged.
     */
    public void reload() {
        getItems().clear();
        LinkedList<BookmarkItem> data = dataSource.getBookmarkItems();
        if (data != null) {
            getItems().addAll(data);
        }
    }
}
