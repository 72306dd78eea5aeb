package cn.norvavio.moffice.pdf.core.signature;

import java.util.ArrayList;
import java.util.List;

/**
 * The signature stamps placed on one page, topmost last.
 */
public class SignatureLayer {

    private final List<SignatureStamp> stamps = new ArrayList<>();

    /** The topmost stamp whose rect holds (x, y) in view units, or null. */
    public synchronized SignatureStamp getStampAt(float x, float y) {
        for (int i = stamps.size() - 1; i >= 0; i--) {
            if (stamps.get(i).getRect().contains(x, y)) {
                return stamps.get(i);
            }
        }
        return null;
    }
}
