package cn.norvavio.moffice.pdf.core.shared;

import android.graphics.Canvas;

/**
 * A canvas that render tasks borrow from PDFObjectPools.canvasPool and point at their target
 * bitmap.
 */
public class SharedCanvas extends Canvas {
}
