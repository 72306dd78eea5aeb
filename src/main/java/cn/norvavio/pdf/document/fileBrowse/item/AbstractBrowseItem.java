package cn.norvavio.pdf.document.fileBrowse.item;

import cn.norvavio.pdf.document.fileBrowse.TypedItem;

/**
 * 文档浏览各种类型的Item
 */

public abstract class AbstractBrowseItem implements TypedItem {

}
