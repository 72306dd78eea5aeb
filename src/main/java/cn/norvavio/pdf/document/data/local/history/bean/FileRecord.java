package cn.norvavio.pdf.document.data.local.history.bean;

/**
 * One entry of the reading history: the document opened, and when. Type 4 marks a cloud file.
 */
public class FileRecord {
    public int mId;
    public String mName;
    public String mPath;
    public int type;
    public long modifyDate;

    public FileRecord(int id, String name, String path, long modifyDate) {
        this.mId = id;
        this.mName = name;
        this.mPath = path;
        this.modifyDate = modifyDate;
    }
}
