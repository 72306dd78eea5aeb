/*
 * Gson-mapped payload of a job query reply: the job id, an integer progress and an optional list
 * of result files. QueryState divides progress by 100 and treats exactly 100 as done. It then
 * reads the first file's type through FileInfoList.getFileInfo, which returns null instead of
 * throwing when the list or index is missing. Each type prints itself for debug logs, and every
 * entry ends in a newline.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryData implements Serializable {

    @Expose
    @SerializedName("id")
    private String id = "";

    /**
     * Integer percent; QueryState divides it by 100, so 50 becomes 0.5, and only 100 means
     * finished.
     */
    @Expose
    @SerializedName("progress")
    private int progress = 0;

    /**
     * Stays null when the reply has no resp object, which QueryState checks before it reads a
     * file.
     */
    @Expose
    @SerializedName("resp")
    private FileInfoList resp = null;

    public String getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public FileInfoList getResp() {
        return resp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setResp(FileInfoList resp) {
        this.resp = resp;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("[QueryData : ");
        builder.append(" id = ").append(id);
        builder.append(", progress = ").append(progress);
        builder.append(", resp = ").append(resp);
        builder.append("]\n");
        return builder.toString();
    }

    /**
     * Non-static inner class that wraps the files array of the resp object.
     */
    public class FileInfoList implements Serializable {

        @Expose
        @SerializedName("files")
        List<FileInfo> files = new ArrayList<>();

        /**
         * With two files, index 0 and 1 return entries, while 2 or -1 return null; a null list
         * also gives null.
         */
        public FileInfo getFileInfo(int idx) {
            if (files == null || idx < 0 || idx >= files.size()) {
                return null;
            } else {
                return files.get(idx);
            }
        }

        @Override
        public String toString() {
            if (files == null) {
                return "files is null";
            } else {
                final StringBuilder builder = new StringBuilder();
                // Entries are joined with no separator; each FileInfo string ends in a newline,
                // which keeps them apart.
                for (FileInfo infos : files) {
                    builder.append(infos);
                }
                return builder.toString();
            }
        }
    }

    /**
     * One result file as the server reports it; QueryState reads only its type.
     */
    public class FileInfo implements Serializable {

        @Expose
        @SerializedName("id")
        private String id = "";

        @Expose
        @SerializedName("md5")
        private String md5 = "";

        @Expose
        @SerializedName("size")
        private long size = 0;

        @Expose
        @SerializedName("type")
        private String type = "";

        public String getId() {
            return id;
        }

        public String getMd5() {
            return md5;
        }

        public long getSize() {
            return size;
        }

        public String getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append("[FileInfo : ");
            builder.append(" id = ").append(id);
            builder.append(", md5 = ").append(md5);
            builder.append(", size = ").append(size);
            builder.append(", type = ").append(type);
            builder.append("]\n");
            return builder.toString();
        }
    }
}
