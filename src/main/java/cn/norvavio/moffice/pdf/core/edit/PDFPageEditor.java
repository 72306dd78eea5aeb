package cn.norvavio.moffice.pdf.core.edit;

/**
 * The typewriter text editor of a document.
 */
public class PDFPageEditor {
}
