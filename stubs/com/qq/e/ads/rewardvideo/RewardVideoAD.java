// Stand-in for the GDT ad SDK's reward video. No ad service is reached: a load succeeds once the
// SDK is started and a position id is given, and showing plays the ad through the listener at once.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    public static final int ERROR_NOT_STARTED = 5001;
    public static final int ERROR_NO_POS_ID = 5002;
    private static final long LIFETIME_MS = 30 * 60 * 1000;

    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean isFull) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (!GDTADManager.getInstance().isInitialized()) {
            listener.onError(new AdError(ERROR_NOT_STARTED, "SDK not started"));
        } else if (posId == null || posId.isEmpty()) {
            listener.onError(new AdError(ERROR_NO_POS_ID, "no position id"));
        } else {
            expireTimestamp = SystemClock.elapsedRealtime() + LIFETIME_MS;
            listener.onADLoad();
            listener.onVideoCached();
        }
    }

    public void showAD() {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        listener.onReward();
        listener.onADClose();
    }

    public boolean hasShown() {
        return shown;
    }

    /** On the SystemClock.elapsedRealtime() clock. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    /** No price is bid here. */
    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    /** No click URL is known here. */
    public Map<String, Object> getExts() {
        return new HashMap<>();
    }
}
