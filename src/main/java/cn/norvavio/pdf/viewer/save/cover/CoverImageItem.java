package cn.norvavio.pdf.viewer.save.cover;

/**
 * The cover page added to a saved copy: an image from the app's assets. The PDF core adds no link
 * annotations, so the addresses that the cover would link to are not kept.
 */
public class CoverImageItem {
    private final String assetName;

    public CoverImageItem(String assetName, String linkUrl, String memberUrl) {
        this.assetName = assetName;
    }

    public String getAssetName() {
        return assetName;
    }
}
