package com.norvavio.overseaad.s2s;

import com.google.gson.annotations.SerializedName;

/**
 * One app of the ad server's package list: its id in S2S requests and its package name.
 */
public class PackageBean {
    @SerializedName("id")
    public int id;
    @SerializedName("pkg")
    public String pkg;
}
