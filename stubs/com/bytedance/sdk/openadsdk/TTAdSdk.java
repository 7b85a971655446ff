// Stand-in for the Pangle ad SDK's entry point: remembers the config it was started with.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        Log.i("TTAdSdk", "started app " + adConfig.getAppId() + " (" + adConfig.getAppName() + ")");
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static boolean isInitSuccess() {
        return config != null;
    }
}
