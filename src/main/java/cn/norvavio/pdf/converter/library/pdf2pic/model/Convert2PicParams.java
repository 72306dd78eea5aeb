/*
 * Serializable holder for the page indexes to convert and a flag choosing long-image mode over one
 * image per page.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 转图片的参数
 * */
public class Convert2PicParams implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1000L;
    private List<Integer> mSelectedPageIndexList = null;
    private boolean mIsConvert2LongPicMode = false;

    /**
     * Stores the given list as is; it may be null.
     */
    public Convert2PicParams(List<Integer> mSelectedPageIndexList, boolean mIsConvert2LongPicMode) {
        this.mSelectedPageIndexList = mSelectedPageIndexList;
        this.mIsConvert2LongPicMode = mIsConvert2LongPicMode;
    }

    /*
     * 获取转图片的页码
     * */
    public List<Integer> getSelectedPageIndexList() {
        return mSelectedPageIndexList;
    }

    /**
     * @return 是否选择长图制模式
     */
    public boolean isConvert2LongPicMode() {
        return mIsConvert2LongPicMode;
    }


    /**
     * 设置是否是分页还是转图制长图模式
     *
     * @param isConvert2LongPicMode
     */
    public void setIsConvertMode(boolean isConvert2LongPicMode) {
        this.mIsConvert2LongPicMode = isConvert2LongPicMode;
    }

    /**
     * Accepts only an ArrayList, unlike the constructor, and keeps the reference, so later changes
     * to that list show through the getter.
     */
    public void setSelectedPageIndexList(ArrayList<Integer> selectedPageIndexList) {
        this.mSelectedPageIndexList = selectedPageIndexList;
    }
}
