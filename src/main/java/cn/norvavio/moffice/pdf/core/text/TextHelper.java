package cn.norvavio.moffice.pdf.core.text;

import android.util.SparseArray;

import cn.norvavio.moffice.pdf.core.signature.SignatureLayer;

/**
 * A document's per-page layers over the text: the signature stamps placed on each page.
 */
public class TextHelper {

    private final SparseArray<SignatureLayer> layers = new SparseArray<>();

    /** The stamps of the page at pageIndex (zero-based), or null when it has none. */
    public synchronized SignatureLayer getLayer(int pageIndex) {
        return layers.get(pageIndex);
    }
}
