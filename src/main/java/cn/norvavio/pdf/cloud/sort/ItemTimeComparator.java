package cn.norvavio.pdf.cloud.sort;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;

import java.util.Comparator;

public class ItemTimeComparator {
    // Folders first, then items by time, newest first.
    public static Comparator<Metadata> comparator = new Comparator<Metadata>() {
        @Override
        public int compare(Metadata s1, Metadata s2) {
            // A folder goes ahead of any item that is not one.
            if (s1 instanceof FolderMetadata || s2 instanceof FolderMetadata) {
                return s1 instanceof FolderMetadata ? (s2 instanceof FolderMetadata ? 0 : -1) : 1;
            }

            // Every item that is not a folder must be a file, or this cast throws ClassCastException.
            FileMetadata item1 = (FileMetadata) s1;
            // A null modified time on either side makes the pair equal.
            if (item1.getClientModified() == null) {
                return 0;
            }
            FileMetadata item2 = (FileMetadata) s2;
            if (item2.getClientModified() == null) {
                return 0;
            }

            // A larger getTime() sorts earlier, so newer items come first.
            long m1 = item1.getClientModified().getTime();
            long m2 = item2.getClientModified().getTime();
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
