/*
 * Adds two view ids, spread image and spread text, to the base ViewBinder; FacebookBuilder
 * collects them. The wrapped base Builder goes to the superclass constructor, and the two extra
 * ids are copied from the builder when the binder is constructed.
 */
package com.mopub.nativeads;

import androidx.annotation.NonNull;

public class FacebookViewBinder extends ViewBinder {
    final int spreadImageViewId;
    final int spreadTextViewId;

    public FacebookViewBinder(@NonNull final FacebookBuilder builder) {
        super(builder.viewBinderBuilder);
        spreadImageViewId = builder.spreadImageViewId;
        spreadTextViewId = builder.spreadTextViewId;
    }


    public int getSpreadImageId() {
        return spreadImageViewId;
    }


    public int getSpreadTextId() {
        return spreadTextViewId;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    /**
     * An id that is never set stays 0. The setters return this for chaining, and the base view ids
     * are set on the wrapped Builder itself, not here.
     */
    public static final class FacebookBuilder {
        private int spreadImageViewId;
        private int spreadTextViewId;

        final Builder viewBinderBuilder;

        public FacebookBuilder(Builder builder) {
            viewBinderBuilder = builder;
        }

        @NonNull
        public final FacebookViewBinder.FacebookBuilder spreadImageId(final int spreadImageViewId) {
            this.spreadImageViewId = spreadImageViewId;
            return this;
        }

        @NonNull
        public final FacebookViewBinder.FacebookBuilder spreadTextId(final int spreadTextViewId) {
            this.spreadTextViewId = spreadTextViewId;
            return this;
        }
    }
}
