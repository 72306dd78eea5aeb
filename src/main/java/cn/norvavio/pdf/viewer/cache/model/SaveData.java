/*
 * Records a saved view state for Gson to write and read as JSON: a mode number, a save time and a
 * page position. createReaderData turns it back into reader attributes. Mode 0 gives a destination
 * with zoom, offsets and page index, and mode 2 gives a scale setting for that page. Any mode
 * other than 0, 1 or 2 gives null.
 */
package cn.norvavio.pdf.viewer.cache.model;

import cn.norvavio.pdf.viewer.reader.layout.Attributes;
import cn.norvavio.pdf.viewer.reader.layout.DestinationInfo;
import cn.norvavio.pdf.viewer.reader.layout.LevelParams;
import cn.norvavio.pdf.viewer.reader.layout.ScaleParams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveData {
    @Expose
    @SerializedName("mode")
    public int mode = 0;

    /**
     * The constructor leaves this at 0, so it changes only when a caller sets it or Gson reads it
     * in.
     */
    @Expose
    @SerializedName("saveTime")
    public long saveTime = 0;

    @Expose
    @SerializedName("normalData")
    public PagePosition normalData;

    /**
     * The constructor does not set this, so it stays null unless filled from JSON or by a caller,
     * and toString then appends "null".
     */
    @Expose
    @SerializedName("reflowData")
    public ReflowData reflowData;

    public SaveData(PagePosition normalData, int mode) {
        this.mode = mode;
        this.normalData = normalData;
    }

    @Override
    public String toString() {
        return "Mode:" + mode + "Data:" + normalData + reflowData;
    }

    /**
     * Modes 0 and 2 read normalData's fields, so normalData must be non-null for them.
     */
    public Attributes createReaderData() {
        Attributes attributes = null;
        switch (mode) {
            case 0: {
                DestinationInfo.DestinationInfoBuilder destinationBuilder = DestinationInfo.builder();
                destinationBuilder.withZoom(normalData.scale)
                        .withOffsetX(normalData.offsetX)
                        .withOffsetY(normalData.offsetY)
                        .withIndex(normalData.pageNum);
                attributes = destinationBuilder.build();
                break;
            }
            case 1:
                LevelParams.builder();
                throw null;
            case 2: {
                ScaleParams.ScaleParamsBuilder scaleBuilder = ScaleParams.builder();
                // Uses one step, with the saved page as the index, and the saved offsets become
                // the pivot for the saved scale.
                ScaleParams scaleParams = scaleBuilder.withSteps(1)
                        .withIndex(normalData.pageNum);
                scaleParams.setScaleAndPivot(normalData.scale, normalData.offsetX, normalData.offsetY);
                attributes = scaleBuilder.build();
                break;
            }
            default:
                break;
        }
        return attributes;
    }
}
