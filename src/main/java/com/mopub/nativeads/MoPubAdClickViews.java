/*
 * Supplies the clickable views for a main view; either may be null.
 */
package com.mopub.nativeads;

import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

public interface MoPubAdClickViews {
    @Nullable
    List<View> getClickViews(@Nullable View mainView);
}
