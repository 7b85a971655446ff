// Stand-in for a Pangle reward video. Showing it plays it through its listeners at once; it
// advertises an app, whose download and install are played through the download listener.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private static final long APP_BYTES = 3;

    private final AdSlot adSlot;
    private RewardAdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        interactionListener.onAdShow();

        String appName = adSlot.getCodeId();
        String fileName = appName + ".apk";
        downloadListener.onIdle();
        for (long done = 1; done < APP_BYTES; done++) {
            downloadListener.onDownloadActive(APP_BYTES, done, fileName, appName);
        }
        downloadListener.onDownloadFinished(APP_BYTES, fileName, appName);
        downloadListener.onInstalled(fileName, appName);

        interactionListener.onVideoComplete();
        // The reward is checked against the user, so there is none without a user id.
        boolean verified = adSlot.getUserID() != null && !adSlot.getUserID().isEmpty();
        interactionListener.onRewardVerify(verified, verified ? 1 : 0, "reward", verified ? 0 : 1,
                verified ? "" : "no user id");
        interactionListener.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onSkippedVideo();
    }
}
