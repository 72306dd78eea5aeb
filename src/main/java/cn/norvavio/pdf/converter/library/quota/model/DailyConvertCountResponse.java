/*
 * Response wrapper whose data field holds today's conversion counts; the shared response fields
 * come from BaseResponse.
 */
package cn.norvavio.pdf.converter.library.quota.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyConvertCountResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private CountData data;

    public CountData getData() {
        return data;
    }

    public void setData(CountData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing response object.
     */
    public class CountData implements Serializable{

        /*** 当前可用次数 **/
        @SerializedName("availableTimes")
        @Expose
        private int availableTimes;

        /**
         * 普通用户免费可转换次数/天
         */
        @SerializedName("maxFreeTimes")
        @Expose
        private int maxFreeTimes;

        public int getAvailableTimes() {
            // A negative count from the server is clamped to 0 and written back; for example, -3
            // becomes 0 and stays 0 on later calls.
            if (availableTimes < 0){
                availableTimes = 0;
            }
            return availableTimes;
        }

        public int getMaxFreeTimes() {
            return maxFreeTimes;
        }

        public void setAvailableTimes(int availableTimes) {
            this.availableTimes = availableTimes;
        }

        public void setMaxFreeTimes(int maxFreeTimes) {
            this.maxFreeTimes = maxFreeTimes;
        }
    }
}
