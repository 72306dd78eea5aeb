/*
 * Finds the storage volume path for a content URI by opening it in write-append mode and reading
 * the path out of the SecurityException message when access is denied. If the open succeeds or
 * anything else fails, it returns null.
 */
package cn.norvavio.pdf.document.convert;

import android.content.Intent;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExternalVolumeParser {
    public static String resolveExternalVolumePath(Intent intent) {
        String volumePath = null;
        try {
            ParcelFileDescriptor fileDescriptor = AppContextHolder.getApplication()
                    .getContentResolver()
                    .openFileDescriptor(intent.getData(), "wa");
            // On success the descriptor is closed straight away and volumePath stays null, so a
            // writable URI yields no path.
            fileDescriptor.close();
        } catch (SecurityException e) {
            String result = e.getMessage();
            Logger.e("StreamFile", "parseExtVolumnsFile SecurityException", e);
            Logger.e("StreamFile", "parseExtVolumnsFile SecurityException", e);
            // The denied path of the selected volume is only reported in the exception message
            Matcher matcher = Pattern.compile("External path:(.+):.+").matcher(result);
            if (matcher.find()) {
                volumePath = matcher.group(1);
                if (!TextUtils.isEmpty(volumePath)) {
                    volumePath = volumePath.trim();
                }
            }
        } catch (Exception e) {
            // Any other failure during the open leaves the result null.
            Logger.e("StreamFile", "parseExtVolumnsFile error", e);
            Logger.e("StreamFile", "parseExtVolumnsFile error", e);
        }
        return volumePath;
    }
}
