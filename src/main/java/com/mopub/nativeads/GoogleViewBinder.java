/*
 * Adds to ViewBinder the ids of three splash-screen views (close button, page and bottom layout),
 * which GoogleAppOpenAdRender looks up in its activity. GoogleBuilder collects these ids and wraps
 * the base Builder, which is passed to the superclass constructor.
 */
package com.mopub.nativeads;

import androidx.annotation.NonNull;

public class GoogleViewBinder extends ViewBinder{
    final int splashCloseId;
    final int splashPageId;
    final int bottomLayoutId;
    public GoogleViewBinder(@NonNull final GoogleBuilder builder) {
        super(builder.viewBinderBuilder);
        splashCloseId = builder.splashCloseId;
        splashPageId = builder.splashPageId;
        bottomLayoutId = builder.bottomLayoutId;
    }

    /**
     * These getters override ViewBinder methods and return the ids set on GoogleBuilder, or 0 for
     * any setter never called.
     */
    @Override
    public int getBottomLayoutId() {
        return bottomLayoutId;
    }

    @Override
    public int getSplashCloseId() {
        return splashCloseId;
    }

    @Override
    public int getSplashPageId() {
        return splashPageId;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    /**
     * The setters return this for chaining; the base view ids are set on the wrapped Builder, not
     * here.
     */
    public static final class GoogleBuilder {
        private int splashCloseId;
        private int splashPageId;
        private int bottomLayoutId;

        final Builder viewBinderBuilder;


        public GoogleBuilder(Builder builder) {
            viewBinderBuilder = builder;
        }

        @NonNull
        public final GoogleViewBinder.GoogleBuilder bottomLayoutId(final int bottomLayoutId) {
            this.bottomLayoutId = bottomLayoutId;
            return this;
        }

        @NonNull
        public final GoogleViewBinder.GoogleBuilder splashCloseId(final int splashCloseId) {
            this.splashCloseId = splashCloseId;
            return this;
        }

        @NonNull
        public final GoogleBuilder splashPageId(final int splashPageId) {
            this.splashPageId = splashPageId;
            return this;
        }
    }
}
