/*
 * Maps a file path to a display label for where it came from by comparing its lowercased parent
 * folder with known folders. Checks run in a fixed order and the first match wins. Paths that
 * match nothing, or have no parent, get Other. The external storage root is read once and cached
 * in a static field.
 */
package cn.norvavio.pdf.document.radar;

import android.os.Environment;
import android.text.TextUtils;

import cn.norvavio.pdf.share.path.AppPaths;

import java.io.File;

public class FileSourceResolver {
    /**
     * External storage path with a trailing separator; filled on first use and never refreshed.
     */
    private static String externalRoot;

    private static String resolveUnderRoot(String subPath) {
        if (externalRoot == null) {
            externalRoot = Environment.getExternalStorageDirectory().getPath() + File.separator;
        }
        return externalRoot + subPath;
    }

    public static String getSourceName(String path) {
        if (TextUtils.isEmpty(path)) return "Other";
        File f = new File(path);
        // A bare name without a separator has no parent and returns Other here, which also keeps
        // lastIndexOf below from returning -1.
        if (f.getParentFile() == null) return "Other";

        int li = path.lastIndexOf("/");
        // Only the part before the last slash is kept and lowercased, e.g. /sdcard/Download/a.pdf
        // gives /sdcard/download.
        String parent = path.substring(0, li).toLowerCase();
        // Several targets below are compared without lowercasing the root, so they can match only
        // when the root's own spelling is lower case.
        if (parent.equals(resolveUnderRoot("tencent/qqfile_recv"))) {
            return "QQ";
        } else if (parent.contains(resolveUnderRoot("wps pdf/download/wps cloud/"))) {
            return "WPS Cloud";
        } else if (parent.contains("wps pdf/download/dropbox")) {
            return "Dropbox";
        } else if (parent.contains("wps pdf/download/onedrive")) {
            return "OneDrive";
        } else if(parent.contains("google drive")){
            return "Google Drive";
        } else if (parent.equals(resolveUnderRoot("WhatsApp/Media/WhatsApp Documents").toLowerCase())) {
            return "WhatsApp";
        } else if (parent.equals(resolveUnderRoot("bluetooth"))) {
            return "Bluetooth";
        } else if (parent.equals(resolveUnderRoot("SHAREit/files").toLowerCase())) {
            return "SHAREit";
        } else if (parent.equals(resolveUnderRoot("Tencent/MicroMsg/Download").toLowerCase())) {
            return "WeChat";
        } else if (parent.equals(resolveUnderRoot("telegram/telegram documents"))) {
            return "Telegram";
        } else if (parent.equals(resolveUnderRoot("download"))) {
            return "Download";
        } else if (parent.equals(resolveUnderRoot("download/qqmail"))) {
            return "QQMail";
        } else if (parent.equals(resolveUnderRoot("ucdownloads"))) {
            return "UC Browser";
        } else if (parent.equals(resolveUnderRoot("qqbrowser/文档"))) {
            return "QQ Browser";
        } else if (parent.equals(resolveUnderRoot("xender/other"))) {
            return "Xender";
        } else if (parent.equals(resolveUnderRoot("wps compress"))) {
            return "WPS Compress";
        } else if (parent.startsWith(AppPaths.SD_CARD_PATH.toLowerCase())) {
            return "SD Card";
        }
        return "Other";
    }
}
