package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Path;

/**
 * A vector path that PDFPage.addPath strokes onto the page.
 */
public class PDFPath extends Path {
}
