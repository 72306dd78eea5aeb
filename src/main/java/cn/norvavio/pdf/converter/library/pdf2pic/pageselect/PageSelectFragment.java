/*
 * Shows the PDF pages one at a time in a horizontal pager, so the user can tick which pages to
 * convert or share. When the view is created, it builds the selection from the fragment arguments
 * and Convert2PicManager's params, creates the adapter and three view models, then sets up the
 * RecyclerView with a PagerSnapHelper. Two property callbacks link the page toggle in PageSelectVM
 * to the bottom bar's select-all flag, and ignoreNextChange stops each from undoing the other. A
 * scroll listener tracks currentPageIndex, and updateViewState redraws the label, checkbox, button
 * and bottom bar. The selection is written back to the manager on pause and when the view is
 * destroyed.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.pageselect;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.norvavio.base.util.Logger;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.databinding.FragmentPageSelectBinding;
import cn.norvavio.pdf.converter.library.pdf2pic.common.ConvertStateVm;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;
import cn.norvavio.pdf.converter.library.pdf2pic.model.Convert2PicOptions;
import cn.norvavio.pdf.converter.library.pdf2pic.model.PageSelectInfo;
import cn.norvavio.pdf.converter.library.pdf2pic.preview.SelectPicBottomBarViewModel;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面选择Fragment，横向滑动预览并选择需要转换的页
 */
@Route(path = "/convert2pic/SelectedPagePreviewFragment")
public class PageSelectFragment extends BaseFragment<FragmentPageSelectBinding> {
    /**
     * Created in onViewCreated; every callback and saveSelection assume it exists.
     */
    private PageSelectRecyclerAdapter adapter;
    //是否忽略下一次全选事件回调
    private boolean ignoreNextChange = false;
    //滚动时同步当前页下标
    private RecyclerView.OnScrollListener scrollListener = null;
    /**
     * Kept in a field so releaseResources can remove it from the bottom bar's selectAll.
     */
    private ObservableBoolean.OnPropertyChangedCallback selectionCallback = null;
    /**
     * Listens to PageSelectVM.isAllSelectedState, which acts only as a trigger to toggle the
     * current page.
     */
    private ObservableBoolean.OnPropertyChangedCallback adapterCallback = null;
    /**
     * Zero-based position of the page on screen; the label shows it plus one.
     */
    private int currentPageIndex = 0;
    /**
     * Read by isOverlapEnabled to choose the back-navigation target.
     */
    private ConvertStateVm convertStateVm = null;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_convert_page_select_fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen that replaces this one reads the selection as it opens, before this view is
        // destroyed, so it is saved here as well.
        saveSelection();
    }

    @Override
    public void onDestroyView() {
        // The selection is written back to the Convert2PicManager config before releaseResources calls
        // Convert2PicManager.release.
        super.onDestroyView();
        saveSelection();
        releaseResources();
    }

    private void releaseResources() {
        // Sets the adapter's released flag, so thumbnail loads that are waiting on a pre-draw are
        // skipped.
        adapter.release();
        binding.getBottomBarVm().selectAll.
                removeOnPropertyChangedCallback(selectionCallback);
        binding.getBottomBarVm().setShareCallback(null);
        binding.getBottomBarVm().dispose();
        binding.recyclerView.removeOnScrollListener(scrollListener);
        // Clears the manager's thumbnail cache through the application context.
        Convert2PicManager.getInstance().resetThumbnailCache(getContext().getApplicationContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the view models bound in setupAdapter must exist before
        // setupRecyclerView ends with updateViewState, which reads them.
        setupAdapter();
        setupRecyclerView();
    }

    /**
     * 创建页面选择数据
     */
    private PageSelectInfo buildPageSelectInfo() {
        // If getArguments() is null or lacks the key, the start page stays 0.
        if (null != getArguments()) {
            currentPageIndex = getArguments().getInt("convert_pic_page_select_page_index", 0);
        }

        // A new list filled from the manager's list, so a null saved selection becomes an empty
        // list.
        List<Integer> pageIndexList = new ArrayList<>();
        List<Integer> list = Convert2PicManager.getInstance().getConvertParams().getSelectedPages();
        if (list != null) {
            pageIndexList.addAll(list);
        }
        boolean isAllSelected = Convert2PicManager.getInstance().getConvertParams().isSelectAll();
        return new PageSelectInfo(pageIndexList, isAllSelected);
    }

    /**
     * 设置Recycler适配器
     */
    private void setupAdapter() {
        PageSelectInfo info = buildPageSelectInfo();
        adapter = new PageSelectRecyclerAdapter(getContext(), R.layout.pdf_convert_page_select_recycler_item, info);
        setupViewModels();
    }

    /**
     * 创建并绑定各VM
     */
    private void setupViewModels() {
        convertStateVm = new ConvertStateVm(getActivity().getApplication());
        binding.setConvertStateVm(convertStateVm);

        PageSelectVM pageSelectVM = new PageSelectVM(this);
        binding.setPageSelectVm(pageSelectVM);

        // The bottom bar gets the same ConvertStateVm as the layout, so a navigation flag it sets
        // is seen by isOverlapEnabled.
        SelectPicBottomBarViewModel bottomBarVM = new SelectPicBottomBarViewModel(getActivity(), convertStateVm);
        boolean allSelected = adapter.isAllSelected();
        // Set before selectionCallback is registered, so this first value does not call
        // adapter.selectAll.
        bottomBarVM.selectAll.set(allSelected);
        binding.setBottomBarVm(bottomBarVM);

        bottomBarVM.setShareCallback(new SelectPicBottomBarViewModel.ShareCallback() {
            @Override
            public void onShare(Convert2PicOptions target) {
                // Fills the outgoing options with the current selection just before sharing.
                target.setSelectedPages(adapter.getSelectedPages());
            }
        });

        // The page toggle flips the current page. If that changes the all-selected state,
        // selectAll is updated with ignoreNextChange set first. Example: 5 pages, 4 selected, and
        // the user ticks page 5. isAllSelected becomes true while selectAll is false, so the flag
        // is set and selectAll becomes true. selectionCallback then clears the flag instead of
        // selecting every page again.
        adapterCallback = new ObservableBoolean.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (sender instanceof ObservableBoolean) {
                    adapter.select(currentPageIndex);
                    boolean allSelected = adapter.isAllSelected();
                    // ObservableBoolean only notifies when its value changes, so the flag is set
                    // only when a notification will really follow to clear it.
                    if (binding.getBottomBarVm().selectAll.get() != allSelected) {
                        ignoreNextChange = true;
                        binding.getBottomBarVm().selectAll.set(allSelected);
                    }

                    updateViewState();
                }
            }
        };
        pageSelectVM.isAllSelectedState.addOnPropertyChangedCallback(adapterCallback);

        selectionCallback = new ObservableBoolean.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (sender instanceof ObservableBoolean) {
                    // A real tap on the bottom bar's select-all selects or clears every page.
                    if (!ignoreNextChange) {
                        boolean isAllSelected = ((ObservableBoolean) sender).get();
                        adapter.selectAll(isAllSelected);
                    } else {
                        ignoreNextChange = false;
                    }

                    updateViewState();
                }
            }
        };
        bottomBarVM.selectAll.addOnPropertyChangedCallback(selectionCallback);
    }

    /**
     * 设置Recycler视图列表
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setAdapter(adapter);
        // Opens on the page passed in the arguments.
        binding.recyclerView.getLayoutManager().scrollToPosition(currentPageIndex);
        // Snaps each fling so that a single page ends up centered.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(binding.recyclerView);
        // While the scroll settles, it guesses the target page from the direction: the last
        // visible item when moving forward, otherwise the first. Once idle after real movement,
        // the snapped view's position decides the page.
        scrollListener = new RecyclerView.OnScrollListener() {
            boolean hasScrolled = false;
            boolean scrolledForward = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.debug("PageSelectFragment",
                        "onScrollStateChanged: newState = " + newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    int lastIndex = layoutManager.findLastVisibleItemPosition();
                    int firstIndex = layoutManager.findFirstVisibleItemPosition();
                    int lastIndexCache = currentPageIndex;

                    if (scrolledForward) {
                        currentPageIndex = lastIndex;
                    } else {
                        currentPageIndex = firstIndex;
                    }

                    // The view is redrawn only when the page index actually changed.
                    if (lastIndexCache == currentPageIndex) {
                        return;
                    }
                    updateViewState();

                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE && this.hasScrolled) {
                    hasScrolled = false;

                    View view = snapHelper.findSnapView(recyclerView.getLayoutManager());
                    int lastIndexCache = currentPageIndex;
                    currentPageIndex = recyclerView.getChildAdapterPosition(view);

                    if (lastIndexCache == currentPageIndex) {
                        return;
                    }
                    updateViewState();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // In this horizontal layout, a positive dx moves toward higher positions; any
                // other dx clears the forward flag.
                if (dx > 0) {
                    scrolledForward = true;
                } else if (scrolledForward) {
                    scrolledForward = false;
                }
                if (dx != 0 || dy != 0) {
                    hasScrolled = true;
                }
            }
        };
        binding.recyclerView.addOnScrollListener(scrollListener);
        // Draws the initial state for the start page.
        updateViewState();
    }

    private void saveSelection() {
        PageSelectInfo info = adapter.getPageSelectInfo();
        // With no info, the manager keeps its previous selection.
        if (info == null) {
            Logger.warn("PageSelectFragment", "setArgs PageSelectInfo is null");
            return;
        }
        Convert2PicManager.getInstance().getConvertParams().setSelectedPages(info.getSelectedPageIndexList());
    }

    @Override
    public boolean tryLoadData() {
        return false;
    }

    private void updateViewState() {
        binding.getBottomBarVm().hasSelection.set(!adapter.getSelectedPages().isEmpty());
        // Index 0 is shown as page 1.
        binding.pageIndexText.setText(getResources().getString(R.string.pdf_convert_pic_page_index,
                currentPageIndex + 1));
        boolean isSelected = adapter.getSelectedPages().contains(currentPageIndex);
        binding.checkbox.setImageResource(isSelected
                ? R.drawable.public_checkbox_select
                : R.drawable.public_checkbox_unselect);
        int stringId = R.string.pdf_convert_pic_share;
        // The button reads convert when the params need saving, otherwise share; either way it is
        // formatted with the number of selected pages.
        if (Convert2PicManager.getInstance().getConvertParams().isNeedSave()) {
            stringId = R.string.pdf_converter_pic_convert;
        }
        binding.convertButton.setText(getResources().getString(stringId,
                adapter.getSelectedPages().size()));
    }

    @Override
    public boolean isOverlapEnabled() {
        // When navigateToMain is set, back opens the main activity with a slide animation and
        // returns true; otherwise the base behaviour applies.
        if (convertStateVm.navigateToMain.get()) {
            ARouter.getInstance().build("/converter/main/mainActivity").
                    withTransition(R.anim.push_right_in, R.anim.push_right_out).
                    navigation(requireActivity());
            return true;
        }

        return super.isOverlapEnabled();
    }
}
