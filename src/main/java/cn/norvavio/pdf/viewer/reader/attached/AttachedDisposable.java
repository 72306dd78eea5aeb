/*
 * A single teardown hook that the overlay manager calls when it discards an overlay view.
 */
package cn.norvavio.pdf.viewer.reader.attached;

public interface AttachedDisposable {
    void dispose();
}
