package cn.norvavio.moffice.pdf.core.shared;

/**
 * A failure inside the PDF engine.
 */
public class PDFEngineException extends RuntimeException {
}
