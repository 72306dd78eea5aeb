package cn.norvavio.moffice.pdf.core.std;

import cn.norvavio.moffice.pdf.core.shared.PDFEngineException;

/**
 * An engine call failed with a result code that names no more particular fault.
 */
public class PdfException extends PDFEngineException {
}
