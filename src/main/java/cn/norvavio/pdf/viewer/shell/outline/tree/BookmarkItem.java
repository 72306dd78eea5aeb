/*
 * Wraps one entry of the bookmark section and delegates its title, destination, renaming,
 * deletion, open state and title matching to the underlying PDF outline object. Each method
 * returns that object's own result.
 */
package cn.norvavio.pdf.viewer.shell.outline.tree;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.moffice.pdf.core.outline.PDFOutline;

public final class BookmarkItem {
	private final PDFOutline outline;
	public BookmarkItem(PDFOutline outline) {
		this.outline = outline;
	}
	public PDFDestination getDestination() {
		return outline.getDestination();
	}
	public String getTitle() {
		return outline.getTitle();
	}
	public boolean setTitle(String title) {
		return outline.setTitle(title);
	}
	public boolean delete() {
		return outline.delete();
	}
	public boolean isOpen() {
		return outline.isOpen();
	}
	public boolean matchesTitle(String name) {
		return outline.matchesTitle(name);
	}
}
