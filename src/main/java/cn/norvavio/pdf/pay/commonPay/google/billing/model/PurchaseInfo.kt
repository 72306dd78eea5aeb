package cn.norvavio.pdf.pay.commonPay.google.billing.model

class PurchaseInfo {

    /**
     * Token that identifies the purchase; it is stored as given, with no checks.
     */
    private var purchaseToken: String? = null

    private var orderId: String? = null

    /**
     * Nullable, so an unset time can be told apart from zero.
     */
    private var purchaseTime: Long? = null

    private var developerPayload: String? = null

    /**
     * Nullable, so an unset state can be told apart from any numeric state value.
     */
    private var purchaseState: Int? = null

    private var sku: String? = null

    /**
     * Defaults to true, so a purchase reads as auto-renewing unless a caller sets it otherwise.
     */
    private var autoRenewing: Boolean = true

    /**
     * Stays false until a caller records acknowledgement.
     */
    private var acknowledged: Boolean = false

    private var signature: String? = null

    private var receipt: String? = null

    private var extraInfo: String? = null

    /** The account and profile ids given to Play's purchase flow (the account id is our order id). */
    private var obfuscatedAccountId: String? = null

    private var obfuscatedProfileId: String? = null

    fun getAutoRenewing(): Boolean {
        return autoRenewing
    }

    fun getAcknowledged(): Boolean {
        return acknowledged
    }

    fun getSku(): String? {
        return sku
    }

    fun getReceipt(): String? {
        return receipt
    }

    fun getExtraInfo(): String? {
        return extraInfo
    }

    fun getPurchaseToken(): String? {
        return purchaseToken
    }

    fun getPurchaseState(): Int? {
        return purchaseState
    }

    fun getPurchaseTime(): Long? {
        return purchaseTime
    }

    fun getOrderId(): String? {
        return orderId
    }

    fun setAutoRenewing(autoRenewing: Boolean) {
        this.autoRenewing = autoRenewing
    }

    fun setAcknowledged(acknowledged: Boolean) {
        this.acknowledged = acknowledged
    }

    fun setSku(sku: String?) {
        this.sku = sku
    }

    fun setReceipt(receipt: String?) {
        this.receipt = receipt
    }

    fun setExtraInfo(extraInfo: String?) {
        this.extraInfo = extraInfo
    }

    fun setPurchaseToken(purchaseToken: String?) {
        this.purchaseToken = purchaseToken
    }

    fun setSignature(signature: String?) {
        this.signature = signature
    }

    fun setPurchaseState(purchaseState: Int?) {
        this.purchaseState = purchaseState
    }

    fun setPurchaseTime(purchaseTime: Long?) {
        this.purchaseTime = purchaseTime
    }

    fun setDeveloperPayload(developerPayload: String?) {
        this.developerPayload = developerPayload
    }

    fun setObfuscatedAccountId(obfuscatedAccountId: String?) {
        this.obfuscatedAccountId = obfuscatedAccountId
    }

    fun setObfuscatedProfileId(obfuscatedProfileId: String?) {
        this.obfuscatedProfileId = obfuscatedProfileId
    }

    fun setOrderId(orderId: String?) {
        this.orderId = orderId
    }
}
