/*
 * Holds one downloadable package for display: an id, a name, a size, the SKU it belongs to and
 * preview URLs. No field carries a Gson annotation, so every value is set through the setters. Its
 * fields parallel PackageListResponse.PackageItem, with the SKU added.
 */
package cn.norvavio.pdf.pay.membership;

import cn.norvavio.base.util.FileUtil2;

import java.util.List;

public class DownloadInfo {

    private String packageId;
    private String packageName;
    private long fileSize;
    private SkuInfo skuInfo;
    private List<String> previewUrls;

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * No raw size getter exists, so callers only get the text that FileUtil2.formatFileSize builds
     * from the stored long. That long is 0 until setFileSize runs.
     */
    public String getFormattedFileSize() {
        return FileUtil2.formatFileSize(fileSize);
    }

    public SkuInfo getSkuInfo() {
        return skuInfo;
    }

    public List<String> getPreviewUrls() {
        return previewUrls;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setSkuInfo(SkuInfo skuInfo) {
        this.skuInfo = skuInfo;
    }

    public void setPreviewUrls(List<String> previewUrls) {
        this.previewUrls = previewUrls;
    }
}
