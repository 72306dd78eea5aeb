/*
 * Maps a file's size in whole megabytes to a load duration and a start delay. Both public methods
 * use findSizeIndex, which picks a bracket from SIZE_LIMITS_MB, and then index that bracket into
 * DURATIONS_MS or DELAYS_MS.
 */
package cn.norvavio.pdf.converter.library.animation;

import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.FileUtil2;

import java.io.File;

public class FileSizeTiming {

    private static final long[] SIZE_LIMITS_MB = new long[]{1, 3, 5, 10, 50};
    private static final long[] DURATIONS_MS = new long[]{15_000, 30_000, 60_000, 90_000, 120_000, 150_000};
    private static final long[] DELAYS_MS = new long[]{100, 100, 200, 300, 400, 500};
    public static float SCALE_FACTOR = 0.99F;

    public static long getLoadDuration(File read) {
        LogUtil.d(read);
        LogUtil.i(FileUtil2.getFileName(read.getPath()));
        // Integer division truncates, so a 1.9 MB file counts as 1 MB. For example, a 4 MB file
        // gives index 2 and 60_000 ms.
        long sizeMB = read.length() / 1024 / 1024;
        int index = findSizeIndex(sizeMB);
        return DURATIONS_MS[index];
    }

    private static int findSizeIndex(long sizeMB) {
        for (int i = 0; i < SIZE_LIMITS_MB.length; i++) {
            if (sizeMB <= SIZE_LIMITS_MB[i]) {
                return i;
            }
        }
        // Sizes above the last limit get index 5, the extra final slot of the two six-entry
        // tables; for example, 80 MB gives 150_000 ms and a 500 ms delay.
        return SIZE_LIMITS_MB.length;
    }

    public static long getDelay(File read) {
        long sizeMB = read.length() / 1024 / 1024;
        int index = findSizeIndex(sizeMB);
        return DELAYS_MS[index];
    }
}
