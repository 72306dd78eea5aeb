// Stand-in for the MoPub adapter of AdMob mediation (outside ad code, not rebuilt): builds the
// extras bundle that AdMob passes to it.
package com.mopub.mobileads;

import android.os.Bundle;

public final class MoPubAdapter {
    private MoPubAdapter() {
    }

    public static final class BundleBuilder {
        private int privacyIconSize;

        public BundleBuilder setPrivacyIconSize(int sizeDp) {
            privacyIconSize = sizeDp;
            return this;
        }

        public Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putInt("privacy_icon_size_dp", privacyIconSize);
            return bundle;
        }
    }
}
