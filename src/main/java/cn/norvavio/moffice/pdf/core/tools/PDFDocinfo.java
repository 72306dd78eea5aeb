/*
 * Declares an empty final class with no members, state or behavior.
 */
package cn.norvavio.moffice.pdf.core.tools;

public final class PDFDocinfo {
}
