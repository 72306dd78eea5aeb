/*
 * Mutable record of a cloud item's name, timestamp, size and path, keyed by an id fixed at
 * construction.
 */
package cn.norvavio.pdf.cloud.entity;

public class CloudItemRecord {

    /**
     * Set only by the constructor; there is no setter.
     */
    private String id;
    private String name;
    private long timestamp;
    private long size;
    private String path;

    /**
     * Every other field starts at null or 0 until its setter is called.
     */
    public CloudItemRecord(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getSize() {
        return size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
