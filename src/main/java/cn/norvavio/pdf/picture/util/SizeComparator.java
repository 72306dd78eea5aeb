/*
 * Compares sizes by width times height in long arithmetic, so the products and their difference
 * can't overflow int; signum reduces the result to -1, 0 or 1.
 */
package cn.norvavio.pdf.picture.util;

import android.util.Size;

import java.util.Comparator;

/** Orders camera sizes by their area. */
public class SizeComparator implements Comparator<Size> {

    @Override
    public int compare(Size lhs, Size rhs) {
        // Equal areas, such as 4x3 and 3x4, compare as equal.
        return Long.signum((long) lhs.getWidth() * lhs.getHeight()
                - (long) rhs.getWidth() * rhs.getHeight());
    }
}
