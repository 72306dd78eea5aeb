// Stand-in for the MoPub SDK's ViewBinder, in the fork's form (web view, containers, close area,
// badge; subclasses add splash ids). The stock SDK is an ad service, not rebuilt; written from the
// fork's callers.
package com.mopub.nativeads;

import java.util.HashMap;
import java.util.Map;

public class ViewBinder {
    private final int layoutId;
    private final int titleId;
    private final int textId;
    private final int callToActionTextId;
    private final int mainImageId;
    private final int mainWebViewId;
    private final int mediaContainerId;
    private final int mediaViewId;
    private final int iconImageId;
    private final int iconContainerId;
    private final int privacyInformationIconImageId;
    private final int adChoiceContainerId;
    private final int adBadgeContainerId;
    private final int closeClickAreaId;
    private final int backgroundImgId;
    private final Map<String, Integer> extras;

    public ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionTextId = builder.callToActionId;
        mainImageId = builder.mainImageId;
        mainWebViewId = builder.mainWebViewId;
        mediaContainerId = builder.mediaContainerId;
        mediaViewId = builder.mediaViewId;
        iconImageId = builder.iconImageId;
        iconContainerId = builder.iconContainerId;
        privacyInformationIconImageId = builder.privacyInformationIconImageId;
        adChoiceContainerId = builder.adChoiceContainerId;
        adBadgeContainerId = builder.adBadgeContainerId;
        closeClickAreaId = builder.closeClickAreaId;
        backgroundImgId = builder.backgroundImgId;
        extras = builder.extras;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getTextId() {
        return textId;
    }

    public int getCallToActionTextId() {
        return callToActionTextId;
    }

    public int getMainImageId() {
        return mainImageId;
    }

    public int getMainWebViewId() {
        return mainWebViewId;
    }

    public int getMediaContainerId() {
        return mediaContainerId;
    }

    public int getMediaViewId() {
        return mediaViewId;
    }

    public int getIconImageId() {
        return iconImageId;
    }

    public int getIconContainerId() {
        return iconContainerId;
    }

    public int getPrivacyInformationIconImageId() {
        return privacyInformationIconImageId;
    }

    public int getAdChoiceContainerId() {
        return adChoiceContainerId;
    }

    public int getAdBadgeContainerId() {
        return adBadgeContainerId;
    }

    public int getCloseClickAreaId() {
        return closeClickAreaId;
    }

    public int getBackgroundImgId() {
        return backgroundImgId;
    }

    public int getBottomLayoutId() {
        return 0;
    }

    public int getSplashCloseId() {
        return 0;
    }

    public int getSplashPageId() {
        return 0;
    }

    public Map<String, Integer> getExtras() {
        return extras;
    }

    public static final class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int mainImageId;
        private int mainWebViewId;
        private int mediaContainerId;
        private int mediaViewId;
        private int iconImageId;
        private int iconContainerId;
        private int privacyInformationIconImageId;
        private int adChoiceContainerId;
        private int adBadgeContainerId;
        private int closeClickAreaId;
        private int backgroundImgId;
        private final Map<String, Integer> extras = new HashMap<>();

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder mainWebViewId(int id) {
            mainWebViewId = id;
            return this;
        }

        public Builder mediaContainerId(int id) {
            mediaContainerId = id;
            return this;
        }

        public Builder mediaViewId(int id) {
            mediaViewId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder iconContainerId(int id) {
            iconContainerId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            privacyInformationIconImageId = id;
            return this;
        }

        public Builder adChoiceContainerId(int id) {
            adChoiceContainerId = id;
            return this;
        }

        public Builder adBadgeContainer(int id) {
            adBadgeContainerId = id;
            return this;
        }

        public Builder closeClickAreaId(int id) {
            closeClickAreaId = id;
            return this;
        }

        public Builder backgroundImgId(int id) {
            backgroundImgId = id;
            return this;
        }

        public Builder addExtra(String key, int id) {
            extras.put(key, id);
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
