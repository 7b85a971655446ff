// Stand-in for the Pangle ad SDK's ad factory. No ad service is reached: a load succeeds once the
// SDK is started and the slot has a code id.
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    public static final int ERROR_NOT_STARTED = 4001;
    public static final int ERROR_NO_CODE_ID = 4002;

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (!TTAdSdk.isInitSuccess()) {
            listener.onError(ERROR_NOT_STARTED, "SDK not started");
        } else if (adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
            listener.onError(ERROR_NO_CODE_ID, "no code id");
        } else {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
            listener.onRewardVideoCached();
        }
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
