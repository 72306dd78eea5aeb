/*
 * Tree node over a PDF outline entry, with a parent link, a child list filled in by
 * OutlineTreeLoader and an expanded flag for the list UI. Only classes in this package can create
 * nodes.
 */
package cn.norvavio.pdf.viewer.shell.outline.tree;

import cn.norvavio.moffice.pdf.core.outline.PDFOutline;

import java.util.ArrayList;
import java.util.List;

public final class OutlineNode {
	private boolean expanded = false;
	private boolean childrenLoaded = false;
	private final OutlineNode parent;
	private final PDFOutline outline;
	private List<OutlineNode> children = new ArrayList<>();

	OutlineNode(OutlineNode parent, PDFOutline outline) {
		this.parent = parent;
		this.outline = outline;
	}

	public PDFOutline getOutline() {
		return outline;
	}

	public PDFOutline getFirstChild() {
		return outline.getFirstChild();
	}

	public int getDepth() {
		// Counts parent links upward, so a top-level node has depth 0 and its grandchild depth 2.
		return getParent() == null ? 0 : (getParent().getDepth() + 1);
	}

	public OutlineNode getParent() {
		return parent;
	}

	public boolean hasChildren() {
		return outline.hasChildren();
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isLeaf() {
			// Looks at the loaded child list, whereas hasChildren asks the PDF entry itself.
			return children.size() == 0;
	}

	public boolean isParentExpanded() {
		return getParent() != null && getParent().isExpanded();
	}

	public void setChildren(List<OutlineNode> children) {
		this.children = children;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		// Collapsing a node collapses its whole loaded subtree recursively. Expanding a node
		// leaves its children as they were.
		if (!expanded) {
			for (OutlineNode child : children) {
				child.setExpanded(false);
			}
		}
	}
}
