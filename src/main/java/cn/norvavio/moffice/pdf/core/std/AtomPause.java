package cn.norvavio.moffice.pdf.core.std;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A pause flag that a render loop checks between slices; its pointer is the value handed to the
 * engine's continue call.
 */
public class AtomPause implements RenderSuspender {

    private final AtomicBoolean paused = new AtomicBoolean(false);

    @Override
    public void pause() {
        paused.set(true);
    }

    @Override
    public long getNativePointer() {
        return paused.get() ? 1 : 0;
    }

    @Override
    public void destroy() {
        paused.set(true);
    }
}
