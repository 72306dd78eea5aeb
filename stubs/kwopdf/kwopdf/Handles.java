/*
 * Stand-in for the native PDF engine library "kwopdf" (not available): its handles. The engine
 * gives the Java wrappers long handles for documents, pages, rasters, searches and annotations;
 * here each handle is a key into this table of Java objects that hand on to Apache PDFBox.
 */
package kwopdf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Handles {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Object> OBJECTS = new ConcurrentHashMap<>();

    private Handles() {
    }

    static long put(Object object) {
        long handle = NEXT.getAndIncrement();
        OBJECTS.put(handle, object);
        return handle;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long handle) {
        return (T) OBJECTS.get(handle);
    }

    static void remove(long handle) {
        OBJECTS.remove(handle);
    }
}
