// Stand-in for the Pangle ad SDK's ad request; keeps the code id and the user id.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;
    private final String userID;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        userID = builder.userID;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getUserID() {
        return userID;
    }

    /** Settings that only the real SDK uses are taken and dropped. */
    public static class Builder {
        private String codeId;
        private String userID;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
