/*
 * Supplies one shared comparator that orders CloudFile entries.
 */
package cn.norvavio.pdf.cloud.sort;

import cn.norvavio.pdf.cloud.entity.CloudFile;

import java.util.Comparator;

public class CloudFileComparator {
    // Folders first, then files by modification time, newest first.
    public static Comparator<CloudFile> comparator = new Comparator<CloudFile>() {
        @Override
        public int compare(CloudFile s1, CloudFile s2) {
            // A pair that contains a folder is decided here without looking at dates; two folders
            // compare equal.
            if (s1.isFolder() || s2.isFolder()) {
                return s1.isFolder() == s2.isFolder() ? 0 : (s1.isFolder() ? -1 : 1);
            }

            // A missing modified date on either side makes the pair equal.
            if ((s1.getModifiedDate() == null) || (s2.getModifiedDate() == null)) {
                return 0;
            }

            long m1 = s1.getSecondTime();
            long m2 = s2.getSecondTime();
            // For example, m1 = 100 and m2 = 200 returns 1, so s2, the newer file, sorts first.
            if (m2 > m1) {
                return 1;
            } else if (m1 == m2) {
                return 0;
            } else {
                return -1;
            }
        }
    };
}
