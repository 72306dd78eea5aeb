/*
 * Holds one row of the conversion history. The source and result path lists are stored as JSON
 * text in srcFilePath and targetFilePath and parsed back into lists on every read through
 * fromJson. A task's phase is the Integer state, which isConverting checks against the constants
 * below. Equality and hashing come from method plus the parsed source list, not from id, so a
 * stored row and a newly built item for the same files and method compare equal.
 */
package cn.norvavio.pdf.share.database.items.convertItems;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversion task as the history keeps it: the source files, the method (pdf2docx, ...), the
 * state, the server's task id and the result files. The file lists are stored as JSON arrays of
 * paths; exist, progress and the password prompt flag are not stored.
 */
public class ConverterItem {

    /**
     * A single shared Gson handles every path list; Gson instances are thread-safe, so items on
     * any thread can share it.
     */
    private static final Gson GSON = new Gson();

    private Long id;
    private String srcFilePath;
    private String targetFilePath;
    private String method;
    /**
     * A boxed Integer, so an item whose state was never set holds null; isConverting treats null
     * as not converting.
     */
    private Integer state;
    private String taskId;
    private long updateTime;
    private boolean isCloud;
    private boolean isScannerDoc;
    private int pageFrom;
    private int pageTo;
    private String password;
    private String refer;
    private String referDetail;
    private String newFileName;

    /**
     * Marked transient, so Java serialization and Gson leave these three out; they only hold
     * values set at run time.
     */
    private transient boolean exist;
    private transient int progress;
    private transient boolean showPasswordDialog;

    /** Done; errors are other values at or above 0, or below the converting phases. */
    public static final int STATE_DONE = Integer.MIN_VALUE;
    /** The converting phases (upload, commit, query, download...) follow STATE_DONE. */
    private static final int LAST_CONVERTING_STATE = Integer.MIN_VALUE + 8;

    public ConverterItem() {
    }

    public static boolean isConverting(Integer state) {
        // Accepts exactly the eight values from STATE_DONE + 1 to STATE_DONE + 8. For example,
        // Integer.MIN_VALUE + 3 is converting, while STATE_DONE itself, 0 and null are not.
        return state != null && state > STATE_DONE && state <= LAST_CONVERTING_STATE;
    }

    private static ArrayList<String> fromJson(String json) {
        // Null or empty text gives an empty list. The text "null", which Gson writes for a null
        // list, parses to null and is turned into an empty list on the line below.
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<String> paths = GSON.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        return paths != null ? paths : new ArrayList<>();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** The stored JSON array of source paths. */
    public String getSrcFilePath() {
        return srcFilePath;
    }

    public void setSrcFilePath(String srcFilePath) {
        this.srcFilePath = srcFilePath;
    }

    public ArrayList<String> getSrcFilePaths() {
        // The list is parsed again on each call, so changing the returned list does not change the
        // item; store changes through setSrcFilePaths.
        return fromJson(srcFilePath);
    }

    public void setSrcFilePaths(List<String> paths) {
        // Replaces the stored JSON. For example, ["a.pdf", "b.pdf"] is stored as the text
        // ["a.pdf","b.pdf"], and a null list is stored as "null", which reads back as empty.
        this.srcFilePath = GSON.toJson(paths);
    }

    public void setSrcFilePaths(String... paths) {
        // The varargs form wraps the arguments with Arrays.asList and stores them through the list
        // setter, in the same order.
        setSrcFilePaths(java.util.Arrays.asList(paths));
    }

    /** The stored JSON array of result paths. */
    public String getTargetFilePath() {
        return targetFilePath;
    }

    public void setTargetFilePath(String targetFilePath) {
        this.targetFilePath = targetFilePath;
    }

    public ArrayList<String> getTargetFilePaths() {
        return fromJson(targetFilePath);
    }

    public void setTargetFilePaths(List<String> paths) {
        // Follows the same JSON rules as setSrcFilePaths, applied to the result paths.
        this.targetFilePath = GSON.toJson(paths);
    }

    public void setTargetFilePaths(String... paths) {
        setTargetFilePaths(java.util.Arrays.asList(paths));
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Named getIsCloud rather than isCloud, matching setIsCloud.
     */
    public boolean getIsCloud() {
        return isCloud;
    }

    public void setIsCloud(boolean isCloud) {
        this.isCloud = isCloud;
    }

    public boolean getIsScannerDoc() {
        return isScannerDoc;
    }

    public void setIsScannerDoc(boolean isScannerDoc) {
        this.isScannerDoc = isScannerDoc;
    }

    public int getPageFrom() {
        return pageFrom;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    public int getPageTo() {
        return pageTo;
    }

    public void setPageTo(int pageTo) {
        this.pageTo = pageTo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getReferDetail() {
        return referDetail;
    }

    public void setReferDetail(String referDetail) {
        this.referDetail = referDetail;
    }

    public String getNewFileName() {
        return newFileName;
    }

    public void setNewFileName(String newFileName) {
        this.newFileName = newFileName;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isShowPasswordDialog() {
        return showPasswordDialog;
    }

    public void setShowPasswordDialog(boolean showPasswordDialog) {
        this.showPasswordDialog = showPasswordDialog;
    }

    public String debugString() {
        // Leaves out password, page range and the transient fields.
        return "ConverterItem{id=" + id + ", method=" + method + ", state=" + state + ", taskId=" + taskId
                + ", src=" + srcFilePath + ", target=" + targetFilePath + ", updateTime=" + updateTime + "}";
    }

    /**
     * Two items are the same task when they convert the same sources by the same method, so a
     * new item finds the running task of the same file and method.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConverterItem)) {
            return false;
        }
        ConverterItem other = (ConverterItem) o;
        // Both lists are parsed and compared in order: ["a","b"] and ["b","a"] differ, while a
        // null srcFilePath and "" both give an empty list and so match. id, state and taskId play
        // no part.
        return java.util.Objects.equals(method, other.method) && getSrcFilePaths().equals(other.getSrcFilePaths());
    }

    @Override
    public int hashCode() {
        // Hashes the same two values equals compares, so equal items hash alike in sets and maps.
        return java.util.Objects.hash(method, getSrcFilePaths());
    }

    @Override
    public String toString() {
        // Returns debugString, so logging an item shows its main stored fields.
        return debugString();
    }
}
