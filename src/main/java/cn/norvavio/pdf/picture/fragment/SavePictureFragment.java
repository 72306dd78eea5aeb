/*
 * Lists the pictures held in PictureDataManager in a two-column grid that can be dragged to
 * reorder, with the first cell spanning both columns. New pictures come from the camera or gallery
 * pages, and tapping a picture opens a preview. The adapter observes PictureDataManager only
 * between onResume and onPause, while an adapter observer keeps the empty view and save button in
 * step. Converting to PDF passes through a billing check for image-to-PDF entry points, and pay
 * outcomes return through PayResultCallback.
 */
package cn.norvavio.pdf.picture.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.utils.Billing.BillingRouteBuilder;
import cn.norvavio.pdf.pay.view.editor.utils.EditorPayHelper;
import cn.norvavio.pdf.pay.view.editor.utils.PayResultCallback;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.databinding.SavePictureBinding;
import cn.norvavio.pdf.picture.databinding.TitleTextBinding;
import cn.norvavio.pdf.picture.manager.PictureDataManager;
import cn.norvavio.pdf.picture.manager.PictureEditorFactory;
import cn.norvavio.pdf.picture.manager.tracker.PageTracker;
import cn.norvavio.pdf.picture.ui.PictureAdapter;
import cn.norvavio.pdf.picture.widgets.DragCallback;
import cn.norvavio.pdf.picture.widgets.PicSelectionManager;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ConvertEvents;
import cn.norvavio.pdf.share.converter.ConverterLauncher;
import cn.norvavio.pdf.share.subscription.SubscriptionHelper;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.DeviceUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture save page.
 */
@Route(path = "/picture/SavePictureFragment")
public class SavePictureFragment extends BaseBindingFragment<SavePictureBinding>
        implements View.OnClickListener, PayResultCallback {
    public static final String TAG = SavePictureFragment.class.getSimpleName();

    /**
     * Filled from the arguments bundle under these keys by
     * SavePictureFragment$$ARouter$$Autowired. fragmentFrom is compared against CameraFragment's
     * full class name in initViews.
     */
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;
    @Autowired(name = "fragment_from")
    public String fragmentFrom;

    /**
     * These double as view ids for the bottom-sheet rows, and onClick compares clicked ids against
     * them next to R.id values.
     */
    private static int CAMERA_TYPE = 1;
    private static int GALLERY_TYPE = 2;

    /**
     * One bottom-sheet row: its icon, its title and the view id that onClick dispatches on.
     */
    private static class ItemOption {
        int iconResId;
        int titleResId;
        int viewId;

        public ItemOption(int iconResId, int titleResId, int viewId) {
            this.iconResId = iconResId;
            this.titleResId = titleResId;
            this.viewId = viewId;
        }
    }

    /**
     * Static, so it is shared by every instance and filled once by the static block.
     */
    private static ArrayList<ItemOption> options = new ArrayList<>();
    private PictureAdapter pictureAdapter;
    private BottomSheetDialog bottomSheetDialog;

    private PictureAdapter.OnItemClickListener itemClickListener = new PictureAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(PictureItem data, View view, int position) {
            openPreview(position);
        }
    };

    /**
     * Position 0 takes both columns and every other position takes one. So positions 1 and 2 share
     * the second row, 3 and 4 the third.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return (position == 0) ? 2 : 1;
        }
    };

    /**
     * Only onChanged is overridden, so only whole-data-set notifications refresh the bottom bar.
     */
    private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateBottomBar();
        }
    };

    static {
        //add bottom dialog items
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The camera row is only added on Lollipop and later. On older devices the sheet holds
            // just the gallery row.
            options.add(new ItemOption(R.drawable.pdf_picture_camera_blue,
                    R.string.pdf_picture_camera_text, CAMERA_TYPE));
        }
        options.add(new ItemOption(R.drawable.pdf_picture_gallery_blue,
                R.string.pdf_picture_gallery_text, GALLERY_TYPE));
    }

    /**
     * Each row's root gets the option's view id and this fragment as click listener, so its taps
     * reach onClick as CAMERA_TYPE or GALLERY_TYPE. setBounds is needed because
     * setCompoundDrawables draws with the drawable's current bounds.
     */
    private void initBottomSheet() {
        Context context = getContext();
        final Resources resources = context.getResources();
        bottomSheetDialog = new BottomSheetDialog(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup menuContainer = (ViewGroup) inflater.inflate(
                R.layout.pdf_picture_save_picture_bottom_sheet_dialog_layout, null, false);
        for (ItemOption option : options) {
            TitleTextBinding itemBinding = DataBindingUtil.inflate(inflater,
                    R.layout.pdf_picture_save_picture_bottom_sheet_dialog_item,
                    menuContainer, false);
            itemBinding.title.setText(resources.getString(option.titleResId));
            Drawable drawable = resources.getDrawable(option.iconResId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            itemBinding.title.setCompoundDrawables(drawable, null, null, null);
            itemBinding.getRoot().setId(option.viewId);
            itemBinding.getRoot().setOnClickListener(this);
            menuContainer.addView(itemBinding.getRoot());
        }

        bottomSheetDialog.setContentView(menuContainer);
    }

    /**
     * Tags the request with this class's simple name, so AllPictureFragment's confirm pops back
     * here instead of opening a second save page.
     */
    private void openAllPictures() {
        Bundle args = new Bundle();
        args.putString("fragment_tag", SavePictureFragment.class.getSimpleName());
        args.putString("pdf_refer", refer);
        args.putString("pdf_refer_detail", referDetail);
        startFragment(AllPictureFragment.class,
                "/picture/AllPictureFragment", args);
    }

    private void initViews() {
        getBinding().backButton.setOnClickListener(this);
        getBinding().addPictureText.setOnClickListener(this);
        initBottomSheet();

        RecyclerView recyclerView = getBinding().recycler;
        // This selection manager is not kept anywhere in this class.
        pictureAdapter = new PictureAdapter(getActivity(),
                new PicSelectionManager(getContext()));
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(pictureAdapter);

        // Attaches drag handling through DragCallback, which gets the adapter.
        DragCallback callback = new DragCallback(getContext(), pictureAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        pictureAdapter.setOnItemClickListener(itemClickListener);

        // From the camera page, the VIP icon shows only when the scan payment status is available.
        if (CameraFragment.class.getName().equals(fragmentFrom)) {
            boolean isScanPayed = EditorPayHelper.getInstance().isPaymentStatusAvailable(
                    "payment_status_scan");
            ((SavePictureBinding) getBinding()).vipIcon
                    .setVisibility(isScanPayed ? View.VISIBLE : View.GONE);
        }
        // For the image-to-PDF entries, when Billing.shouldShowAds is false and the image2pdf path
        // is valid, the icon is shown.
        if (isFromImageToPdf() && !Billing.shouldShowAds()
                && ConverterLauncher.isValidPath("image2pdf")) {
            ((SavePictureBinding) getBinding()).vipIcon.setVisibility(
                    ConverterLauncher.isValidPath("image2pdf")
                            ? View.VISIBLE
                            : View.GONE);
        }
    }

    @Override
    protected View getTopBarView() {
        return getBinding().topBar;
    }

    @Override
    protected boolean hasPictures() {
        // True when PictureDataManager holds at least one picture.
        return PictureDataManager.getInstance().getCount() > 0;
    }

    @Override
    public void onDialogItemClicked(int dialogType) {
        FragmentActivity activity = getActivity();
        // Returns early when detached, because the billing check needs an activity.
        if (activity == null) {
            return;
        }

        // Type 1 empties PictureDataManager. Any other type converts, first through
        // SubscriptionHelper when the entry is image-to-PDF, with shareSelectedPictures as the
        // action to run.
        if (dialogType == 1) {
            PageTracker.trackEvent(2);
            PictureDataManager.getInstance().clear();
        } else {
            if (isFromImageToPdf()) {
                SubscriptionHelper.checkBillingAndRun(
                        activity,
                        () -> shareSelectedPictures(),
                        refer,
                        referDetail,
                        "image2pdf");
            } else {
                shareSelectedPictures();
            }
        }
    }

    @Override
    public void onPaySuccess() {
        // After a successful payment, the conversion runs right away.
        shareSelectedPictures();
    }

    /**
     * Opens the billing page while the activity is still alive.
     */
    @Override
    public void onBillingRequired() {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // The image2pdf function type is set only for image-to-PDF entries. The origin is
            // always refer.
            BillingRouteBuilder builder = new Billing.BillingRouteBuilder();
            if (isFromImageToPdf()) {
                builder.withFuncType("image2pdf");
            }
            builder.withOrigin(refer).startNavigation(activity);
        }
    }

    @Override
    public void onPayCanceled() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to EditorPayHelper with this fragment as the PayResultCallback.
        EditorPayHelper.getInstance().handleActivityResult(requestCode, resultCode, this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // On tablets, the add button goes straight to the gallery. On phones it toggles the bottom
        // sheet.
        if (i == R.id.save_picture_add_picture) {
            if (DeviceUtil.isTablet(v.getContext())) {
                PageTracker.trackEvent(5);
                openAllPictures();
            } else {
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                } else {
                    PageTracker.trackAction("picList", "addPic");
                    bottomSheetDialog.show();
                }
            }
        } else if (i == CAMERA_TYPE) {
            PageTracker.trackEvent(4);
            Bundle args = new Bundle();
            args.putString("fragment_tag", SavePictureFragment.class.getSimpleName());
            args.putString("pdf_refer", refer);
            args.putString("pdf_refer_detail", referDetail);
            startFragment(CameraFragment.class,
                    "/picture/CameraFragment", args);
        } else if (i == GALLERY_TYPE) {
            PageTracker.trackEvent(5);
            openAllPictures();
        } else if (i == R.id.top_bar_back) {
            // Back finishes the whole host activity rather than popping this fragment.
            getActivity().finish();
        }
    }

    private boolean isFromImageToPdf() {
        // True only when referDetail is exactly home_image_pdf or share_image_pdf. A null or empty
        // value gives false.
        return !TextUtils.isEmpty(referDetail)
                && (referDetail.equals("home_image_pdf")
                || referDetail.equals("share_image_pdf"));
    }

    private void openPreview(int index) {
        PageTracker.trackAction("picDetail", "picDetail");
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("preview_model", TAG);
        args.putString("pdf_refer", refer);
        args.putString("pdf_refer_detail", referDetail);

        // Gives the current picture list to the editor under TAG before the preview opens, and the
        // preview gets the same TAG as preview_model. index is the tapped adapter position.
        PictureEditorFactory.getInstance().obtain(getActivity(), TAG)
                .setPictures(PictureDataManager.getInstance().getPictures());
        startFragment(PreviewPageFragment.class,
                "/picture/PreviewPageFragment", args);
    }

    private void shareSelectedPictures() {
        Bundle analyticsExtras = new Bundle();
        analyticsExtras.putString("item", "fileclick_btn");
        analyticsExtras.putString("action", "click");
        analyticsExtras.putString("refer", refer);
        Analytics.sendEvent("file_click", analyticsExtras);
        PageTracker.trackEvent(3);

        // Paths are taken in the order PictureDataManager returns them. requireActivity throws if
        // the fragment is detached, and the host must be a BaseActivity for the cast.
        List<PictureItem> selected = PictureDataManager.getInstance().getPictures();
        int size = selected.size();
        String[] localPaths = new String[size];
        for (int i = 0; i < size; ++i) {
            localPaths[i] = selected.get(i).getPath();
        }
        ConverterLauncher.convertImageToPdf(
                (BaseActivity) requireActivity(),
                refer,
                referDetail,
                localPaths);
    }

    private void updateBottomBar() {
        // With no data, the grid is hidden, the empty view is shown and the save button is made
        // non-clickable at alpha 0.6.
        boolean hasData = !pictureAdapter.isEmpty();
        binding.emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        binding.recycler.setVisibility(hasData ? View.VISIBLE : View.GONE);
        binding.saveButton.setClickable(hasData);
        binding.saveButton.setAlpha(hasData ? 1.0f : 0.6f);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_save_picture_main_layout;
    }

    @Override
    protected String getDialogMessage() {
        return getResources().getString(R.string.pdf_picture_save_dialog_message);
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.white;
    }

    @Override
    protected View getBottomView() {
        return getBinding().saveButton;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Detaches from the shared manager while paused. onResume attaches again and refreshes the
        // bar, because changes made while paused were not observed.
        PictureDataManager.getInstance().removeObserver(pictureAdapter);
        pictureAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        PictureDataManager.getInstance().addObserver(pictureAdapter);
        pictureAdapter.registerAdapterDataObserver(adapterDataObserver);
        updateBottomBar();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public boolean onBackPressed() {
        // Logs the back event with refer and referDetail, then lets the base class decide whether
        // the press is consumed.
        ConvertEvents.logConvertEvent(
                "back",
                "click",
                "",
                "history",
                refer,
                referDetail);
        return super.onBackPressed();
    }
}
