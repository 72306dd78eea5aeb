/*
 * Home screen fragment that shows one tile per conversion direction, a converter-count line and an
 * ad, all driven through PDFHomeFragmentBinding and its view model. onViewReady fills the eight
 * tiles with an icon, a label and a badge flag, then refreshes the count and creates the ad
 * helper. The count text and the unlimited flag are recomputed from member status and
 * AppPreferences in onShow and q0, and from the pushed value in onCountChanged. Ad visibility
 * follows onVisible and onHide, and l0 releases the helper.
 */
package com.ixveno.pdf.converter.main.home;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.lib.core.BuildConfig;
import base.lib.core.util.Logger;

import cn.norvavio.pdf.converter.library.ConverterLibrary;
import cn.norvavio.pdf.converter.library.common.permissioncheck.CheckPdfMemberManager;
import cn.norvavio.pdf.converter.library.common.permissioncheck.ConverterCountManager;
import cn.norvavio.pdf.share.database.preference.AppPreferences;

import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.ad.helper.BaseAdHelper;
import com.ixveno.pdf.converter.ad.helper.HomeAdHelper;
import com.ixveno.pdf.converter.databinding.PDFHomeFragmentBinding;
import com.ixveno.pdf.converter.main.MainBaseFragment;

public final class PDFHomeFragment extends MainBaseFragment<PDFHomeFragmentBinding> implements ConverterCountManager.OnCountChangeListener {

    /**
     * Gates the lifecycle log lines, so they are written only when the base.lib.core debug flag is
     * on.
     */
    private static final boolean DEBUG = BuildConfig.DEBUG;
    /**
     * Null until initAd runs and again after releaseAd; onHide and onVisible check it, so they do
     * nothing without a live helper.
     */
    private BaseAdHelper adHelper = null;

    private void releaseAd() {
        if (adHelper != null) {
            adHelper.release();
            adHelper = null;
        }
    }

    /**
     * Runs once from onViewReady after the tiles are bound and shows the ad in adContainer at
     * once, so the page starts out visible.
     */
    private void initAd() {
        adHelper = new HomeAdHelper(x());
        adHelper.setPageVisible(true, getBinding().adContainer);
    }

    private void updateConverterCount() {
        // Returns early when b0() is false, before the binding is touched.
        if (!b0()) {
            return;
        }
        // Unlimited when the user is a member or the converter limit is off; either condition
        // alone is enough.
        getBinding().getVm().isUnlimited.set(CheckPdfMemberManager.getInstance().isPDFMember() || !AppPreferences.isConverterLimited(E()));
        // The stored count is read with CheckPdfMemberManager's default count as the fallback
        // value and passed as the format argument of the count string.
        getBinding().getVm().converterCountText.set(R().getString(2131690338,
                AppPreferences.getConverterCount(D0(), CheckPdfMemberManager.getDefaultConverterCount())));
    }

    @Override
    public void onShow() {
        super.onShow();
        // Refreshes the count every time the page is shown, as q0 also does.
        updateConverterCount();
    }

    @Override
    public void onHide() {
        super.onHide();
        if (DEBUG) {
            Logger.debug("PDFHomeFragment", "onInvisible ");
        }
        if (adHelper != null) {
            // Marks the ad page hidden; no container is passed when hiding.
            adHelper.setPageVisible(false, null);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();

        if (DEBUG) {
            Logger.debug("PDFHomeFragment", "onVisibility ");
        }
        // Re-shows the ad in adContainer only when x() is non-null and a helper exists, so nothing
        // happens after releaseAd.
        if (x() != null && adHelper != null) {
            adHelper.setPageVisible(true, getBinding().adContainer);
        }
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return 2131427567;
    }

    @Override
    public int getTitleRes() {
        return 2131690340;
    }

    @Override
    public void onViewReady(@NonNull LayoutInflater inflater, @NonNull View view, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final Resources res = R();

        // Source and target names for the tile labels; every label below formats one shared
        // pattern with the source first and the target second, so pdfToWord gets targePDF then
        // targWord and wordToPdf gets the reverse.
        String targePDF = res.getString(2131690360);
        String targWord = res.getString(2131690377);
        String targExec = res.getString(2131690308);
        String targPic = res.getString(2131690344);
        String targPPT = res.getString(2131690363);

        // Badge keys are the same method strings PDFHomeVM passes to openConverter for the
        // matching directions, such as pdf2docx for PDF to Word.
        bindEntry(getBinding().pdfToWord, 2131231159,
                res.getString(2131690342, targePDF, targWord),
                ConverterLibrary.getInstance().isBadgeShown("pdf2docx"));
        bindEntry(getBinding().pdfToExcel, 2131231156,
                res.getString(2131690342, targePDF, targExec),
                ConverterLibrary.getInstance().isBadgeShown("pdf2xlsx"));
        bindEntry(getBinding().pdfToImage, 2131231157,
                res.getString(2131690342, targePDF, targPic),
                ConverterLibrary.getInstance().isBadgeShown("pdf2image"));
        bindEntry(getBinding().pdfToPpt, 2131231158,
                res.getString(2131690342, targePDF, targPPT),
                ConverterLibrary.getInstance().isBadgeShown("pdf2pptx"));
        bindEntry(getBinding().wordToPdf, 2131231164,
                res.getString(2131690342, targWord, targePDF),
                ConverterLibrary.getInstance().isBadgeShown("docx2pdf"));
        bindEntry(getBinding().excelToPdf, 2131231154,
                res.getString(2131690342, targExec, targePDF),
                ConverterLibrary.getInstance().isBadgeShown("xlsx2pdf"));
        bindEntry(getBinding().imageToPdf, 2131231155,
                res.getString(2131690342, targPic, targePDF),
                ConverterLibrary.getInstance().isBadgeShown("image2pdf"));
        bindEntry(getBinding().pptToPdf, 2131231160,
                res.getString(2131690342, targPPT, targePDF),
                ConverterLibrary.getInstance().isBadgeShown("pptx2pdf"));
        updateConverterCount();
        initAd();
    }

    @Override
    public void c(@Nullable Bundle savedInstanceState) {
        super.c(savedInstanceState);

    }

    @Override
    public void onCountChanged(int count) {

        // Same unlimited rule as updateConverterCount, but the text uses the pushed count instead
        // of the stored one and there is no b0() check.
        getBinding().getVm().isUnlimited.set(CheckPdfMemberManager.getInstance().isPDFMember() || !AppPreferences.isConverterLimited(E()));
        getBinding().getVm().converterCountText.set(R().getString(2131690338, count));
    }

    @Override
    public void l0() {
        super.l0();
        // Releases the ad after super.l0() and nulls the helper, so later onHide or onVisible
        // calls do nothing.
        releaseAd();
    }

    @Override
    public void q0() {
        super.q0();


        // Refreshes the count again whenever q0 runs, in addition to onShow.
        updateConverterCount();
    }

    /**
     * Each tile layout must contain views with ids sash_id and tv_id; the badge is VISIBLE when
     * isNew and GONE otherwise, so a hidden badge takes no space.
     */
    private void bindEntry(View parent, @DrawableRes int resId, String text, boolean isNew) {
        parent.findViewById(R.id.sash_id).setVisibility(isNew ? View.VISIBLE : View.GONE);
        TextView textView = parent.findViewById(R.id.tv_id);
        Drawable drawable = R().getDrawable(resId);
        // Puts the icon in the top slot (arguments go start, top, end, bottom), sized to its
        // intrinsic bounds, above the label.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
        textView.setText(text);
    }
}
