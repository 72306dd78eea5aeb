/*
 * Holds one unfinished Play purchase: its product id, purchase token, purchase time and product
 * type, all fixed at construction. Being Parcelable lets it move between Android components in a
 * Bundle or Intent. The Parcel constructor reads the fields in the same order that writeToParcel
 * writes them.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A purchase that Play still holds and the pay server has not delivered yet. Product type 1 is an
 * in-app product, 2 a subscription.
 */
public class UnconsumedRecord implements Parcelable {
    private final String productId;
    private final String token;
    /**
     * A long, suitable for a millisecond epoch timestamp as Play reports it.
     */
    private final long purchaseTime;
    private final int productType;

    public UnconsumedRecord(String productId, String token, long purchaseTime, int productType) {
        this.productId = productId;
        this.token = token;
        this.purchaseTime = purchaseTime;
        this.productType = productType;
    }

    protected UnconsumedRecord(Parcel in) {
        // The reads go string, string, long, int, the same as the writes. Reordering either side
        // without the other would misread the fields.
        this(in.readString(), in.readString(), in.readLong(), in.readInt());
    }

    public String getProductId() {
        return this.productId;
    }

    public String getToken() {
        return this.token;
    }

    public long getPurchaseTime() {
        return this.purchaseTime;
    }

    public int getProductType() {
        return this.productType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is product id, token, time, type; it must match the reads in the Parcel
        // constructor.
        dest.writeString(productId);
        dest.writeString(token);
        dest.writeLong(purchaseTime);
        dest.writeInt(productType);
    }

    @Override
    public int describeContents() {
        // 0 because the record holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this exact public static field named CREATOR when it rebuilds records from
     * a Parcel.
     */
    public static final Creator<UnconsumedRecord> CREATOR = new Creator<UnconsumedRecord>() {
        @Override
        public UnconsumedRecord createFromParcel(Parcel in) {
            return new UnconsumedRecord(in);
        }

        @Override
        public UnconsumedRecord[] newArray(int size) {
            // Returns an empty array of the given size for Parcel to fill.
            return new UnconsumedRecord[size];
        }
    };
}
