/*
 * A page of the continuous layout, built by ContinuousPageLayout.createItem from its number and
 * its size in page units.
 */
package cn.norvavio.pdf.viewer.reader.layout.continuous;

import cn.norvavio.moffice.pdf.core.page.PageItem;

/**
 * One page of the continuous layout.
 */
public class ContinuousPageItem extends PageItem {

    public ContinuousPageItem(int pageNum, float pageWidth, float pageHeight) {
        super(pageNum, pageWidth, pageHeight);
    }
}
