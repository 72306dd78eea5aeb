/*
 * Forwards simple lookups to Android resources and copies a raw resource into a PNG file on
 * storage. extractPng gets its target from getPngPath, which appends the resource's entry name to
 * the directory from getPngDirectory. writeRawResource then creates any missing parent directories
 * and hands the raw stream to FileUtil2 for writing. The other public methods forward straight to
 * Resources lookups.
 */
package cn.norvavio.pdf.converter.library.image;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import cn.norvavio.base.util.FileUtil2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ResourceUtil {

    private static final String SEPARATOR = File.separator;

    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return (state.equals(Environment.MEDIA_MOUNTED));
    }

    /**
     * Write raw resource to a file with given file path.
     *
     * @param context  The context hold the resource.
     * @param resId    The resource id.
     * @param fileName The file path to write.
     */
    private static void writeRawResource(Context context, int resId, String fileName) {
        // openRawResource throws Resources.NotFoundException for an unknown id. If the parent
        // directories cannot be created, the stream is closed here and nothing is written.
        InputStream is = null;

        is = context.getResources().openRawResource(resId);

        final File file = new File(fileName);
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
                return;
            }
        }

        FileUtil2.writeStream(fileName, is);
    }


    /**
     * Uses the external storage root when it is mounted and the app's private files directory
     * otherwise, then appends wps/pdf/png, giving <root>/wps/pdf/png. The mount state is checked
     * on every call, so the result can differ between calls.
     */
    public static String getPngDirectory(Context context) {
        final StringBuilder pngPath = new StringBuilder();
        pngPath.append(isExternalStorageMounted() ? Environment.getExternalStorageDirectory() :
                context.getFilesDir())
                .append(SEPARATOR)
                .append("wps").append(SEPARATOR).append("pdf").append(SEPARATOR).append
                ("png");
        return pngPath.toString();
    }

    /**
     * Example: a drawable whose entry name is black_pen maps to <png directory>/black_pen.png. Ids
     * that share an entry name map to the same file.
     */
    public static String getPngPath(Context context, int resId) {
        final String resourceName = getResourceName(context, resId);
        final StringBuilder pngPathBuilder = new StringBuilder();
        pngPathBuilder.append(getPngDirectory(context))
                .append(SEPARATOR)
                .append(resourceName)
                .append(".png");
        return pngPathBuilder.toString();
    }

    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id);
    }

    private static String getResourceName(Context context, int resId) {
        return context.getResources().getResourceEntryName(resId);
    }

    public static int getDimensionOffset(Context context, int id) {
        return context.getResources().getDimensionPixelOffset(id);
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    @NonNull
    public static String[] getStrings(Context context, int[] resIds) {
        // The output keeps the input order and length; an empty id array gives an empty array.
        final String[] strings = new String[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            strings[i] = getString(context, resIds[i]);
        }
        return strings;
    }

    public static void extractPng(Context context, int blackPenDrawableId) {
        // An id of 0 is treated as no resource, and nothing is written.
        if (blackPenDrawableId == 0) {
            return;
        }
        writeRawResource(context, blackPenDrawableId,
                getPngPath(context, blackPenDrawableId));
    }

}
