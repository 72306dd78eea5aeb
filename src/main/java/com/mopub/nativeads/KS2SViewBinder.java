package com.mopub.nativeads;

import androidx.annotation.NonNull;

/**
 * Adds bottom layout and splash page ids to a standard ViewBinder.
 */
public class KS2SViewBinder extends ViewBinder {
    final int bottomLayoutId;
    final int splashPageId;

    public KS2SViewBinder(@NonNull final KS2SBuilder ks2SBuilder) {
        super(ks2SBuilder.viewBinderBuilder);
        this.bottomLayoutId = ks2SBuilder.bottomLayoutId;
        this.splashPageId = ks2SBuilder.splashPageId;
    }


    /**
     * A static nested class, so it can be created without an existing KS2SViewBinder instance.
     */
    public static final class KS2SBuilder {

        final ViewBinder.Builder viewBinderBuilder;
        /**
         * Either id stays 0 unless its setter is called.
         */
        private int bottomLayoutId;
        private int splashPageId;

        public KS2SBuilder(final ViewBinder.Builder splashBinderBuilder) {
            this.viewBinderBuilder = splashBinderBuilder;
        }

        /**
         * Sets the resource id of bottom layout of Splash Ad.
         *
         * @param LayoutId the resource id of the bottom layout, R.id.value.
         * @return the builder.
         */
        @NonNull
        public final KS2SBuilder bottomLayoutId(final int LayoutId) {
            bottomLayoutId = LayoutId;
            return this;
        }

        @NonNull
        public final KS2SBuilder splashPageId(final int splashPageId) {
            this.splashPageId = splashPageId;
            return this;
        }


    }

    @Override
    public int getBottomLayoutId() {
        return bottomLayoutId;
    }

    @Override
    public int getSplashPageId() {
        return splashPageId;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }
}
