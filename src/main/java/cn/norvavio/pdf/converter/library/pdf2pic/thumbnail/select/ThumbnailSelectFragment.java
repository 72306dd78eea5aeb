/*
 * Shows every PDF page as a selectable thumbnail grid for PDF-to-image conversion. On view
 * creation it copies the selected pages and the select-all flag from Convert2PicManager's convert
 * params into a PageSelectInfo, builds the adapter and view models, then sets up the RecyclerView.
 * Column toggles and rotations rebuild the layout manager and spacing decoration. Checkbox clicks
 * and the bottom bar's select-all observable update each other, with ignoreNextChange stopping a
 * sync from re-applying select-all. The selection is written back on pause and on view
 * destruction, after which callbacks are detached and the thumbnail cache is reset.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.select;

import android.content.res.Configuration;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.norvavio.base.util.Logger;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.databinding.PdfThumbnailSelectFragmentBinding;
import cn.norvavio.pdf.converter.library.pdf2pic.common.BaseRecyclerViewAdapter;
import cn.norvavio.pdf.converter.library.pdf2pic.common.ConvertStateVm;
import cn.norvavio.pdf.converter.library.pdf2pic.grid.GridChangeListener;
import cn.norvavio.pdf.converter.library.pdf2pic.grid.GridDecorationProvider;
import cn.norvavio.pdf.converter.library.pdf2pic.model.Convert2PicOptions;
import cn.norvavio.pdf.converter.library.pdf2pic.model.PageSelectInfo;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;
import cn.norvavio.pdf.converter.library.pdf2pic.pageselect.PageSelectFragment;
import cn.norvavio.pdf.converter.library.pdf2pic.preview.SelectPicBottomBarViewModel;
import cn.norvavio.pdf.share.analytics.EventReporter;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * PDF转图片 - 全尺寸页面选择
 */
@Route(path = "/convert2pic/ThumbnailSelectFragment")
public class ThumbnailSelectFragment extends BaseFragment<PdfThumbnailSelectFragmentBinding> {
    /**
     * Created in initRecyclerView. refreshLayout dereferences it, so refreshLayout must not run
     * before then.
     */
    private GridDecorationProvider spacingHelper = null;
    /**
     * Kept so the previous decoration is removed before a new one is added. Without this, spacing
     * from each refresh would stack.
     */
    private RecyclerView.ItemDecoration itemDecoration = null;
    private ThumbnailSelectAdapter adapter = null;
    /**
     * 全选checkbox监听器
     */
    private Observable.OnPropertyChangedCallback selectionCallback = null;
    /**
     * 忽略状态监听
     */
    private boolean ignoreNextChange = false;
    /**
     * Passed to the adapter only when it is created. It is updated after each toggle to mirror the
     * adapter's effective count.
     */
    private int columnCount = 2;

    /**
     * Created in initData before the adapter and the bindings, so both share one instance.
     */
    private ConvertStateVm stateVm = null;

    /**
     * 上报点击事件
     */
    private void reportLayoutEvent() {
        // Uses the count at teardown, so in landscape (4 columns) nothing is reported. Two columns
        // reports the three-line string and three the two-line one, matching the icon
        // updateColumnIcon shows for each count.
        if (adapter.getColumnCount() == 2) {
            EventReporter.report("reading", "thumbnail", R.string.als_thumbnail_three_line);
        } else if (adapter.getColumnCount() == 3) {
            EventReporter.report("reading", "thumbnail", R.string.als_thumbnail_two_line);
        }
    }

    /**
     * 移除 item 分割线
     */
    private void removeItemDecoration() {
        // Null until the first refreshLayout.
        if (itemDecoration == null) {
            return;
        }

        binding.recyclerView.removeItemDecoration(itemDecoration);
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        // Requires bindViewModels to have run, since it dereferences both view models. Callbacks
        // are detached before the bottom bar is disposed.
        removeItemDecoration();
        binding.getThumbnailVm().setCallback(null);
        binding.getBottomBarVm().setShareCallback(null);
        binding.getBottomBarVm().selectAll.removeOnPropertyChangedCallback(selectionCallback);
        binding.getBottomBarVm().dispose();
        adapter.setItemEventListener(null);
        // The cache is reset after saveSelection in onDestroyView has already copied the selection
        // out.
        Convert2PicManager.getInstance().resetThumbnailCache(getContext().getApplicationContext());
    }

    /**
     * 创建页面选择数据
     */
    private PageSelectInfo createPageSelectData() {
        // A new list is filled, so the adapter works on its own list rather than the convert
        // params' list. A null selection gives an empty list.
        List<Integer> pages = new ArrayList<>();
        List<Integer> selected = Convert2PicManager.getInstance().getConvertParams().getSelectedPages();
        if (selected != null) {
            pages.addAll(selected);
        }
        boolean isSelectAll = Convert2PicManager.getInstance().getConvertParams().isSelectAll();
        return new PageSelectInfo(pages, isSelectAll);
    }

    /**
     * 绑定VM
     */
    private void bindViewModels() {
        // 页面转换vm
        binding.setStateVm(stateVm);

        // 缩略图页面vm
        final ThumbnailSelectVM thumbnailVM = new ThumbnailSelectVM(getActivity());
        binding.setThumbnailVm(thumbnailVM);
        thumbnailVM.setCallback(new GridChangeListener() {
            @Override
            public void onChanged() {
                adapter.toggleColumnCount();
                // The adapter is toggled first, then the effective count is read back so
                // refreshLayout builds with the new span.
                columnCount = adapter.getColumnCount();
                refreshLayout();
            }
        });

        // 页面选择vm
        SelectPicBottomBarViewModel bottomBarVM = new SelectPicBottomBarViewModel(getActivity(), stateVm);
        // The checkbox is seeded before the callback is attached at the end of this method, so
        // this initial set does not trigger setSelectAll.
        boolean hasSelection = adapter.hasSelection();
        bottomBarVM.selectAll.set(hasSelection);
        binding.setBottomBarVm(bottomBarVM);
        bottomBarVM.setShareCallback(new SelectPicBottomBarViewModel.ShareCallback() {
            @Override
            public void onShare(Convert2PicOptions target) {
                // Fills the share target with the adapter's current selection at the moment of
                // sharing.
                target.setSelectedPages(adapter.getSelectedPages());
            }
        });

        selectionCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Only ObservableBoolean senders are handled. Any other sender is ignored
                // entirely.
                if (sender instanceof ObservableBoolean) {
                    // Example: with no page selected, ticking one page makes the click handler set
                    // selectAll to true with this flag raised. The change is swallowed once,
                    // instead of selecting every page.
                    if (!ignoreNextChange) {
                        boolean isAll = ((ObservableBoolean) sender).get();
                        adapter.setSelectAll(isAll);
                        // Every checkbox may change, so the whole list is rebound.
                        binding.recyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        ignoreNextChange = false;
                    }
                    // Runs in both branches, so the counts shown stay current even when the change
                    // is swallowed.
                    updateBottomBar();
                }
            }
        };
        bottomBarVM.selectAll.addOnPropertyChangedCallback(selectionCallback);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Order matters: the adapter needs stateVm, and bindViewModels needs the adapter for
        // hasSelection.
        PageSelectInfo data = createPageSelectData();
        stateVm = new ConvertStateVm(getActivity().getApplication());
        setupAdapter(data);
        bindViewModels();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setAdapter(adapter);
        spacingHelper = new GridDecorationProvider(getContext());
        // The first layout build, which relies on spacingHelper having just been created.
        refreshLayout();
    }

    /**
     * 刷新布局
     */
    private void refreshLayout() {
        updateBottomBar();
        updateColumnIcon();
        // A new GridLayoutManager is created because the span count can change, for example to 4
        // after rotating to landscape.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), adapter.getColumnCount()));
        removeItemDecoration();
        // Spacing depends on the column count, so the decoration is rebuilt each time.
        itemDecoration = spacingHelper.getItemDecoration(adapter.getColumnCount());
        binding.recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 保存选择页面
     */
    private void saveSelection() {
        PageSelectInfo data = adapter.getPageSelectData();
        // Only the selected index list is written back. The convert params' select-all flag is
        // left as it was.
        Convert2PicManager.getInstance().getConvertParams().setSelectedPages(data.getSelectedPageIndexList());
    }

    /**
     * 更新列图标
     */
    private void updateColumnIcon() {
        // In landscape the count is 4, so the icon is hidden but keeps its space (INVISIBLE rather
        // than GONE).
        if (adapter.getColumnCount() == 2) {
            binding.ivColumn.setVisibility(View.VISIBLE);
            binding.ivColumn.setImageResource(R.drawable.pdf_thumbnail_three_column);
        } else if (adapter.getColumnCount() == 3) {
            binding.ivColumn.setVisibility(View.VISIBLE);
            binding.ivColumn.setImageResource(R.drawable.pdf_thumbnail_two_column);
        } else {
            binding.ivColumn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新底部栏
     */
    private void updateBottomBar() {
        // The bottom bar's enabled state follows whether any page is selected.
        binding.getBottomBarVm().hasSelection.set(!adapter.getSelectedPages().isEmpty());

        int strResId = R.string.pdf_convert_pic_share;
        // isNeedSave switches the label from share to convert. Either way the selected count is
        // formatted in, for example 5 for five pages.
        if (Convert2PicManager.getInstance().getConvertParams().isNeedSave()) {
            strResId = R.string.pdf_converter_pic_convert;
        }
        String targetString = getResources().getString(strResId, adapter.getSelectedPages().size());
        binding.tvConvert.setText(targetString);
    }

    /**
     * 转换进行中时跳转回主页面并消费该事件
     */
    @Override
    public boolean isOverlapEnabled() {
        // While navigateToMain is set, this opens the main activity and returns true, consuming
        // the event.
        if (stateVm.navigateToMain.get()) {
            ARouter.getInstance().build("/converter/main/mainActivity")
                    .withTransition(R.anim.push_right_in, R.anim.push_right_out).navigation(requireActivity());
            return true;
        }
        return super.isOverlapEnabled();
    }

    /**
     * 获取布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.pdf_thumbnail_select_fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen that replaces this one reads the selection as it opens, before this view is
        // destroyed, so it is saved here as well.
        saveSelection();
    }

    /**
     * 保存选择状态并释放资源
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without an activity nothing is saved or released. Otherwise the selection is saved
        // before releaseResources releases Convert2PicManager.
        if (getActivity() == null) {
            Logger.e("ThumbnailSelectFragment", "setArgs: activity is null");
            return;
        }
        // 保存选择页面状态
        saveSelection();
        // 上报布局 事件
        reportLayoutEvent();
        // 释放资源
        releaseResources();
    }

    /**
     * 屏幕旋转时的回调
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Null if a configuration change arrives before onViewCreated has built the adapter.
        if (adapter != null) {
            // 设置屏幕方向
            adapter.setOrientation(newConfig.orientation);
            // 刷新布局
            refreshLayout();
        }
    }

    @Override
    public boolean tryLoadData() {
        // Always false.
        return false;
    }

    /**
     * 打开页面预览
     */
    private void openPagePreview(int target) {
        BaseFragmentActivity activity = null;
        // The instanceof test alone already rejects null.
        if ((getActivity() != null) && (getActivity() instanceof BaseFragmentActivity)) {
            activity = (BaseFragmentActivity) getActivity();
        }

        if (activity == null) {
            Logger.e("ThumbnailSelectFragment", "setArgs: activity is null");
            return;
        }

        // An existing PageSelectFragment is reused. Otherwise a fragment is built from the preview
        // route.
        Fragment fragment = activity.findFragment(PageSelectFragment.class);
        if (fragment == null) {
            fragment = (Fragment) activity.createActivityBuilder("/convert2pic/SelectedPagePreviewFragment").build();
        }

        // Requires the fragment to already carry an arguments bundle. The 0-based position is
        // stored under this key.
        fragment.getArguments().putInt("convert_pic_page_select_page_index", target);
        activity.replaceFragment(R.id.pdf_converter_content, fragment);
    }

    /**
     * 当view 被创建时的回调
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initData must come first, because initRecyclerView sets the adapter it creates.
        initData();
        initRecyclerView();
    }

    /**
     * 设置适配器
     *
     * @param data 页面数据
     */
    private void setupAdapter(PageSelectInfo data) {
        // 设置适配器的相关数据
        adapter = new ThumbnailSelectAdapter(getContext(), R.layout.pdf_thumbnail_select_recycler_item,
                data, columnCount, stateVm);
        // 设置适配器 的相关事件监听器
        adapter.setItemEventListener(new BaseRecyclerViewAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // All item clicks are ignored while navigateToMain is set.
                if (binding.getStateVm().navigateToMain.get()) {
                    return;
                }
                // The clicked view's id tells a whole-item tap, which opens a preview, from a
                // checkbox tap.
                if (view.getId() == R.id.rl_thumbnail_item) {
                    // item 单击事件
                    openPagePreview(pos);
                } else if (view.getId() == R.id.iv_selector) {
                    // 勾选事件
                    adapter.toggleSelection(pos);
                    // 刷新页面
                    binding.recyclerView.getAdapter().notifyItemChanged(pos);

                    // 刷新是否全选
                    boolean hasSelection = adapter.hasSelection();
                    // The checkbox is only set when it differs. An equal value would raise no
                    // change, and the flag would then stay set and swallow the user's next real
                    // toggle.
                    if (binding.getBottomBarVm().selectAll.get() != hasSelection) {
                        ignoreNextChange = true;
                        binding.getBottomBarVm().selectAll.set(hasSelection);
                    }
                    updateBottomBar();
                }
            }

            /**
             * item 长按事件
             */
            @Override
            public void onItemLongClick(View view, int pos) {
            }
        });
    }
}
