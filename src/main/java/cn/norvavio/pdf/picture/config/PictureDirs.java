package cn.norvavio.pdf.picture.config;

import android.net.Uri;
import android.provider.MediaStore;

import cn.norvavio.pdf.share.common.context.AppContext;

public class PictureDirs {
    public static final String dcimDir;

    static {
        // the app context has to be set up before its root path is read
        AppContext.init();
        // For example, a root path of "<root>" gives "<root>/DCIM", with no trailing slash.
        dcimDir = AppContext.getRootPath() + "/DCIM";
    }

    /**
     * This must stay below the static block, because dcimDir has to be assigned before it is read
     * here. These directory paths end in "/" so that file names can be appended directly.
     */
    public static final String editDir = dcimDir + "/Edit/";
    public static final String tempDir = dcimDir + "/Temp/";

    /**
     * This is MediaStore's content URI for images on shared external storage.
     */
    public static final Uri externalImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
}
