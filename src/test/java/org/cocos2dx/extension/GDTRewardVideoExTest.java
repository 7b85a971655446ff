/*
 * Drives GDTRewardVideoEx as the game would, against the stubbed GDT SDK, and checks what each Lua
 * function id receives, as LuaSide reads it back from the bridge log. Each test first runs init
 * with a Robolectric activity and then initAD, so that the stub's manager counts as started before
 * any load. Each test uses its own function id, and LuaSide filters the log by that id.
 */
package org.cocos2dx.extension;

import static org.junit.Assert.assertEquals;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GDTRewardVideoExTest {

    @Before
    public void startAsTheGameDoes() {
        GDTRewardVideoEx.init(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());
        GDTRewardVideoEx.initAD("app", "iaa");
    }

    /**
     * loadAD alone yields the whole sequence that the first test asserts. Waiting for "released"
     * ends the cycle, and runUntil's grace period then lets any late messages arrive.
     */
    private static void playCycle(int func) throws InterruptedException {
        GDTRewardVideoEx.loadAD("caa", "pos", "user", false, func);
        LuaSide.runUntil(() -> LuaSide.received(func).contains("released"));
    }

    @Test
    public void rewardVideoReportsShowRewardCloseThenReleases() throws InterruptedException {
        playCycle(11);

        assertEquals(List.of("2", "1", "3", "released"), LuaSide.received(11));
    }

    @Test
    public void loadErrorShowsToastAndFails() throws InterruptedException {
        // The empty position id makes the stub's loadAD report ERROR_NO_POS_ID instead of loading.
        GDTRewardVideoEx.loadAD("caa", "", "user", false, 12);
        // This waits only for the toast. runUntil's grace period then gives the "0" and the
        // release time to arrive.
        List<String> toasts = LuaSide.runUntil(() -> ShadowToast.shownToastCount() >= 1);

        // The toast is the SDK's message, then its code in parentheses, then a fixed suffix.
        assertEquals(List.of("no position id(" + RewardVideoAD.ERROR_NO_POS_ID + "),请稍后重试"), toasts);
        assertEquals(List.of("0", "released"), LuaSide.received(12));
    }

    @Test
    public void showingAnAdAgainFails() throws InterruptedException {
        playCycle(13);
        // This is a second show after the ad has been played and its id released.
        GDTRewardVideoEx.showAD();

        assertEquals(List.of("2", "1", "3", "released", "0", "released"), LuaSide.received(13));
    }
}
