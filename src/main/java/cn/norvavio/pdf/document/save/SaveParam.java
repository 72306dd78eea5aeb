/*
 * Save settings mapped to JSON by Gson, with the SerializedName keys fixing the field names;
 * mutable starts as true.
 */
package cn.norvavio.pdf.document.save;

import com.google.gson.annotations.SerializedName;

public class SaveParam {
    @SerializedName("SaveParam_rootDir")
    public String rootDir;

    @SerializedName("SaveParam_type")
    public int type;

    @SerializedName("SaveParam_mutable")
    public boolean mutable = true;

    @SerializedName("SaveParam_dstPath")
    public String dstPath;
}
