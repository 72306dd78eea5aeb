/*
 * Shows the pictures held by the PictureDataManager singleton as a vertical list. From there the
 * user can add more by scan or gallery, adjust them, or convert them all into a PDF. On view
 * creation, loadEditedPictures reads the "edited_path" argument to set hasVipFilter and the
 * per-filter flags before initViews reads hasVipFilter. Save and leave actions go through
 * confirmation dialogs. When a VIP-only filter was used or billing forbids free saving, saving is
 * gated by SubscriptionHelper.runIfVip. Each screen show and most clicks are sent to Analytics as
 * "scan_ops" events carrying the refer value.
 */
package cn.norvavio.pdf.picture.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.databinding.GalleryBinding;
import cn.norvavio.pdf.picture.manager.PictureDataManager;
import cn.norvavio.pdf.picture.manager.tracker.PageTracker;
import cn.norvavio.pdf.picture.ui.PreviewPagerAdapter;
import cn.norvavio.pdf.scanner.edit.EditImage;
import cn.norvavio.pdf.scanner.edit.FilterType;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.converter.ConverterLauncher;
import cn.norvavio.pdf.share.subscription.SubscriptionHelper;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.BillingUtil;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/picture/PreviewFragment")
public class PreviewFragment extends BaseBindingFragment<GalleryBinding> implements View.OnClickListener {
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;
    PreviewPagerAdapter pagerAdapter;
    private boolean hasVipFilter = false;
    private List<PictureItem> pictureItems;
    /**
     * Evaluated once when the fragment object is constructed, so pictures added or removed later
     * in PictureDataManager do not change it.
     */
    public String pictureCount = String.valueOf(PictureDataManager.getInstance().getCount());
    /**
     * Set to "true" or "false" by loadEditedPictures from Billing.isVip at view creation.
     */
    public String vipState;

    public String vipStatusText;
    /**
     * These filter flags hold the strings "true" or "false" rather than booleans;
     * loadEditedPictures only ever moves them from "false" to "true".
     */
    public String hasOriginFilter = "false";
    public String hasGrayScaleFilter = "false";
    public String hasEnhanceFilter = "false";
    public String hasSharpnessFilter = "false";
    public String hasBlackWhiteFilter = "false";
    public String hasOtherFilter = "false";

    Bundle arguments;
    public ArrayList<EditImage> editedPictures;

    private ArrayList<String> picturePaths;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_preview_main_layout;
    }

    private void initViews() {
        getBinding().rippleIcon.setOnClickListener(this);
        getBinding().countText.setOnClickListener(this);
        getBinding().titleContainer.setOnClickListener(this);
        getBinding().actionContainer.setOnClickListener(this);
        getBinding().toolbarContainer.setOnClickListener(this);

        // The VIP badge is drawn to the right of the count text only when an edited picture used a
        // VIP-only filter, which is why loadEditedPictures must run first.
        Drawable vipIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.public_dialog_btn_vip, null);
        if (hasVipFilter) {
            ((GalleryBinding) getBinding()).countText.setCompoundDrawablesWithIntrinsicBounds(null, null, vipIcon, null);
        }

        RecyclerView recyclerView = getBinding().recyclerView;
        pagerAdapter = new PreviewPagerAdapter(getActivity(), picturePaths);
        pictureItems = PictureDataManager.getInstance().getPictures();
        // The adapter ends up showing the manager's current paths through setPaths, whatever list
        // it was constructed with.
        picturePaths = PictureDataManager.getInstance().getPicturePaths();
        pagerAdapter.setPaths(picturePaths);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(pagerAdapter);
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.white;
    }

    @Override
    protected boolean isEditable() {
        return false;
    }

    /**
     * Consumes every back press (returns true) and asks through the leave dialog instead of
     * closing directly.
     */
    @Override
    public boolean onBackPressed() {
        showLeaveDialog();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            showLeaveDialog();
            reportClick("preview_page_back_btn");
        } else if (id == R.id.top_bar_done) {
            // Paid content, or a billing rule that forbids free saving, routes through the save
            // dialog first; otherwise conversion starts at once.
            if (hasVipFilter || needsSave()) {
                showSaveDialog();
            } else {
                saveAndExit();
            }
            reportClick("preview_page_save_btn");
        } else if (id == R.id.bottom_add_photo_container) {
            openAddPhoto();
            reportClick("preview_page_addphoto_btn");
        } else if (id == R.id.bottom_add_scan_container) {
            openAddScan();
            reportClick("preview_page_addscan_btn");
        } else if (id == R.id.bottom_adjust_container) {
            openAdjust();
            reportClick("preview_page_adjust_btn");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadEditedPictures();
        initViews();
    }

    /**
     * True when BillingUtil reports that saving without paying is not allowed.
     */
    private boolean needsSave() {
        return !BillingUtil.canSaveWithoutPay();
    }

    private void showLeaveDialog() {
        // Positive button saves through onLeaveSaveClick, negative finishes the activity. The VIP
        // icon is passed with -1, the value of DialogInterface.BUTTON_POSITIVE.
        new CommonDialogBuilder(requireActivity())
                .setTitle(R.string.changes_not_saved_yet)
                .setMessage(R.string.back_save_content)
                .setButtonIcon(-1, R.drawable.public_dialog_btn_vip)
                .setPositiveButton(R.string.pdf_pay_editor_save_dialog_button_save, (dialog, which) -> onLeaveSaveClick(dialog, which))
                .setNegativeButton(R.string.pdf_pay_editor_save_dialog_away, (dialog, which) -> onLeaveDiscardClick(dialog, which))
                .show();
        reportShow("preview_page_leave_popup");

    }

    private void showSaveDialog() {
        new CommonDialogBuilder(requireActivity())
                .setTitle(R.string.pdf_pay_editor_save_dialog_title)
                .setMessage(R.string.pdf_pay_editor_save_dialog_content)
                .setButtonIcon(-1, R.drawable.public_dialog_btn_vip)
                .setPositiveButton(R.string.pdf_pay_editor_save_dialog_button_save, (dialog, which) -> onSaveClick(dialog, which))
                .setNegativeButton(R.string.pdf_pay_editor_save_dialog_away, (dialog, which) -> onSaveLeaveClick(dialog, which))
                .show();
        reportShow("preview_page_save_popup ");
    }



    /**
     * Uses the same gating as onSaveClick: paid cases must pass the VIP check, free cases convert
     * immediately.
     */
    private void onLeaveSaveClick(DialogInterface dialog, int which) {
        reportClick("preview_page_leave_popup_save_btn");
        if (hasVipFilter || needsSave()) {
            // The runnable checks Billing.isVip itself, so saveAndExit runs only if the user is
            // VIP at the moment it is called, however runIfVip reaches it.
            SubscriptionHelper.runIfVip(getActivity(), true, new Runnable() {
                @Override
                public void run() {
                    if (Billing.isVip()) {
                        saveAndExit();
                    }
                }
            }, "scan");
        } else {
            saveAndExit();
        }
    }

    /**
     * Finishing the activity does not clear PictureDataManager; only saveAndExit clears it.
     */
    private void onLeaveDiscardClick(DialogInterface dialog, int which) {
        reportClick("preview_page_leave_popup_discard_btn");
        getActivity().finish();
    }

    private void onSaveClick(DialogInterface dialog, int which) {
        reportClick("preview_page_save_popup_save_btn");
        if (hasVipFilter || needsSave()) {
            SubscriptionHelper.runIfVip(getActivity(), true, new Runnable() {
                @Override
                public void run() {
                    if (Billing.isVip()) {
                        saveAndExit();
                    }
                }
            }, "scan");
        } else {
            saveAndExit();
        }
    }

    private void onSaveLeaveClick(DialogInterface dialog, int which) {
        reportClick("preview_page_save_popup_leave_btn");
        getActivity().finish();
    }

    @Override
    protected View getProgressView() {
        return binding.rootPanel;
    }

    /**
     * Any action value other than 1 starts the save-and-convert path.
     */
    @Override
    public void onDialogAction(int action) {
        if (action != 1) {
            saveAndExit();
        }
    }

    /**
     * refer is null when the route carried no "pdf_refer"; it is still put into the bundle as is.
     */
    public void reportShow(String item) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("action", "show");
        bundle.putString("item", item);
        Analytics.sendEvent("scan_ops", bundle);
    }

    public void reportClick(String item) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("action", "click");
        bundle.putString("item", item);
        Analytics.sendEvent("scan_ops", bundle);
    }

    /**
     * Runs in one pass over the edited pictures. For example, a list with one ORIGIN picture and
     * one picture using a VIP-only filter ends with hasVipFilter true, hasOriginFilter "true", the
     * other flags "false", and vipStatusText "show".
     */
    private void loadEditedPictures() {
        vipState = Billing.isVip() ? "true" : "false";
        arguments = getArguments();
        // With no "edited_path" entry the cast yields null, the loop is skipped, and every flag
        // keeps its default.
        editedPictures = (ArrayList<EditImage>) arguments.getSerializable("edited_path");
        if (editedPictures != null) {
            for (EditImage mPicture : editedPictures) {
                // Each flag is tested before comparing, so once set it stays set for the remaining
                // pictures.
                if (!hasVipFilter) {
                    if (mPicture.getFilterItem().isOnlyForVIP()) {
                        hasVipFilter = true;
                    }
                }
                if (!hasOriginFilter.equals("true")) {
                    if (mPicture.getFilterItem() == FilterType.ORIGIN) {
                        hasOriginFilter = "true";
                    }
                }
                if (!hasGrayScaleFilter.equals("true")) {
                    if (mPicture.getFilterItem() == FilterType.GRAY_SCALE) {
                        hasGrayScaleFilter = "true";
                    }
                }
                if (!hasEnhanceFilter.equals("true")) {
                    if (mPicture.getFilterItem() == FilterType.ENHANCE) {
                        hasEnhanceFilter = "true";
                    }
                }
                if (!hasSharpnessFilter.equals("true")) {
                    if (mPicture.getFilterItem() == FilterType.SHAPNESS) {
                        hasSharpnessFilter = "true";
                    }
                }
                if (!hasBlackWhiteFilter.equals("true")) {
                    if (mPicture.getFilterItem() == FilterType.BLACK_WHITE) {
                        hasBlackWhiteFilter = "true";
                    }
                }
            }
        }

        // Derived only from hasVipFilter, never from vipState.
        vipStatusText = hasVipFilter ? "show" : "not show";
    }

    /**
     * Copies the paths in the manager's order, clears the manager, then hands the paths to
     * ConverterLauncher. Because the manager is now empty, a later onResume of this fragment
     * finishes the activity.
     */
    protected void saveAndExit() {
        PageTracker.trackEvent(3);
        List<PictureItem> items = PictureDataManager.getInstance().getPictures();
        int size = items.size();
        // The array has one slot per item, and paths[i] comes from item i; an empty manager yields
        // an empty array.
        String[] paths = new String[size];
        for (int i = 0; i < size; i++) {
            PictureItem createPicInfo = items.get(i);
            paths[i] = createPicInfo.getPath();
        }
        PictureDataManager.getInstance().clear();
        ConverterLauncher.convertImageToPdf((BaseActivity) requireActivity(), refer, referDetail, paths);
    }

    /**
     * Passes this fragment's simple class name as "fragment_tag", and forwards refer and
     * referDetail so the next screen reports under the same source.
     */
    private void openAddScan() {
        PageTracker.trackEvent(4);
        Bundle bundle = new Bundle();
        bundle.putString("fragment_tag", PreviewFragment.class.getSimpleName());
        bundle.putString("pdf_refer", refer);
        bundle.putString("pdf_refer_detail", referDetail);
        startFragment(CameraFragment.class, "/picture/CameraFragment", bundle);
    }

    private void openAddPhoto() {
        PageTracker.trackEvent(5);
        Bundle bundle = new Bundle();
        bundle.putString("fragment_tag", PreviewFragment.class.getSimpleName());
        bundle.putString("pdf_refer", refer);
        bundle.putString("pdf_refer_detail", referDetail);
        startFragment(AllPictureFragment.class, "/picture/AllPictureFragment", bundle);
    }

    /**
     * Tells the adjust screen to hide its bottom bar and forwards the referral values.
     */
    private void openAdjust() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("_hide_bottom", true);
        bundle.putString("pdf_refer", refer);
        bundle.putString("pdf_refer_detail", referDetail);
        startFragment(AdjustFragment.class, "/picture/AdjustFragment", bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the whole activity when no pictures remain, for example after saveAndExit cleared
        // them. The preview_page show event is still reported afterwards.
        if (PictureDataManager.getInstance().getCount() == 0) {
            requireActivity().finish();
        }
        reportShow("preview_page");
    }
}
