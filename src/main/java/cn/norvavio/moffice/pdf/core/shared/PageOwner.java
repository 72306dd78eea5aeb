package cn.norvavio.moffice.pdf.core.shared;

/**
 * Owns the pages that a page cache loads.
 */
public interface PageOwner {
}
