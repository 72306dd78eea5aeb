/*
 * Records where a character sits: a page number, a sub-page number, the character's index in that
 * page's text, and a screen number. TextSelector builds these with the two-argument constructor
 * and reads back the page number and the index.
 */
package cn.norvavio.moffice.pdf.core.select;

import cn.norvavio.moffice.pdf.core.text.TextLayer;

/**
 * 文字在页面中的位置信息
 */
public class TextPosition {

    protected int pageNum;

    protected int subPageNum;

    protected int index;

    protected int screenNum;

    /**
     * Fills sub-page and screen number with -1, so (3, 12) gives page 3, index 12, sub-page -1 and
     * screen -1.
     */
    public TextPosition(int pageNum, int index) {
        this(pageNum, -1, index, null, -1);
    }

    public int getIndex() {
        return index;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getSubPageNum() {
        return subPageNum;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(50);
        sb.append("pagenum : ");
        sb.append(pageNum);
        sb.append(" subpagenum : ");
        sb.append(subPageNum);
        sb.append(" mScreenNum : ");
        sb.append(screenNum);
        sb.append(" index : ");
        sb.append(index);
        return sb.toString();
    }

    public TextPosition(int textPageNum, int subPageNum, int index, TextLayer layer, int screenNum) {
        this.pageNum = textPageNum;
        this.subPageNum = subPageNum;
        this.index = index;
        this.screenNum = screenNum;
    }
}
