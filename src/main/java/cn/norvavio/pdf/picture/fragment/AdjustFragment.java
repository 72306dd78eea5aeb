/*
 * Shows the shared picture list in a three-column grid where pictures can be dragged to reorder,
 * selected, selected all or deleted, and where more can be added from the gallery or the scanner.
 * PictureDataManager owns the pictures, and the adapter observes it only between onResume and
 * onPause. The fragment's own adapter observer refreshes the empty state on each full data change.
 * One PicSelectionManager is shared by the adapter and the fragment, and each selection change
 * re-evaluates the bottom bars and the done button. Clicks and page shows are reported to
 * Analytics as "scan_ops" events carrying refer.
 */
package cn.norvavio.pdf.picture.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.manager.PictureDataManager;
import cn.norvavio.pdf.picture.manager.tracker.PageTracker;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.databinding.AdjustPictureBinding;
import cn.norvavio.pdf.picture.ui.PictureAdapter;
import cn.norvavio.pdf.picture.widgets.DragCallback;
import cn.norvavio.pdf.picture.widgets.PicSelectionManager;
import cn.norvavio.pdf.share.analytics.Analytics;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Iterator;
import java.util.Objects;

@Route(path = "/picture/AdjustFragment")
public class AdjustFragment extends BaseBindingFragment<AdjustPictureBinding> implements View.OnClickListener {
    private PictureAdapter adapter;
    /**
     * True while the bars are slid off screen; it makes showBottomBar and hideBottomBar run their
     * animation only on a real state change.
     */
    private boolean bottomBarHidden = false;
    /**
     * Flips the tapped item's selection, then re-evaluates the bars and the done button against
     * the new selected count.
     */
    private final PictureAdapter.OnItemClickListener itemClickListener = new PictureAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(PictureItem item, View view, int position) {
            AdjustFragment.this.selectionManager.toggleSelection(item);
            AdjustFragment.this.updateBottomBar();
            AdjustFragment.this.updateDoneButton();
        }
    };
    /**
     * Set from the "pdf_refer" argument by the ARouter injector; forwarded to AllPictureFragment
     * and sent as "refer" in every analytics event.
     */
    @Autowired(name = "pdf_refer")
    public String refer;
    /**
     * Only forwarded to AllPictureFragment.
     */
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;
    /**
     * Created in initViews, so methods that read it must not run before onViewCreated.
     */
    private PicSelectionManager selectionManager;
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private RecyclerView.AdapterDataObserver dataObserver;
    public static final String TAG = AdjustFragment.class.getSimpleName();

    public AdjustFragment() {
        // The first grid item takes the whole row of three columns
        this.spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With three spans per row, position 0 fills row one, and positions 1 to 3 share
                // row two.
                return position == 0 ? 3 : 1;
            }
        };
        // Only onChanged is overridden, so only full data-set notifications refresh the empty
        // state.
        this.dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                AdjustFragment.this.updateEmptyState();
            }
        };
    }

    /**
     * Slides emptyView back up from its own height and bottomDelContainer back down from minus its
     * height to translation 0, then unchecks the select-all radio. Returns early when the binding
     * is null or the bars are already shown. Unchecking fires the radio listener only if it was
     * checked, and that listener clears the selection and reports a select-all click.
     */
    private void showBottomBar() {
        if (binding != null) {
            final View bottom = binding.bottomDelContainer;
            View bottomAdd = binding.emptyView;
            if (!this.bottomBarHidden) {
                return;
            }
            ObjectAnimator animStart = ObjectAnimator.ofFloat(bottomAdd, View.TRANSLATION_Y, bottomAdd.getHeight(), 0.0f);
            ObjectAnimator animBottom = ObjectAnimator.ofFloat(bottom, View.TRANSLATION_Y, -bottom.getHeight(), 0.0f);
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(animStart, animBottom);
            animSet.start();
            this.bottomBarHidden = false;
            getBinding().selectRadio.setChecked(false);
        }
    }

    private void initViews() {
        getBinding().backButton.setOnClickListener(this);
        getBinding().doneButton.setOnClickListener(this);
        getBinding().addPhotoContainer.setOnClickListener(this);
        getBinding().addScanContainer.setOnClickListener(this);
        getBinding().deleteButton.setOnClickListener(this);
        // Checking selects every picture in PictureDataManager, and unchecking clears the
        // selection. The full notify redraws every cell's selection mark.
        getBinding().selectRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AdjustFragment.this.selectionManager.addSelectedItems(PictureDataManager.getInstance().getPictures());
                } else {
                    AdjustFragment.this.selectionManager.clearSelection();
                }
                AdjustFragment.this.reportClick("adjust_page_selectall_btn");
                AdjustFragment.this.adapter.notifyDataSetChanged();
            }
        });
        RecyclerView recycler = getBinding().recycler;
        // Created before the adapter, which receives it, and before updateBottomBar, which reads
        // its count.
        this.selectionManager = new PicSelectionManager(getContext());
        this.adapter = new PictureAdapter(getActivity(), this.selectionManager);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(this.spanSizeLookup);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(this.adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(new DragCallback(getContext(), this.adapter));
        touchHelper.attachToRecyclerView(recycler);
        this.adapter.setOnItemClickListener(this.itemClickListener);
        // Nothing is selected and bottomBarHidden starts false, so this reaches showBottomBar and
        // returns without animating.
        updateBottomBar();
    }

    /**
     * Reverse of showBottomBar: emptyView moves down by its height and bottomDelContainer moves up
     * by its height. Skipped when already hidden, and the radio is left unchanged.
     */
    private void hideBottomBar() {
        if (binding != null) {
            final View bottom = binding.bottomDelContainer;
            View bottomAdd = binding.emptyView;
            if (this.bottomBarHidden) {
                return;
            }
            ObjectAnimator animStart = ObjectAnimator.ofFloat(bottomAdd, View.TRANSLATION_Y, 0.0f, bottomAdd.getHeight());
            ObjectAnimator animBottom = ObjectAnimator.ofFloat(bottom, View.TRANSLATION_Y, 0.0f, -bottom.getHeight());
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(animStart, animBottom);
            animSet.start();
            this.bottomBarHidden = true;
        }
    }

    /**
     * Sends this fragment's TAG as "fragment_tag" and both refer values to AllPictureFragment.
     */
    private void openAllPictureFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("fragment_tag", TAG);
        bundle.putString("pdf_refer", this.refer);
        bundle.putString("pdf_refer_detail", this.referDetail);
        startFragment(AllPictureFragment.class, "/picture/AllPictureFragment", bundle);
    }

    /**
     * Opens the scanner for a result with request code 3, "scan_fragment" 2 and the fixed refer
     * "main_add_scan" rather than this fragment's refer, then finishes the host activity.
     */
    private void openScanActivity() {
        PageTracker.trackEvent(4);
        if (getActivity() != null) {
            ARouter.getInstance().build("/picture/scaner/ChoosePictureActivity").withInt("scan_fragment", 2).withString("pdf_refer", "main_add_scan").navigation(requireActivity(), 3);
            getActivity().finish();
        }
    }

    /**
     * Shows the bars when no item is selected and hides them when one or more is selected.
     */
    private void updateBottomBar() {
        if (this.selectionManager.getSelectedCount() == 0) {
            showBottomBar();
        } else {
            hideBottomBar();
        }
    }

    /**
     * An empty adapter shows bottomAddContainer and hides the grid; a non-empty one does the
     * reverse. The clickable flag set here is always overwritten by updateDoneButton.
     */
    private void updateEmptyState() {
        boolean hasItems = !this.adapter.isEmpty();
        binding.bottomAddContainer.setVisibility(hasItems ? View.GONE : View.VISIBLE);
        binding.recycler.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        binding.doneButton.setClickable(hasItems);
        updateDoneButton();
    }

    /**
     * Done is red and clickable only when nothing is selected and the store holds at least one
     * picture. For example, 0 selected with 4 stored enables it, and 2 selected disables it.
     */
    private void updateDoneButton() {
        if (this.selectionManager.getSelectedCount() == 0 && PictureDataManager.getInstance().getCount() > 0) {
            binding.doneButton.setTextColor(getResources().getColor(R.color.pdf_scan_text_red));
            binding.doneButton.setClickable(true);
            return;
        }
        binding.doneButton.setTextColor(getResources().getColor(R.color.pdf_scan_adjust_unselected_border_color));
        binding.doneButton.setClickable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_adjust_main_layout;
    }

    @Override
    protected View getPageView() {
        return getBinding().topBar;
    }

    @Override
    protected boolean hasUnsavedChanges() {
        return false;
    }

    @Override
    protected String getSaveDialogMessage() {
        return getResources().getString(R.string.pdf_picture_save_dialog_message);
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.white;
    }

    @Override
    protected View getBottomView() {
        return getBinding().doneButton;
    }

    /**
     * Sends a "scan_ops" event with refer, action "click" and the item; reportShow differs only in
     * using action "show".
     */
    public void reportClick(String item) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", this.refer);
        bundle.putString("action", "click");
        bundle.putString("item", item);
        Analytics.sendEvent("scan_ops", bundle);
    }

    public void reportShow(String item) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", this.refer);
        bundle.putString("action", "show");
        bundle.putString("item", item);
        Analytics.sendEvent("scan_ops", bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only a successful result reloads the adapter.
        if (resultCode == -1) {
            this.adapter.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and done both run the activity's back handling, and only done also reports a save
        // click.
        if (id == R.id.top_bar_back || id == R.id.top_bar_done) {
            Objects.requireNonNull(getActivity()).onBackPressed();
            if (id != R.id.top_bar_back && id == R.id.top_bar_done) {
                reportClick("adjust_page_save_btn");
                return;
            }
            return;
        }
        if (id == R.id.bottom_add_photo_container) {
            openAllPictureFragment();
            reportClick("adjust_page_addphoto_btn");
        } else if (id == R.id.bottom_add_scan_container) {
            openScanActivity();
            reportClick("adjust_page_addscan_btn");
        } else if (id == R.id.bottom_btn_del) {
            // Removes each selected picture from the shared store.
            Iterator<PictureItem> it = this.selectionManager.getSelectedItems().iterator();
            while (it.hasNext()) {
                PictureItem bean = it.next();
                PictureDataManager.getInstance().remove(bean);
                Logger.log(TAG, "delete bean:" + bean);
            }
            // When the deletion empties the store, a local "action_adjust_delete_all" broadcast is
            // sent.
            if (PictureDataManager.getInstance().getCount() == 0) {
                Intent intent = new Intent("action_adjust_delete_all");
                LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(intent);
            }
            // The bars come back before the selection is cleared. The radio uncheck inside
            // showBottomBar may already have cleared it through the select-all listener.
            showBottomBar();
            this.selectionManager.clearSelection();
            updateDoneButton();
            reportClick("adjust_page_del_btn");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Paired with onResume, so store and adapter changes are tracked only while the fragment is
     * resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        PictureDataManager.getInstance().removeObserver(this.adapter);
        this.adapter.unregisterAdapterDataObserver(this.dataObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        PictureDataManager.getInstance().addObserver(this.adapter);
        this.adapter.registerAdapterDataObserver(this.dataObserver);
        // Called directly because changes made while paused were not observed.
        updateEmptyState();
        reportShow("adjust_page");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getArguments();
        initViews();
    }

    /**
     * Reports the back click, then defers to the base class's back handling.
     */
    @Override
    public boolean handleBackPressed() {
        reportClick("adjust_page_back_btn");
        return super.handleBackPressed();
    }
}
