/*
 * A parcelable pair of a refresh flag and an int code, for passing between Android components. The
 * parcel constructor reads the boolean from one byte and then the int, the same order
 * writeToParcel writes them. The no-argument constructor leaves false and 0.
 */
package cn.norvavio.pdf.document.entites;

import android.os.Parcel;
import android.os.Parcelable;

public class RefreshEntry implements Parcelable {
    private boolean refresh;
    private int code;

    protected RefreshEntry(Parcel in) {
        refresh = in.readByte() != 0;
        code = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (refresh ? 1 : 0));
        dest.writeInt(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RefreshEntry> CREATOR = new Creator<RefreshEntry>() {
        @Override
        public RefreshEntry createFromParcel(Parcel in) {
            return new RefreshEntry(in);
        }

        @Override
        public RefreshEntry[] newArray(int size) {
            return new RefreshEntry[size];
        }
    };

    public int getCode() {
        return code;
    }

    public RefreshEntry() {
    }

    public RefreshEntry(boolean refresh, int code) {
        this.refresh = refresh;
        this.code = code;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
