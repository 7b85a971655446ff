/*
 * Connects a rewarded-video ad SDK to the Lua scripts of a Cocos2d-x game and reports each stage
 * to one registered Lua function. init must run first, because it stores the activity and builds
 * the single listener that loadAD hands to each new RewardVideoAD. initAD then starts the SDK
 * once. loadAD saves the Lua handle and resets the flags, then uses a short-lived thread and the
 * handler to call loadVideoAd, and the listener's onADLoad then calls showAD. Lua receives "2"
 * before showing, "1" on reward, "3" on close and "0" on any failure, and the close and failure
 * paths also release the handle.
 */
package org.cocos2dx.extension;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class GDTRewardVideoEx {
    private static String TAG = "GDTRewardVideo";

    private static Cocos2dxActivity nAppActivity;
    private static RewardVideoADListener rewardVideoADListener;
    private static RewardVideoAD rewardVideoAD;
    /**
     * Handle of the Lua callback registered by the latest loadAD; each new loadAD overwrites it,
     * so callbacks of an earlier ad also report to the newest caller.
     */
    private static int GDTluaFunc = -100;
    private static final int HANDLER_HINT_MSG  = 1;
    private static final int HANDLER_SHOW_AD = 2;

    private static boolean adLoaded;
    private static boolean videoCached;

    private static String userId = "";
    private static String posId = "";

    /**
     * Set by the first initAD so later calls skip starting the SDK; the appId of later calls is
     * ignored.
     */
    private static boolean sInit;

    public static void init(Cocos2dxActivity activity) {
        nAppActivity = activity;
        rewardVideoADListener = new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                adLoaded = true;
                long expireTimestamp = rewardVideoAD.getExpireTimestamp();
                // getExpireTimestamp is on the SystemClock.elapsedRealtime scale, the same one
                // showAD compares it with, so it is shifted to wall time here: with expire 70,000
                // ms and elapsedRealtime 10,000 ms, the date is 60 seconds after now.
                Date expireDate = new Date(System.currentTimeMillis()+expireTimestamp-SystemClock.elapsedRealtime());
                String expireTime = "load ad success ! expireTime = "+expireDate;

                Log.d(TAG, "eCPM = " + rewardVideoAD.getECPM()+ " , eCPMLevel = " + rewardVideoAD.getECPMLevel());
                // Showing is chained straight to loading, so a successful load shows the ad with
                // no further call from Lua.
                showAD();
            }

            @Override
            public void onVideoCached() {
                videoCached = true;
                Log.d(TAG, "onVideoCached");
            }

            @Override
            public void onADShow() {
                Log.d(TAG, "onADShow");
            }

            @Override
            public void onADExpose() {
                Log.d(TAG, "onADExpose");
            }

            @Override
            public void onReward() {
               Log.d(TAG, "onReward");

                // Lua is called on the GL thread, where the Cocos2d-x Lua state runs; the handle
                // is kept here because onADClose or onError still uses it.
                nAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GDTluaFunc, "1");
                    }
                });
            }

            @Override
            public void onADClick() {
                Map extraInfo = rewardVideoAD.getExts();
                String clickUrl = (String) extraInfo.get("clickUrl");
                Log.i(TAG, "onADClick clickUrl: " +clickUrl);
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
            }

            @Override
            public void onADClose() {
                Log.d(TAG, "GDTonADClose");
                nAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GDTluaFunc, "3");
                        // Released after the final "3", so the handle is not freed while the ad is
                        // still on screen.
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(GDTluaFunc);
                    }
                });
            }

            @Override
            public void onError(AdError adError) {
                String err = String.format(Locale.getDefault(), "%s(%d),请稍后重试", adError.getErrorMsg(), adError.getErrorCode());
                Log.e(TAG, err);
                // The toast goes through handler instead of calling hintMsg directly, so the Toast
                // is made on handler's thread.
                showToast(err);

                nAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GDTluaFunc, "0");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(GDTluaFunc);
                    }
                });
            }
        };
    }

    public static void initAD(String appId, String iaaKey) {
        if (!sInit) {
            Log.d(TAG, "initAD");
            GDTADManager.getInstance().initWith(nAppActivity, appId);
            sInit = true;
        }
    }

    /**
     * Reads nAppActivity and rewardVideoADListener, so init must have run. The new RewardVideoAD
     * replaces the previous one in rewardVideoAD, and showAD and every listener callback then act
     * on the new ad.
     */
    public static void loadAD(String caaKey, String posId, String secKey, boolean isFull, int func) {
        GDTluaFunc = func;
        userId = secKey;
        GDTRewardVideoEx.posId = posId;
        rewardVideoAD = new RewardVideoAD(nAppActivity, posId, rewardVideoADListener, isFull);
        // Cleared after the new ad is assigned; only onADLoad sets adLoaded again.
        adLoaded = false;
        videoCached = false;

        // The message named SHOW_AD makes handler call loadVideoAd, so this only starts the load;
        // the show follows later from onADLoad.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The worker thread only sends one message and ends; handler is bound to the
                // looper of the thread that loaded this class, and the message runs there.
                Message msg = new Message();
                msg.what = HANDLER_SHOW_AD;
                handler.sendMessage(msg);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 展示广告
     */
    public static void showAD() {
        // Each of the three failure cases sends "0" and releases the handle: the ad is not loaded,
        // it was already shown, or it is too close to expiry.
        if (adLoaded && rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                // delta keeps a one-second margin: with an expire timestamp of 70,000 ms the ad is
                // shown only while elapsedRealtime is below 69,000.
                long delta = 1000;
                // 广告未过期则展示，否则通知失败
                if (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - delta) {

                    // "2" is queued on the GL thread before showAD is called on the ad.
                    nAppActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GDTluaFunc, "2");
                        }
                    });

                    rewardVideoAD.showAD();
                } else {
                    nAppActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GDTluaFunc, "0");
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(GDTluaFunc);
                        }
                    });
                }
            } else {
                Log.e(TAG, "此条广告已经展示过，请再次请求广告后进行广告展示！");
                nAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GDTluaFunc, "0");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(GDTluaFunc);
                    }
                });
            }
        } else {
            Log.e(TAG, "成功加载广告后再进行广告展示！");
            nAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GDTluaFunc, "0");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(GDTluaFunc);
                }
            });
        }
    }

    public static void loadVideoAd() {
        // Throws NullPointerException if loadAD has not created an ad yet; in this class it is
        // reached only through the SHOW_AD message.
        rewardVideoAD.loadAD();
    }

    /**
     * Dispatches the two message kinds: HINT shows obj as a toast, and SHOW_AD starts loading the
     * ad. Other what values are ignored.
     */
    public static Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg)  
        {  
            switch(msg.what) {
                case HANDLER_HINT_MSG:
                    hintMsg((String)msg.obj);
                    break;
                case HANDLER_SHOW_AD:
                    loadVideoAd();
                    break;
            }
        }
    };

    /**
     * Same one-message thread pattern as loadAD.
     */
    private static void showToast(final String msg) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                Message mess = new Message();
                mess.what = HANDLER_HINT_MSG;
                mess.obj = msg;
                handler.sendMessage(mess);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Uses nAppActivity as the context, so init must have run.
     */
    private static void hintMsg(String msg) {
        Toast.makeText(nAppActivity, msg, Toast.LENGTH_SHORT).show();
    }

}
