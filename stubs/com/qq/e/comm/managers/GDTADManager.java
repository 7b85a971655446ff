// Stand-in for the GDT ad SDK's manager: it only remembers that the SDK was started.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public void initWith(Context context, String appId) {
        this.appId = appId;
    }

    public boolean isInitialized() {
        return appId != null;
    }
}
