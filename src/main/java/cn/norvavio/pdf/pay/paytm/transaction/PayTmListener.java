/*
 * Declares no members of its own; it is PayStateListener under a PayTm name.
 */
package cn.norvavio.pdf.pay.paytm.transaction;

import cn.norvavio.pdf.pay.billing.callback.PayStateListener;

public interface PayTmListener extends PayStateListener {
}
