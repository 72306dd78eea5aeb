/*
 * Process-wide singleton holding a list of outline nodes and a page index. The outline tab scrolls
 * to that index when its list is first shown. onDetach empties the current list and resets the
 * index to 0.
 */
package cn.norvavio.pdf.viewer.shell.outline;

import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;
import cn.norvavio.pdf.viewer.shell.outline.tree.OutlineNode;

import java.util.LinkedList;
import java.util.List;

public class OutlineState extends ReaderComponent {
	private List<OutlineNode> outlines = new LinkedList<>();
	private int pageIndex;

	public static OutlineState getInstance() {
		return Holder.INSTANCE;
	}

	private OutlineState() {

	}

	@Override
	protected void onDetach() {
		if (outlines != null && !outlines.isEmpty()) {
			outlines.clear();
		}
		pageIndex = 0;
	}

	public List<OutlineNode> getOutlines() {
		return outlines;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setOutlines(List<OutlineNode> outlines) {
		// Replaces the list reference rather than copying it, so a later onDetach clears the
		// caller's own list.
		this.outlines = outlines;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * The holder class creates the instance when getInstance first touches it.
	 */
	private static class Holder {
		private static OutlineState INSTANCE = new OutlineState();
	}
}
