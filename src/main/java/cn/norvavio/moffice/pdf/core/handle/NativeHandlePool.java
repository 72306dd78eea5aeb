package cn.norvavio.moffice.pdf.core.handle;

import cn.norvavio.moffice.pdf.core.NativeHandle;

/**
 * Hands out empty handle holders for engine calls to fill. Each holder is used once, so each call
 * gets a fresh one.
 */
public final class NativeHandlePool {

    private NativeHandlePool() {
    }

    public static NativeHandle obtain() {
        return new NativeHandle();
    }

    public static NativeHandle acquire() {
        return obtain();
    }
}
