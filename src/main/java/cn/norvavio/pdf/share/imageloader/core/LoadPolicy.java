package cn.norvavio.pdf.share.imageloader.core;

/**
 * The order in which queued image requests are loaded.
 */
public enum LoadPolicy {
    /** First asked, first loaded. */
    FIFO
}
