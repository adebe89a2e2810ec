// Stand-in for the Facebook Android SDK (not served by any registry here): only what this project calls.
package com.facebook.share.model;

/** An app invite: the app link and a preview image. */
public final class AppInviteContent {
    private final String applinkUrl;
    private final String previewImageUrl;

    private AppInviteContent(Builder builder) {
        this.applinkUrl = builder.applinkUrl;
        this.previewImageUrl = builder.previewImageUrl;
    }

    public String getApplinkUrl() {
        return applinkUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public static final class Builder {
        private String applinkUrl;
        private String previewImageUrl;

        public Builder setApplinkUrl(String applinkUrl) {
            this.applinkUrl = applinkUrl;
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            this.previewImageUrl = previewImageUrl;
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(this);
        }
    }
}
