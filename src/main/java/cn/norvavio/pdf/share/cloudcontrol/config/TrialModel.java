/*
 * Carries the server-set switches for subscription trials, local pricing, Indian payment,
 * per-feature payment status, a login-prompt count and the font page. Each field's default applies
 * when the JSON lacks that key. Readers call the is…/get… accessors. Setters exist only for the
 * trial, pricing, INR, login and font values. The per-feature payment and editor switches have no
 * setter, so in this class only deserialization can change them after construction. toString
 * prints the trial switches, the five editor switches and mIsINR.
 */
package cn.norvavio.pdf.share.cloudcontrol.config;

import cn.norvavio.pdf.share.common.bean.ConfigItem;

import com.google.gson.annotations.SerializedName;

public final class TrialModel implements ConfigItem {

    // sku获取
    @SerializedName("vip_freetrial_google_switch")
    private boolean mSkuFreeTrial = true;

    // 本地试用
    @SerializedName("vip_freetrial_native_switch")
    private boolean mLocalFreeTrial = false;

    // 首次sku试用气泡出现
    @SerializedName("vip_sku_firsttime_description")
    private boolean mFirstTrial = false;

    // 本地试用总入口
    @SerializedName("vip_freetrial_native_total_switch")
    private boolean mFreeTrialTotal = true;

    /**
     * Defaults to false; it is read through ismPresentation and has no comment of its own beside
     * the key.
     */
    @SerializedName("vip_optimization_switch")
    private boolean mPresentation = false;

    // 本地货币获取
    @SerializedName("vip_sku_local_price")
    private boolean mSkuLocalPriceTest = false;

    // 本地货币展示结果
    @SerializedName("vip_sku_local_price_may")
    boolean mSkuPriceMayTest = false;


    // pdf转换为文档
    @SerializedName("payment_status_pdf2doc")
    private boolean mEditorPdf2Doc = true;

    // pdf转换为表格
    @SerializedName("payment_status_pdf2xls")
    private boolean mEditorPdf2Xls = true;

    // pdf转换为ppt
    @SerializedName("payment_status_pdf2ppt")
    private boolean mEditorPdf2Ppt = true;

    // pdf内容编辑
    @SerializedName("payment_status_pdfedit")
    private boolean mEditorPdfEdit = true;

    // pdf页面管理
    @SerializedName("payment_status_pagemanage")
    private boolean mEditorPdfPageManage = true;

    // 注释功能
    @SerializedName("payment_status_comment")
    private boolean mPaymentStatusComment = true;

    // 识别功能
    @SerializedName("payment_status_scan")
    private boolean mPaymentStatusScan = false;

    // 备忘录
    @SerializedName("payment_status_memo")
    private boolean mPaymentStatusMemo = true;

    // 签名
    @SerializedName("payment_status_sign")
    private boolean mPaymentStatusSign = true;

    // 填写
    @SerializedName("payment_status_fill")
    private boolean mPaymentStatusFill = true;

    // 任意格式转pdf
    @SerializedName("payment_status_convert2pdf")
    private boolean mPaymentStatusConvert2Pdf = true;

    // 是否开启印度pay
    @SerializedName("paytm_local")
    private boolean mIsINR = false;


    // vip登录单点提示
    @SerializedName("vip_login_single")
    private int mVipLoginSingle = 1;

    // 字体配置
    @SerializedName("mine_font_show")
    private boolean isFontShow = false;

    /**
     * An int rather than a flag, defaulting to 1.
     */
    public int getVipLoginSingle() {
        return mVipLoginSingle;
    }


    /**
     * The five isEditor… accessors return the pdf2doc, pdf2ppt, pdf2xls, edit and page-manage
     * switches, each true unless the server sends false.
     */
    public boolean isEditorPdf2Doc() {
        return mEditorPdf2Doc;
    }

    public boolean isEditorPdf2Ppt() {
        return mEditorPdf2Ppt;
    }

    public boolean isEditorPdf2Xls() {
        return mEditorPdf2Xls;
    }

    public boolean isEditorPdfEdit() {
        return mEditorPdfEdit;
    }

    public boolean isEditorPdfPageManage() {
        return mEditorPdfPageManage;
    }



    /**
     * Defaults to false, so the font entry is off until the mine_font_show key is sent as true.
     */
    public boolean isFontShow() {
        return isFontShow;
    }

    /**
     * Defaults to false; setINR is its only setter.
     */
    public boolean isINR() {
        return mIsINR;
    }

    /**
     * The ism… accessors read the trial and pricing fields directly; each getter name matches its
     * field with an "is" prefix.
     */
    public boolean ismFirstTrial() {
        return mFirstTrial;
    }

    public boolean ismFreeTrialTotal() {
        return mFreeTrialTotal;
    }

    public boolean ismLocalFreeTrial() {
        return mLocalFreeTrial;
    }

    /**
     * The payment-status getters default to true, except scan, which starts false.
     */
    public boolean ismPaymentStatusComment() {
        return mPaymentStatusComment;
    }

    public boolean ismPaymentStatusConvert2Pdf() {
        return mPaymentStatusConvert2Pdf;
    }

    public boolean ismPaymentStatusFill() {
        return mPaymentStatusFill;
    }

    public boolean ismPaymentStatusMemo() {
        return mPaymentStatusMemo;
    }

    /**
     * Unlike the other payment-status switches, scan starts false and needs the server to send
     * true.
     */
    public boolean ismPaymentStatusScan() {
        return mPaymentStatusScan;
    }

    public boolean ismPaymentStatusSign() {
        return mPaymentStatusSign;
    }

    public boolean ismPresentation() {
        return mPresentation;
    }

    /**
     * Defaults to true, while the local-trial switch below it defaults to false.
     */
    public boolean ismSkuFreeTrial() {
        return mSkuFreeTrial;
    }

    public boolean ismSkuLocalPriceTest() {
        return mSkuLocalPriceTest;
    }

    public boolean ismSkuPriceMayTest() {
        return mSkuPriceMayTest;
    }

    /**
     * Setters write the value straight into the field, with no check and no persistence.
     */
    public void setFontShow(boolean fontShow) {
        isFontShow = fontShow;
    }

    public void setINR(boolean INR) {
        mIsINR = INR;
    }

    public void setVipLoginSingle(int vipLoginSingle) {
        mVipLoginSingle = vipLoginSingle;
    }

    public void setmFirstTrial(boolean mFirstTrial) {
        this.mFirstTrial = mFirstTrial;
    }

    public void setmFreeTrialTotal(boolean mFreeTrialTotal) {
        this.mFreeTrialTotal = mFreeTrialTotal;
    }

    public void setmLocalFreeTrial(boolean mLocalFreeTrial) {
        this.mLocalFreeTrial = mLocalFreeTrial;
    }

    public void setmPresentation(boolean mPresentation) {
        this.mPresentation = mPresentation;
    }

    public void setmSkuFreeTrial(boolean mSkuFreeTrial) {
        this.mSkuFreeTrial = mSkuFreeTrial;
    }

    public void setmSkuLocalPriceTest(boolean mSkuLocalPriceTest) {
        this.mSkuLocalPriceTest = mSkuLocalPriceTest;
    }

    public void setmSkuPriceMayTest(boolean mSkuPriceMayTest) {
        this.mSkuPriceMayTest = mSkuPriceMayTest;
    }

    /**
     * Output covers eleven of the switches in the fixed order below, usable for logging one
     * configuration.
     */
    @Override
    public String toString() {
        return "TrialModel{" +
                "mSkuFreeTrial=" + mSkuFreeTrial +
                ", mLocalFreeTrial=" + mLocalFreeTrial +
                ", mFirstTrial=" + mFirstTrial +
                ", mFreeTrialTotal=" + mFreeTrialTotal +
                ", mPresentation=" + mPresentation +
                ", mEditorPdf2Doc=" + mEditorPdf2Doc +
                ", mEditorPdf2Xls=" + mEditorPdf2Xls +
                ", mEditorPdf2Ppt=" + mEditorPdf2Ppt +
                ", mEditorPdfEdit=" + mEditorPdfEdit +
                ", mEditorPdfPageManage=" + mEditorPdfPageManage +
                ", mIsINR=" + mIsINR +
                '}';
    }
}
