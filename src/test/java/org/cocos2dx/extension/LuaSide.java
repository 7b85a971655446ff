package org.cocos2dx.extension;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The game's side of the bridges: what each Lua function id received, read from the engine
 * stand-in's log, and the toasts that the bridges' handler showed.
 */
final class LuaSide {
    /**
     * Upper bound for runUntil. On timeout the error carries the whole Lua log so the missing
     * value can be seen.
     */
    private static final long TIMEOUT_MS = 5000;
    /** How long the bridges' one-message threads get to send after the awaited state is reached. */
    private static final long GRACE_MS = 100;

    private LuaSide() {
    }

    /** The values sent to the Lua function id, in order, with "released" where it was released. */
    static List<String> received(int luaFunctionId) {
        // Matches the bridge stub's log lines. For example, "lua function 11: 2" gives "2". The ":
        // " keeps id 1 from also matching the lines of id 11.
        String name = "lua function " + luaFunctionId;
        List<String> values = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            if (item.msg.equals(name + " released")) {
                values.add("released");
            } else if (item.msg.startsWith(name + ": ")) {
                values.add(item.msg.substring(name.length() + 2));
            }
        }
        return values;
    }

    /**
     * Runs the main looper's messages one at a time, as the bridges' threads send them, until done
     * holds and the threads have had their grace; returns the text of each toast shown meanwhile.
     */
    static List<String> runUntil(BooleanSupplier done) throws InterruptedException {
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        List<String> toasts = new ArrayList<>();
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!done.getAsBoolean()) {
            // Time is checked only between rounds, so a task that blocks is not cut short.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; Lua log: " + ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG));
            }
            // Queued messages run before each sleep, so a state reached by a queued task is seen
            // on the next check.
            runQueued(mainLooper, toasts);
            Thread.sleep(10);
        }
        // Values and toasts sent just after done turns true are still run and counted.
        Thread.sleep(GRACE_MS);
        runQueued(mainLooper, toasts);
        return toasts;
    }

    private static void runQueued(ShadowLooper mainLooper, List<String> toasts) {
        // Tasks run one at a time so each new toast can be caught. The latest toast's text is
        // taken only when the count grew. If one task shows two toasts, only the second is
        // recorded.
        while (!mainLooper.isIdle()) {
            int shown = ShadowToast.shownToastCount();
            mainLooper.runOneTask();
            if (ShadowToast.shownToastCount() > shown) {
                toasts.add(ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
