package org.cocos2dx.extension;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the host's part that a cocos2d-x Lua game would: its activity starts both bridges, then
 * Lua starts each SDK and asks each for a reward video. Run it with
 * {@code mvn -B test -Dtest=RewardVideoExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoExample {

    @Test
    public void run() throws InterruptedException {
        // The bridge stub's Lua log and the SDK start-up lines are printed to the console.
        ShadowLog.stream = System.out;

        // The game's activity, in onCreate on the UI thread.
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // Both bridges share the one activity and are started before Lua calls either of them.
        GDTRewardVideoEx.init(activity);
        OpenAdSdkExtension.init(activity);

        // Lua, with one callback id per bridge.
        GDTRewardVideoEx.initAD("gdt-app", "iaa-key");
        // Each bridge gets its own function id, 1 and 2, so received() keeps their values apart in
        // the shared log.
        GDTRewardVideoEx.loadAD("caa-key", "gdt-pos", "player-1", false, 1);
        // GDT runs to its release before Pangle starts, so the toasts of the two runs are not
        // mixed.
        report("GDT", 1, LuaSide.runUntil(() -> LuaSide.received(1).contains("released")));

        OpenAdSdkExtension.initAD("pangle-app", "iaa-key");
        OpenAdSdkExtension.loadAD("caa-key", "pangle-code", "player-1", 1, 2);
        // As in OpenAdSdkExtensionTest, the three download toasts may come after the release, so
        // they are awaited too.
        report("Pangle", 2, LuaSide.runUntil(
                () -> LuaSide.received(2).contains("released") && ShadowToast.shownToastCount() >= 3));
    }

    private static void report(String sdk, int luaFunctionId, List<String> toasts) {
        System.out.println(sdk + ": Lua function " + luaFunctionId + " received " + LuaSide.received(luaFunctionId));
        System.out.println(sdk + ": toasts shown " + toasts);
    }
}
