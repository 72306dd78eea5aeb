/*
 * Provides one lazily created, file-backed cache of package list responses for the app. The first
 * getInstance call builds a path under the app's internal files directory, creates it on disk and
 * passes it with version 5 to the file cache base. Later calls return the same object.
 */
package cn.norvavio.pdf.pay.utils;

import android.content.Context;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.pay.membership.PackageListResponse;
import cn.norvavio.pdf.share.util.FileCache;

import java.io.File;

public class FontPackageCache extends FileCache<PackageListResponse> {
    private static FontPackageCache instance;

    private FontPackageCache(String filePath, int version) {
        super(filePath, version);
    }

    public static FontPackageCache getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    private static FontPackageCache createInstance() {
        Context context = AppContextHolder.getContext2();
        String file = context.getFilesDir().getAbsolutePath();
        file += "/.font_pkg/font.data";
        new File(file).mkdirs();
        return new FontPackageCache(file, 5);
    }
}
