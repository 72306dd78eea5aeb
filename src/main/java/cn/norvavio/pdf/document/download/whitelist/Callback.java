/*
 * Single-method listener that reports completion through onFinish.
 */
package cn.norvavio.pdf.document.download.whitelist;

public interface Callback {
    void onFinish();
}
