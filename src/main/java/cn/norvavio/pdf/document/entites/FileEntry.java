package cn.norvavio.pdf.document.entites;

/**
 * Base of the file-type helpers (ConvertTypes).
 */
public class FileEntry {
}
