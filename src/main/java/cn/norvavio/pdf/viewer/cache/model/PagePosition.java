/*
 * Holds a saved reading position, made of page number, zoom scale and x and y offsets, each mapped
 * by Gson to a lowercase JSON key. SaveData wraps one as its normal-mode data and turns it into
 * reader attributes.
 */
package cn.norvavio.pdf.viewer.cache.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PagePosition {
    @Expose
    @SerializedName("pagenum")
    public int pageNum;

    @Expose
    @SerializedName("scale")
    public float scale;

    @Expose
    @SerializedName("offsetx")
    public float offsetX;

    @Expose
    @SerializedName("offsety")
    public float offsetY;

    public PagePosition(int pageNum, float scale, float x, float y) {
        this.pageNum = pageNum;
        this.scale = scale;
        this.offsetX = x;
        this.offsetY = y;
    }

    @Override
    public String toString() {
        return " pagenum:" + String.valueOf(pageNum) +
                " scale:" + String.valueOf(scale) +
                " offsetx:" + String.valueOf(offsetX) +
                " offsety:" + String.valueOf(offsetY);
    }
}
