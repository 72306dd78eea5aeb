package cn.norvavio.pdf.cloud.sort;

import e.c.a.a0.j.h_2;
import e.c.a.a0.j.j;
import e.c.a.a0.j.t;

import java.util.Comparator;

public class ItemTimeComparator {
    // Folders first, then items by time, newest first.
    public static Comparator<t> comparator = new Comparator<t>() {
        @Override
        public int compare(t s1, t s2) {
            // An instance of j goes ahead of any item that is not one.
            if (s1 instanceof j || s2 instanceof j) {
                return s1 instanceof j ? -1 : 1;
            }

            // Every item that is not a j must be an h_2, or this cast throws ClassCastException.
            h_2 item1 = (h_2) s1;
            // A null d() on either side makes the pair equal.
            if (item1.d() == null) {
                return 0;
            }
            h_2 item2 = (h_2) s2;
            if (item2.d() == null) {
                return 0;
            }

            // A larger getTime() sorts earlier, so newer items come first.
            long m1 = item1.d().getTime();
            long m2 = item2.d().getTime();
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
