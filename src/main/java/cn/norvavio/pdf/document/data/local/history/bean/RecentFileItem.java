package cn.norvavio.pdf.document.data.local.history.bean;

import cn.norvavio.pdf.document.core.db.model.entity.FileItem;
import cn.norvavio.pdf.document.entites.LocalFileNode;

import java.util.Date;

/**
 * A local file of the reading history; its date is when it was last read.
 */
public class RecentFileItem extends LocalFileNode {
    private long lastReadDate;

    public RecentFileItem(FileItem item) {
        super(item);
    }

    public void setLastReadDate(long lastReadDate) {
        this.lastReadDate = lastReadDate;
    }

    @Override
    public Date getModifyDate() {
        return lastReadDate > 0 ? new Date(lastReadDate) : super.getModifyDate();
    }
}
