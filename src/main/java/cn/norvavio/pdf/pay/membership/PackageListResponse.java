/*
 * Wraps the package list the server returns under data. Each entry is a PackageItem that Gson
 * fills from snake_case keys such as package_id and preview_urls.
 */
package cn.norvavio.pdf.pay.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageListResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<PackageItem> data;

    public List<PackageItem> getData() {
        return data;
    }

    public void setData(List<PackageItem> data) {
        this.data = data;
    }

    /**
     * Static, so Gson can create it without an outer PackageListResponse. It has only getters, so
     * its fields are set by Gson's reflection and not by calling code.
     */
    public static class PackageItem {

        @SerializedName("original_sku_id")
        @Expose
        private String originalSkuId;

        /**
         * Held as a raw long, the same type DownloadInfo.setFileSize takes before it formats a
         * size.
         */
        @SerializedName("package_file_size")
        @Expose
        private long packageFileSize;

        @SerializedName("package_id")
        @Expose
        private String packageId;

        @SerializedName("package_name")
        @Expose
        private String packageName;

        @SerializedName("preview_urls")
        @Expose
        private List<String> previewUrls;

        public String getOriginalSkuId() {
            return originalSkuId;
        }

        public long getPackageFileSize() {
            return packageFileSize;
        }

        public String getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public List<String> getPreviewUrls() {
            return previewUrls;
        }
    }
}
