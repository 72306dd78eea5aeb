/*
 * Reads a PDF document's outline tree. Ordinary top-level entries are flattened depth-first into a
 * list of new OutlineNodes. Any top-level entry titled BOOKMARK_GUID is a bookmark section: it is
 * left out of that list, and the direct children of one such section are returned as BookmarkItems
 * instead. Each call walks the document again and builds fresh objects.
 */
package cn.norvavio.pdf.viewer.shell.outline.tree;

import cn.norvavio.moffice.pdf.core.outline.PDFOutline;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OutlineTreeLoader {
	private PDFDocument document;
	private static final String BOOKMARK_GUID = "WPS PDF BOOKMARKS";

	public OutlineTreeLoader(PDFDocument document) {
		this.document = document;
	}

	/**
	 * Pre-order walk that links each node to its children as it goes. For example, A with children
	 * B and C, where B has child D, yields A, B, D, C.
	 */
	private static void flatten(List<OutlineNode> container, OutlineNode node) {
		if (node == null) {
			return;
		}

		container.add(node);
		if (node.hasChildren()) {
			List<OutlineNode> children = new ArrayList<>();
			PDFOutline first = node.getFirstChild();
			if (first != null) {
				do {
					children.add(new OutlineNode(node, first));
					first = first.getNext();
				} while (first != null);
			}
			node.setChildren(children);
			for (OutlineNode c : children) {
				flatten(container, c);
			}
		}
	}

	/**
	 * Searches the top-level entries from last to first, so when several carry the section title,
	 * the last one is used.
	 */
	private PDFOutline findBookmarkRoot() {
		PDFOutline root = document.getOutlineRoot();
		if (root == null) {
			return null;
		}
		if (!root.hasChildren()) {
			return null;
		}
		PDFOutline section = root.getLastChild();
		if (section == null) {
			return null;
		}
		do {
			if (BOOKMARK_GUID.equals(section.getTitle())) {
				return section;
			}
			section = section.getPrevious();
		} while (null != section);
		return null;
	}

	/**
	 * Returns an empty list when the document has no outline or no top-level entries. Every entry
	 * carrying the section title is skipped.
	 */
	private synchronized LinkedList<PDFOutline> getRootChildren() {
		LinkedList<PDFOutline> outlines = new LinkedList<>();
		PDFOutline root = document.getOutlineRoot();
		if (root == null) {
			return outlines;
		}
		if (!root.hasChildren()) {
			return outlines;
		}
		PDFOutline first = root.getFirstChild();
		if (null != first) {
			do {
				// Skip bookmark section
				if (!BOOKMARK_GUID.equals(first.getTitle())) {
					outlines.add(first);
				}
				first = first.getNext();
			} while (null != first);
		}
		return outlines;
	}

	public List<OutlineNode> loadFlatOutline() {
		LinkedList<PDFOutline> roots = getRootChildren();
		if (roots == null) {
			return new ArrayList<>();
		}
		List<OutlineNode> outlines = new ArrayList<>();
		for (PDFOutline o : roots) {
			// Each top-level entry becomes a root node with no parent, so its depth is 0.
			flatten(outlines, new OutlineNode(null, o));
		}
		return outlines;
	}

	public final synchronized LinkedList<BookmarkItem> getBookmarkItems() {
		LinkedList<BookmarkItem> outlines = new LinkedList<>();
		PDFOutline section = findBookmarkRoot();
		if (section == null) {
			return outlines;
		}
		if (!section.hasChildren()) {
			return outlines;
		}
		// Only direct children of the section become bookmarks. Deeper entries are not collected.
		PDFOutline first = section.getFirstChild();
		if (null != first) {
			do {
				outlines.add(new BookmarkItem(first));
				first = first.getNext();
			} while (null != first);
		}
		return outlines;
	}
}
