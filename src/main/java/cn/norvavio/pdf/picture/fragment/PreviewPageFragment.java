/*
 * Shows one picture per page in a ZoomViewPager, starting at the "index" argument, and lets the
 * user rotate or delete the current page or open the crop editor on it. A PictureEditSession
 * created from the "preview_model" argument holds the items, and the adapter receives a copy of
 * its list. The editor, page-change listener and data observer are attached to the adapter only
 * between onResume and onPause; the listener and observer keep the "n/total" indicator current.
 * Changes are applied with applyChanges when the user confirms or deletes the last page, after
 * which the activity's back action runs.
 */
package cn.norvavio.pdf.picture.fragment;

import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.PictureEditSession;
import cn.norvavio.pdf.picture.databinding.PreviewBinding;
import cn.norvavio.pdf.picture.manager.PictureEditorFactory;
import cn.norvavio.pdf.picture.manager.tracker.PageTracker;
import cn.norvavio.pdf.picture.ui.PreviewPageAdapter;
import cn.norvavio.pdf.picture.ui.ScanViewPager;
import cn.norvavio.pdf.scanner.view.ZoomViewPager;
import cn.norvavio.pdf.share.util.DeviceUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/picture/PreviewPageFragment")
public class PreviewPageFragment extends BaseBindingFragment<PreviewBinding> implements View.OnClickListener {
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;
    private PreviewPageAdapter pagerAdapter;
    private PictureEditSession editor;
    private ZoomViewPager viewPager;
    private String previewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_preview_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        int index = bundle.getInt("index", 0);
        // The crop entry is hidden on devices DeviceUtil rates low end and on API level 18 or
        // lower.
        if (DeviceUtil.isLowEndDevice(getContext()) || Build.VERSION.SDK_INT <= 18) {
            getBinding().bottomBarCrop.setVisibility(View.GONE);
        } else {
            getBinding().bottomBarCrop.setVisibility(View.VISIBLE);
        }
        previewModel = getArguments().getString("preview_model");
        pagerAdapter = new PreviewPageAdapter(getActivity());
        editor = PictureEditorFactory.getInstance().createEditor(getActivity(), previewModel);
        // load must run before getItems. The adapter gets a new ArrayList, so its list is separate
        // from the session's own.
        editor.load();
        pagerAdapter.setData(new ArrayList<>(editor.getItems()));

        viewPager = getBinding().viewPager;
        viewPager.setPageMargin(24);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setAdapter(pagerAdapter);
        // Moves to the start page before updatePageIndicator; for example, index 2 with five
        // pictures shows "3/5".
        viewPager.setCurrentItem(index);
        bindClickListeners();
        updatePageIndicator();
    }

    @Override
    protected boolean isEditable() {
        // The base class sees this screen as having unsaved edits whenever the session reports
        // changes.
        return editor.hasChanges();
    }

    @Override
    protected String getLoadingMessage() {
        return getResources().getString(R.string.pdf_picture_preview_dialog_message);
    }

    @Override
    protected View getProgressView() {
        return getBinding().topBarContainer;
    }

    @Override
    protected View getErrorView() {
        return getBinding().topBarCancel;
    }

    @Override
    protected View getRetryView() {
        return getBinding().topBarDone;
    }

    @Override
    public void onDialogAction(int action) {
        // Only action 2 confirms and applies the edits; other actions are ignored.
        if (action == 2) {
            finishEdit();
        }
    }

    /**
     * Applies the session's changes before leaving, so the previous screen sees the edited set.
     */
    private void finishEdit() {
        PageTracker.trackAction("picDetail", "editConfirm");
        editor.applyChanges();
        getActivity().onBackPressed();
    }

    private void bindClickListeners() {
        getBinding().bottomBarCrop.setOnClickListener(this);
        getBinding().bottomBarDelete.setOnClickListener(this);
        getBinding().bottomBarRotate.setOnClickListener(this);
    }

    private final ScanViewPager.OnPageChangeListener pageChangeListener = new ScanViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int index) {
            updatePageIndicator();
        }

        @Override
        public void onPageScrolled(int index, float offset, int offsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int index) {
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updatePageIndicator();
        }

        @Override
        public void onInvalidated() {
        }
    };

    /**
     * Stores the current page back into this fragment's own arguments, so that a later
     * onViewCreated reopens on the same page after the editor returns.
     */
    private void openEditPicture() {
        PageTracker.trackEvent(17);
        Bundle bundle = new Bundle();
        String para = getArguments().getString("preview_model");
        int index = viewPager.getCurrentItem();
        getArguments().putInt("index", index);
        bundle.putInt("index", index);
        bundle.putString("preview_model", para);
        bundle.putString("pdf_refer", refer);
        bundle.putString("pdf_refer_detail", referDetail);
        startFragment(EditPictureFragment.class, "/picture/EditPictureFragment", bundle);
    }

    @Override
    public void onClick(View v) {
        if (v == getBinding().bottomBarCrop) {
            openEditPicture();
        } else if (v == getBinding().bottomBarDelete) {
            PageTracker.trackEvent(21);
            // Removing the last remaining picture ends editing at once and applies the result.
            editor.removeAt(viewPager.getCurrentItem());
            if (editor.getCount() <= 0) {
                finishEdit();
            }
        } else if (v == getBinding().bottomBarRotate) {
            PageTracker.trackEvent(16);
            int index = viewPager.getCurrentItem();
            // Rotation advances by 90 degrees modulo 360; for example, 270 becomes (270 + 90) %
            // 360 = 0. It is read from the editor item and written through the adapter.
            pagerAdapter.setItemRotation(index, (editor.getItem(index).getRotation() + 90) % 360);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes exactly what onResume attached, so no callbacks reach the views while the
        // fragment is paused.
        pagerAdapter.unregisterDataSetObserver(dataObserver);
        editor.setAdapter(null);
        viewPager.setOnPageChangeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.setOnPageChangeListener(pageChangeListener);
        pagerAdapter.registerDataSetObserver(dataObserver);
        editor.setAdapter(pagerAdapter);
    }

    private void updatePageIndicator() {
        // With no pages the indicator keeps its previous text rather than showing "1/0".
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            // The pager index is zero based, so one is added for display.
            int position = viewPager.getCurrentItem() + 1;
            int total = pagerAdapter.getCount();
            String page = position + "/" + total;
            getBinding().topBarNum.setText(page);
        }
    }
}
