/*
 * Result of a product query. PayController calls onSuccess for code 0 with a converted, non-null
 * list, and calls onError for any other code.
 */
package cn.norvavio.pdf.pay.billing.callback;

import androidx.annotation.Nullable;

import cn.norvavio.pdf.pay.membership.SkuDetail;

import java.util.List;

public interface ProductQueryCallback {
    void onError(int code, String message);

    void onSuccess(int code, String message, @Nullable String requestTag, @Nullable List<SkuDetail> details);
}
