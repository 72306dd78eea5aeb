package cn.norvavio.pdf.pay.commonPay.google.billing.model.bean;

/**
 * The pay server's answer to an order sent again for a held purchase, with the fields of a receipt's
 * answer: code 0 or 128 lets it be finished, -13 means delivery failed.
 */
public class RetryResult extends ConsumeResult {
}
