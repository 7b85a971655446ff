// Stand-in for the Pangle ad SDK's manager: hands out the ad factory.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    /** No runtime permission is needed by this stand-in. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
