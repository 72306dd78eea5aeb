/*
 * A record of an open document, keyed by its file path: equals and hashCode read only filePath, so
 * two records for one path count as the same in sets and maps. Fields carry Gson @Expose and
 * @SerializedName names for JSON, and the same fields also travel through Parcelable in a fixed
 * order. extraFlag is a bit set handled by addFlag, removeFlag and hasFlag using the
 * FLAG_FILE_RADAR_* bits.
 */
package cn.norvavio.pdf.document.entites;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import cn.norvavio.pdf.share.common.bean.ConfigItem;

public class LabelRecord implements Parcelable, ConfigItem {
    private static final long serialVersionUID = 1L;

    public enum DocType {
        WRITER,
        ET,
        PPT,
        DM,
        PDF
    }

    public enum Status {
        NORMAL,
        BUSY,
        ACTIVATE
    }

    public enum EditMode {
        ORIGINAL,
        MODIFIED
    }

    public static final Parcelable.Creator<LabelRecord> CREATOR = new Parcelable.Creator<LabelRecord>() {
        public LabelRecord createFromParcel(Parcel in) {
            return new LabelRecord(in);
        }

        public LabelRecord[] newArray(int size) {
            return new LabelRecord[size];
        }
    };
    /**
     * Distinct bits, 1 and 2, so both can be held at once: adding both gives 3, and removeFlag(1)
     * then leaves 2.
     */
    public static final int FLAG_FILE_RADAR_OPEN = 1;
    public static final int FLAG_FILE_RADAR_AUTO_OPEN = 1 << 1;

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("filePath")
    public String filePath;
    @Expose
    @SerializedName("pid")
    private int pid;
    @Expose
    @SerializedName("tid")
    public int tid;
    @Expose
    @SerializedName("type")
    public DocType type;
    @Expose
    @SerializedName("status")
    public Status status;
    @Expose
    @SerializedName("editMode")
    public EditMode editMode;
    @Expose
    @SerializedName("openTime")
    public Date openTime;

    @Expose
    @SerializedName("needDeleteWhenLogout")
    public boolean needDeleteWhenLogout;

    @Expose
    @SerializedName("isConverting")
    public boolean isConverting;

    @Expose
    @SerializedName("extraFlag")
    public int extraFlag;

    /**
     * openTime starts at the epoch so writeToParcel can call getTime on it; type, status and
     * editMode must be set before parcelling because their ordinals are read there.
     */
    public LabelRecord() {
        this.openTime = new Date(0);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getPid() {
        return this.pid;
    }

    public void addFlag(int flag) {
        this.extraFlag |= flag;
    }

    public void removeFlag(int flag) {
        this.extraFlag &= ~flag;
    }

    /**
     * True when any bit of flag is set, so a flag with several bits does not require all of them.
     */
    public boolean hasFlag(int flag) {
        return (this.extraFlag & flag) != 0;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((filePath == null) ? 0 : filePath.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LabelRecord other = (LabelRecord) obj;
        if (filePath == null) {
            if (other.filePath != null)
                return false;
        } else if (!filePath.equals(other.filePath))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return super.toString() + " filePath: " + filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor read for read; enums go as
        // ordinals and booleans as 1 or 0.
        dest.writeString(name);
        dest.writeString(filePath);
        dest.writeInt(pid);
        dest.writeInt(tid);
        dest.writeInt(type.ordinal());
        dest.writeInt(status.ordinal());
        dest.writeInt(editMode.ordinal());
        dest.writeLong(openTime.getTime());
        dest.writeInt(needDeleteWhenLogout ? 1 : 0);
        dest.writeInt(isConverting ? 1 : 0);
        dest.writeInt(extraFlag);
    }

    public LabelRecord(Parcel in) {
        name = in.readString();
        filePath = in.readString();
        pid = in.readInt();
        tid = in.readInt();
        // Ordinals index values(), so both sides need the same enum order; a number out of range
        // throws ArrayIndexOutOfBoundsException.
        type = DocType.values()[in.readInt()];
        status = Status.values()[in.readInt()];
        editMode = EditMode.values()[in.readInt()];
        openTime = new Date(in.readLong());
        needDeleteWhenLogout = in.readInt() == 1;
        isConverting = in.readInt() == 1;
        extraFlag = in.readInt();
    }

}
