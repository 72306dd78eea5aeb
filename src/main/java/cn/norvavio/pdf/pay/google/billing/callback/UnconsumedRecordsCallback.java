/*
 * Receives unconsumed purchase records together with a result code and message.
 */
package cn.norvavio.pdf.pay.google.billing.callback;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;

import java.util.List;

public interface UnconsumedRecordsCallback {
    void onUnconsumedRecords(int code, String message, List<UnconsumedRecord> recordList);
}
