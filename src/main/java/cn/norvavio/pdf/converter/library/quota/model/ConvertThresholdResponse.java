/*
 * Response wrapper whose data field holds the ConvertThreshold; the fields common to all responses
 * come from BaseResponse.
 */
package cn.norvavio.pdf.converter.library.quota.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConvertThresholdResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    public ConvertThreshold mConverterCount;

    public ConvertThreshold getConverterCount() {
        return mConverterCount;
    }

    public void setConverterCount(ConvertThreshold mConverterCount) {
        this.mConverterCount = mConverterCount;
    }
}
