/*
 * Shows the share targets as a dialog with a horizontally paged grid and a page indicator. The
 * constructor stores the items and reports a page entry. initViews builds the adapter, attaches a
 * PagingScrollHelper that calls onPageChanged to move the indicator, and wires the item and cancel
 * clicks. A chosen item is forwarded to the ItemListener and its package reported through
 * ShareIntents. The cancel button, or a touch outside the window, dismisses the dialog.
 */
package cn.norvavio.pdf.share.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.binding.ShareDialogLayoutBinding;
import cn.norvavio.pdf.share.dialog2.BaseBindingDialog;
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.ui.widgets.share.view.HorizontalPageLayoutManager;
import cn.norvavio.pdf.share.ui.widgets.share.view.PagingScrollHelper;
import cn.norvavio.pdf.share.ui.widgets.sharemenu.adapter.ShareMenuAdapter;
import cn.norvavio.pdf.share.ui.widgets.sharemenu.model.MenuItemData;

import java.util.List;

public class ShareDialog extends BaseBindingDialog<ShareDialogLayoutBinding> implements PagingScrollHelper.OnPageChangeListener {

    private static final String TAG = ShareDialog.class.getSimpleName();

    private ItemListener listener;
    private PagingScrollHelper pageHelper;
    private List<MenuItemData> items;


    public ShareDialog(Context context, List<MenuItemData> items) {
        super(context, R.style.ActionDialogStyle);
        this.pageHelper = new PagingScrollHelper();
        this.items = items;
        // Reporting happens at construction rather than when the dialog is shown, and only when
        // the context is an Activity.
        reportShown(context);
    }

    /**
     * Coordinates are relative to the decor view, so values below zero or past its size, widened
     * by the window touch slop, mean outside; with slop 16 and width 1080, x = 1100 is outside but
     * x = 1090 is not.
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));

    }

    private void reportShown(Context context) {
        if (context instanceof Activity) {
            AnalyticsReporter.getInstance().reportPageEntry((Activity) context, 22368);
        }
    }

    @Override
    public void onPageChanged(int page) {
        binding.pageIndicator.setSelectedPage(page);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_dialog_layout;
    }

    @Override
    protected void initViews() {
        binding.contentLayout.setBackground(getContext().getResources().getDrawable(R.drawable.reader_share_dialog_default_bg));
        binding.cancelView.setTextColor(getContext().getResources().getColor(R.color.text_color));
        binding.cancelView.setBackground(getContext().getResources().getDrawable(R.drawable.reader_share_dialog_default_bg));

        // The width returned here is passed to the adapter as its maximum width.
        int windowWidth = fitWindowToBottom();

        ShareMenuAdapter adapter = new ShareMenuAdapter(getContext());
        adapter.setMaxWidth(windowWidth);
        // Items are added to the adapter's data before the adapter is attached to the
        // RecyclerView.
        adapter.getData().addAll(items);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setHorizontalScrollBarEnabled(true);
        binding.recyclerView.setLayoutManager(new HorizontalPageLayoutManager(2, 4));

        pageHelper.attachToRecyclerView(binding.recyclerView);
        pageHelper.setOnPageChangeListener(this);

        // Deferred to a later pass of the main loop so the page count is read after the
        // RecyclerView has had a chance to lay out its items.
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                binding.pageIndicator.setPageCount(pageHelper.getPageCount());
            }
        });

        adapter.setOnItemClickListener(new BindingRecyclerAdapter.ItemClickListener<MenuItemData>() {
            @Override
            public void onItemClick(MenuItemData view, View v, int pos) {
                if (listener != null) {
                    listener.onItemSelected(view);
                }
                // The channel is reported even when no ItemListener is set.
                ShareIntents.reportRecommendChannel(view.getPackageName());
            }

            @Override
            public void onItemLongClick(MenuItemData view, View v, int pos) {

            }
        });

        binding.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Either an ACTION_DOWN beyond the slop-widened bounds or an ACTION_OUTSIDE event counts
        // as a touch outside.
        boolean isOutSide = (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(getContext(), event))
                || (event.getAction() == MotionEvent.ACTION_OUTSIDE);
        if (isShowing() && isOutSide) {
            dismiss();
            return true;
        }
        // Any other touch, or any touch while not showing, is left unhandled.
        return false;
    }

    public interface ItemListener {
        void onItemSelected(MenuItemData item);
    }
}
