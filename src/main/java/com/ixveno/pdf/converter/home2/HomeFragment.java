/*
 * Sets up the home screen of conversion shortcuts and its header title. onViewReady fills eight
 * cards, each with an icon, a "source to target" label and an item_iv_icon image that is shown
 * only when PdfConverterMgr reports the matching method as convertible. It then requests the
 * conversion count through CheckPdfMemberManager. onInitData uses the stored count for today,
 * while refreshMemberState sets the title from the requested count on success. Both also set the
 * view model's loading flag, and both first check that the fragment is attached to a live
 * activity.
 */
package com.ixveno.pdf.converter.home2;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.converter.library.PdfConverterMgr;
import cn.norvavio.pdf.converter.library.common.permissioncheck.CheckPdfMemberManager;
import cn.norvavio.pdf.document.fileBrowse.allDocument.SelectedDocuments;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.network.http.call.Call;
import cn.norvavio.pdf.share.network.request.callback.JsonCallback;
import cn.norvavio.pdf.share.util.DensityUtil;

import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.binding.DetailPanelBinding;
import com.ixveno.pdf.converter.fragment.BaseBindingPage;

public final class HomeFragment extends BaseBindingPage<DetailPanelBinding> {

    /**
     * Debug logging is gated on the build-wide flag from BaseConfig.
     */
    private static final boolean DEBUG = BaseConfig.DEBUG;


    /**
     * The loading flag is true when billing is enabled or the member prompt has not been shown;
     * with billing off and the prompt already shown it is false. A successful count request
     * updates the title, while errors are ignored so the title keeps its earlier text.
     */
    private void refreshMemberState(){
        if (!isAddedToLiveActivity()) {
            return;
        }

        getBinding().getDetailViewModel().loading.set(Billing.isBillingEnabled() || !TempPreferences.isMemberShown(getContext()));

        CheckPdfMemberManager.getInstance().requestConvertCount(new JsonCallback<Integer>(null) {
            @Override
            public void onError(Call call, int code) {

            }

            @Override
            public void onSuccess(Integer pdfConvertCount) {
                // Checked again because the callback can arrive after the fragment has been
                // detached or its activity has begun finishing.
                if(isAddedToLiveActivity()) {
                    getBinding().getDetailViewModel().titleText.set(getResources().getString(R.string.pdf_home2_head_title_has_count, pdfConvertCount));
                }
            }
        });
    }

    @Override
    public int getTitleRes() {
        return R.string.pdf_home_title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_fragment_home2;
    }
    /**
     * Fills one card. Its image view is mirrored in right-to-left layouts and is visible only when
     * isEnable is true, and the icon drawable goes onto the label text.
     */
    private void setupCard(View panel, @DrawableRes int resId, String content, boolean isEnable) {
        ImageView flipView = panel.findViewById(R.id.item_iv_icon);
        if (DensityUtil.isRtl()) {
            flipView.setScaleX(-1.0f);
        }
        flipView.setVisibility(isEnable ? View.VISIBLE : View.GONE);

        TextView textView = panel.findViewById(R.id.item_tv_main_icon_text);
        Drawable drawable = getResources().getDrawable(resId);
        // Relative order is start, top, end, bottom, so the drawable sits above the text.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
        textView.setText(content);
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();

        // Clears the shared selected document paths every time the page is shown, before the guard
        // below can return.
        SelectedDocuments.getInstance().clearPaths();

        if (DEBUG) {
            Logger.debug("PDFHomeFragment", "onVisibility ");
        }

        // Returns without notifying the view model when the activity is gone or finishing, or when
        // the binding or its view model is not set.
        if (getActivity() == null || getActivity().isFinishing() || getBinding() == null || getBinding().getDetailViewModel() == null) {
            return;
        }

        getBinding().getDetailViewModel().onVisible();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onDestroyCleanup();
    }

    /**
     * Cleanup resources here
     */
    private void onDestroyCleanup() {

    }

    private void onSetupDone() {
        // Nothing to do now
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onInitData() {
        super.onInitData();
        if(isAddedToLiveActivity()){
            getBinding().getDetailViewModel().loading.set(Billing.isBillingEnabled() || !TempPreferences.isMemberShown(getContext()));
            // Fills the title from the locally stored count for today; refreshMemberState sets it
            // again from the requested count when that request succeeds.
            getBinding().getDetailViewModel().titleText.set(getResources().getString(R.string.pdf_home2_head_title_has_count, TempPreferences.getConvertCountToday(getContext())));
        }
    }

    /**
     * Every card label formats the same template with a source and a target name: pdfToWord passes
     * the PDF and Word names, and wordToPdf passes them in reverse. The enabled flag comes from
     * the matching method key, such as "pdf2docx".
     */
    @Override
    public void onViewReady(@NonNull LayoutInflater inflater, @NonNull View view, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Resources resources = getResources();

        String strPdf = resources.getString(R.string.pdf_memo_easy_pdf);
        String strWord = resources.getString(R.string.pdf_memo_easy_word);
        String strExcel = resources.getString(R.string.pdf_memo_easy_excel);
        String strImage = resources.getString(R.string.pdf_memo_easy_image);
        String strPpt = resources.getString(R.string.pdf_memo_easy_ppt);

        setupCard(getBinding().pdfToWord, R.drawable.pdf_icon_pdf2word,
                resources.getString(R.string.pdf_tool_format_transform_string, strPdf, strWord),
                PdfConverterMgr.getInstance().isConvertible("pdf2docx"));
        setupCard(getBinding().pdfToExcel, R.drawable.pdf_icon_pdf2excel,
                resources.getString(R.string.pdf_tool_format_transform_string, strPdf, strExcel),
                PdfConverterMgr.getInstance().isConvertible("pdf2xlsx"));
        setupCard(getBinding().pdfToImage, R.drawable.pdf_icon_pdf2image,
                resources.getString(R.string.pdf_tool_format_transform_string, strPdf, strImage),
                PdfConverterMgr.getInstance().isConvertible("pdf2image"));
        setupCard(getBinding().pdfToPpt, R.drawable.pdf_icon_pdf2ppt,
                resources.getString(R.string.pdf_tool_format_transform_string, strPdf, strPpt),
                PdfConverterMgr.getInstance().isConvertible("pdf2pptx"));
        setupCard(getBinding().wordToPdf, R.drawable.pdf_icon_word2pdf,
                resources.getString(R.string.pdf_tool_format_transform_string, strWord, strPdf),
                PdfConverterMgr.getInstance().isConvertible("docx2pdf"));
        setupCard(getBinding().excelToPdf, R.drawable.pdf_icon_excel2pdf,
                resources.getString(R.string.pdf_tool_format_transform_string, strExcel, strPdf),
                PdfConverterMgr.getInstance().isConvertible("xlsx2pdf"));
        setupCard(getBinding().imageToPdf, R.drawable.pdf_icon_image2pdf,
                resources.getString(R.string.pdf_tool_format_transform_string, strImage, strPdf),
                PdfConverterMgr.getInstance().isConvertible("image2pdf"));
        setupCard(getBinding().pptToPdf, R.drawable.pdf_icon_ppt2pdf,
                resources.getString(R.string.pdf_tool_format_transform_string, strPpt, strPdf),
                PdfConverterMgr.getInstance().isConvertible("pptx2pdf"));

        // Starts the count request once all cards are set up.
        refreshMemberState();

        onSetupDone();

    }

    @Override
    public void onReload() {
        super.onReload();
        if (DEBUG) {
            Logger.debug("PDFHomeFragment", "onInvisible ");
        }
    }

    /**
     * requireActivity cannot throw here because getActivity() was already checked to be non-null
     * earlier in the same expression.
     */
    private boolean isAddedToLiveActivity() {
        return isAdded() && getActivity() != null && !requireActivity().isFinishing();
    }

}
