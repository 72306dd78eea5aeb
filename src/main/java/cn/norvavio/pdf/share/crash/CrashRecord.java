/*
 * Holds the three file paths of one crash entry, mapped to JSON keys through Gson annotations,
 * with identity defined by the source path alone.
 */
package cn.norvavio.pdf.share.crash;

import com.google.gson.annotations.SerializedName;

public class CrashRecord {

    @SerializedName("sourceFile")
    private String sourceFile;

    @SerializedName("backupFile")
    private String backupFile;

    @SerializedName("openingFile")
    private String openingFile;

    public String getBackupFile() {
        return backupFile;
    }

    public String getOpeningFile() {
        return openingFile;
    }

    public String getSourceFile() {
        return sourceFile;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Requires obj to be exactly CrashRecord, not a subclass.
        if (obj == null || obj.getClass() != CrashRecord.class)
            return false;
        CrashRecord other = (CrashRecord) obj;
        // Records with the same source path are equal even when backup or opening paths differ,
        // and hashCode uses the same field so hashed collections agree.
        return sourceFile.equals(other.sourceFile);
    }

    @Override
    public int hashCode() {
        return sourceFile.hashCode();
    }
}
