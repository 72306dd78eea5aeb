package cn.norvavio.pdf.ads.cache;

import cn.norvavio.pdf.ads.bridge.core.AdInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A placement's loaded native ads in the order they came. An ad destroyed after it was shown is
 * dropped the next time the cache is read.
 */
public class AdCache {
    private final List<AdInfo> ads = new ArrayList<>();

    private void dropDestroyed() {
        for (Iterator<AdInfo> it = ads.iterator(); it.hasNext(); ) {
            if (it.next().isDestroyed()) {
                it.remove();
            }
        }
    }

    public synchronized void addAds(List<AdInfo> adInfoList) {
        ads.addAll(adInfoList);
    }

    public synchronized int size() {
        dropDestroyed();
        return ads.size();
    }

    public synchronized boolean isEmpty() {
        return size() == 0;
    }

    /**
     * All ads held (available false), or only those not yet destroyed (available true).
     */
    public synchronized int getCount(boolean available) {
        if (!available) {
            return ads.size();
        }
        return size();
    }

    /**
     * The oldest ad, left in the cache; null when it is empty.
     */
    public synchronized AdInfo getFirst() {
        return isEmpty() ? null : ads.get(0);
    }

    /**
     * Takes the oldest ad out of the cache; null when it is empty.
     */
    public synchronized AdInfo poll() {
        return isEmpty() ? null : ads.remove(0);
    }

    @Override
    public synchronized String toString() {
        return "AdCache" + ads;
    }
}
