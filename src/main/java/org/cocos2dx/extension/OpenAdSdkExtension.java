/*
 * Connects a second rewarded-video ad SDK to Lua in the same way. One Lua handle per load gets "2"
 * before showing, "1" on a verified reward, "3" on close, and "0" on a load error, a video error
 * or a missing ad. The handle is released on close and on every "0" path. init stores the
 * activity, initAD configures the SDK and creates mTTAdNative once, and loadAD then requests an ad
 * for one slot. When the ad arrives, onRewardVideoAdLoad stores it, queues playback through a
 * short-lived thread and the handler, and attaches interaction and download listeners. Toasts also
 * go through the handler, and all state is static, so only the latest load is tracked.
 */
package org.cocos2dx.extension;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class OpenAdSdkExtension {
    private static final String TAG = "openadsdk";
    private static TTAdNative mTTAdNative;
    private static TTRewardVideoAd mttRewardVideoAd;
    /**
     * Handle of the latest loadAD's Lua callback; a second loadAD before the first ad closes sends
     * both ads' messages to the new handle.
     */
    private static int TTluaFunc = -100;
    /**
     * Set when an ad arrives and never cleared in this class, so playVideoAd also relies on
     * mttRewardVideoAd being nulled after a show.
     */
    private static boolean mHasLoadVideoAd = false;
    /**
     * Limits the download-progress toast to once per active phase; onIdle resets it.
     */
    private static boolean mHasShowDownloadActive = false;
    private static boolean sInit;
    private static String userId = "";
    private static String codeId = "";

    private static Cocos2dxActivity nAppActivity;
    private static final int HANDLER_HINT_MSG = 1;
    private static final int HANDLER_SHOW_AD = 2;

    public static void init(Cocos2dxActivity activity) {
        nAppActivity = activity;
    }

    /**
     * Reads nAppActivity, so init must come first. The SDK config uses the package name as the app
     * name, and createAdNative is given the application context while the permission request gets
     * the activity.
     */
    public static void initSDK(String appId) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .appName(nAppActivity.getPackageName())
                .useTextureView(true)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();

        //初始化SDK
        TTAdSdk.init(nAppActivity, config);
        //创建TTAdNative
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // mTTAdNative stays null until this runs and loadAD dereferences it, so initAD must come
        // before loadAD.
        mTTAdNative = ttAdManager.createAdNative(nAppActivity.getApplicationContext());

        //申请权限
        ttAdManager.requestPermissionIfNecessary(nAppActivity);
    }

    /**
     * sInit keeps the SDK from being set up twice; the appId of later calls is ignored.
     */
    public static void initAD(String appId, String iaaKey) {
        if (!sInit) {
            Log.d(TAG, "initAD");
            initSDK(appId);
            sInit = true;
        }
    }

    /**
     * Overwrites the shared handle, user id and code id, so callbacks of a previous load that is
     * still pending will report to this caller.
     */
    public static void loadAD(String caaKey, final String posId, final String secKey, final int orientation, final int func) {
        Log.d(TAG, "loadAD");
        userId = secKey;
        codeId = posId;
        TTluaFunc = func;

        Log.d(TAG, "loadAd   codeId=" + codeId + "    orientation=" + orientation);
        // secKey becomes the user id sent with the request, and orientation is passed to the SDK
        // unchanged.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(userId) //用户id
                .setMediaExtra("MediaExtra") //附加参数
                .setOrientation(orientation) //期望视频的播放方向
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // The text puts the message first and the code in parentheses, e.g. message "no
                // ad" with code 7 gives "no ad(7)" followed by the retry suffix.
                showToast(String.format(Locale.getDefault(), "%s(%d),请稍后重试", message, code));
                nAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(TTluaFunc, "0");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(TTluaFunc);
                    }
                });
            }

            //视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                Log.d(TAG, "VideoCached");
            }

            //视频广告素材加载完成的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.d(TAG, "VideoAdLoad");
                // Stored before showVideoAd so that playVideoAd, which runs later from handler,
                // finds this ad.
                mttRewardVideoAd = ad;
                mHasLoadVideoAd = true;

                // Only starts a thread and returns, so both listeners below are attached within
                // this callback while the show itself waits for handler.
                showVideoAd();

                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "AdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "AdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "TTAdClose");
                        // Close ends the cycle: "3" is sent, then the handle is released.
                        nAppActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(TTluaFunc, "3");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(TTluaFunc);
                            }
                        });

                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "VideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "VideoError");
                        nAppActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(TTluaFunc, "0");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(TTluaFunc);
                            }
                        });
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        Log.d(TAG, "success verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + code + " errorMsg:" + msg);

                        // An unverified reward is only logged; Lua gets no message and the handle
                        // stays held for onAdClose.
                        if (!rewardVerify) {
                            return;
                        }

                        // The handle is not released here, since onAdClose still sends "3" to it.
                        nAppActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(TTluaFunc, "1");
                            }
                        });
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "SkippedVideo");
                    }
                });

                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Only the first progress callback of an active download shows the toast;
                        // without the flag every onDownloadActive call would start a thread and a
                        // toast.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            showToast("下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        showToast("下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        showToast("下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        showToast("下载完成");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        showToast("安装完成，点击下载区域打开");
                    }
                });
            }

        });
    }

    /**
     * 展示广告
     */
    public static void showVideoAd() {

        // The worker thread only posts the message; the ad is then shown from handler's thread
        // rather than the SDK callback's thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = HANDLER_SHOW_AD;
                handler.sendMessage(msg);
            }
        };
        new Thread(runnable).start();
    }

    public static void playVideoAd() {
        // mttRewardVideoAd is nulled after each show, so a repeated SHOW_AD message for the same
        // ad takes the else branch and sends "0".
        if (mttRewardVideoAd != null && mHasLoadVideoAd) {

            nAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(TTluaFunc, "2");
                }
            });

            mttRewardVideoAd.showRewardVideoAd(nAppActivity);
            // Clearing the reference makes each loaded ad showable only once.
            mttRewardVideoAd = null;
        } else {
            nAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(TTluaFunc, "0");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(TTluaFunc);
                }
            });
        }
    }

    /**
     * what 1 shows obj as a toast and what 2 plays the stored ad; other values are ignored.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_HINT_MSG:
                    hintMsg((String) msg.obj);
                    break;
                case HANDLER_SHOW_AD:
                    playVideoAd();
                    break;
            }
        }
    };

    /**
     * Uses nAppActivity as the context, so init must have run.
     */
    private static void hintMsg(String msg) {
        Toast.makeText(nAppActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call starts a thread that only sends one message to handler and ends.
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

}
