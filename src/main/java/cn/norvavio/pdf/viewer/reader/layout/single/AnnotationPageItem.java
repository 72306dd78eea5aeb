package cn.norvavio.pdf.viewer.reader.layout.single;

import cn.norvavio.moffice.pdf.core.page.PageItem;

/**
 * One page of the single-page layout.
 */
public class AnnotationPageItem extends PageItem {

    public AnnotationPageItem(int pageNum, float width, float height) {
        super(pageNum, width, height);
    }
}
