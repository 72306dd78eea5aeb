package cn.norvavio.pdf.share.database.items.labelItems;

/**
 * A row joining a labelled file to one of its labels (the link table of the file/label relation).
 */
public class LabelTmpItem {

    private Long id;
    private Long fileId;
    private Long tagId;

    public LabelTmpItem() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Long getTagId() {
        return tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }


}
