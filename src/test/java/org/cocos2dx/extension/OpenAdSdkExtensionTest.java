/*
 * Drives OpenAdSdkExtension as the game would, against the stubbed Pangle SDK, and checks both the
 * values each Lua function id receives and the toasts shown on the main looper. Each test starts
 * with init and initAD, so that TTAdSdk counts as started before the ad factory is asked to load.
 * Toasts are collected by LuaSide.runUntil as it runs the looper's messages one at a time.
 */
package org.cocos2dx.extension;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.TTAdNative;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenAdSdkExtensionTest {

    @Before
    public void startAsTheGameDoes() {
        OpenAdSdkExtension.init(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());
        OpenAdSdkExtension.initAD("app", "iaa");
    }

    private static List<String> playCycle(String userId, int func) throws InterruptedException {
        OpenAdSdkExtension.loadAD("caa", "code", userId, 1, func);
        // The stub plays two active download steps (done = 1 and 2 of 3 bytes), then finished,
        // then installed. The three toasts expected here are one active toast, one finished toast
        // and one installed toast. Waiting for the release alone could end the run before every
        // toast is shown.
        return LuaSide.runUntil(() -> LuaSide.received(func).contains("released") && ShadowToast.shownToastCount() >= 3);
    }

    @Test
    public void rewardVideoReportsShowRewardCloseThenReleases() throws InterruptedException {
        playCycle("user", 21);

        assertEquals(List.of("2", "1", "3", "released"), LuaSide.received(21));
    }

    @Test
    public void downloadHintsShowActiveOnceThenFinishedAndInstalled() throws InterruptedException {
        List<String> toasts = playCycle("user", 22);

        // The toasts are sorted so the check does not rely on the order in which they were posted.
        toasts.sort(null);
        assertEquals(List.of("下载中，点击下载区域暂停", "下载完成", "安装完成，点击下载区域打开"), toasts);
    }

    @Test
    public void noUserIdGivesNoReward() throws InterruptedException {
        // With an empty user id, the stub's onRewardVerify gets verified false and amount 0, and
        // no "1" reaches Lua.
        playCycle("", 23);

        assertEquals(List.of("2", "3", "released"), LuaSide.received(23));
    }

    @Test
    public void loadErrorShowsToastAndFails() throws InterruptedException {
        // The empty code id makes the stub's loadRewardVideoAd report ERROR_NO_CODE_ID.
        OpenAdSdkExtension.loadAD("caa", "", "user", 1, 24);
        List<String> toasts = LuaSide.runUntil(() -> ShadowToast.shownToastCount() >= 1);

        assertEquals(List.of("no code id(" + TTAdNative.ERROR_NO_CODE_ID + "),请稍后重试"), toasts);
        assertEquals(List.of("0", "released"), LuaSide.received(24));
    }

    @Test
    public void playingWithNoAdLeftFails() throws InterruptedException {
        playCycle("user", 25);
        // This is called after the cycle, when the only loaded ad has already been played.
        OpenAdSdkExtension.playVideoAd();

        assertEquals(List.of("2", "1", "3", "released", "0", "released"), LuaSide.received(25));
    }
}
