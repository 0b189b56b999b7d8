/*
 * Tests SharedPreferencesUtils with Robolectric's application context. Calls without a flag use
 * the general file and calls with true use the ad file. Values come back with the type they were
 * written with, and clearAll and clearAllAd each empty only their own file. The reward log keeps
 * insertion order, drops duplicates, and is null before the first entry.
 */
package link.enjoy.admediation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * Typed params in the general or the ad file, and the reward log.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void typedParamsKeepTheirTypeAndFile() {
        SharedPreferencesUtils.setParam(context, "name", "enjoy");
        // The true flag selects the ad file.
        SharedPreferencesUtils.setParam(context, true, "count", 3);
        SharedPreferencesUtils.setParam(context, true, "on", true);
        SharedPreferencesUtils.setParam(context, true, "rate", 1.5f);
        SharedPreferencesUtils.setParam(context, true, "time", 7L);
        assertEquals("enjoy", SharedPreferencesUtils.getParam(context, "name", ""));
        // "count" was written only to the ad file, so the general file returns the default 0.
        assertEquals(0, SharedPreferencesUtils.getParam(context, "count", 0));
        assertEquals(3, SharedPreferencesUtils.getParam(context, true, "count", 0));
        assertEquals(true, SharedPreferencesUtils.getParam(context, true, "on", false));
        assertEquals(1.5f, SharedPreferencesUtils.getParam(context, true, "rate", 0f));
        assertEquals(7L, SharedPreferencesUtils.getParam(context, true, "time", 0L));
        // With an Object default the call returns null even though "time" holds 7L.
        assertNull(SharedPreferencesUtils.getParam(context, true, "time", new Object()));

        SharedPreferencesUtils.remove(context, true, "count");
        assertEquals(0, SharedPreferencesUtils.getParam(context, true, "count", 0));
        // clearAll empties only the general file. "on" in the ad file survives until clearAllAd is
        // called.
        SharedPreferencesUtils.clearAll(context);
        assertEquals("", SharedPreferencesUtils.getParam(context, "name", ""));
        assertEquals(true, SharedPreferencesUtils.getParam(context, true, "on", false));
        SharedPreferencesUtils.clearAllAd(context);
        assertEquals(false, SharedPreferencesUtils.getParam(context, true, "on", false));
    }

    @Test
    public void rewardLogKeepsEachEntryOnce() {
        // Before any entry the result is null, not an empty list.
        assertNull(SharedPreferencesUtils.getRewardLogs(context));
        SharedPreferencesUtils.addRewardLog(context, "a");
        SharedPreferencesUtils.addRewardLog(context, "b");
        // Adding "a" a second time keeps one copy, and the order stays a, b.
        SharedPreferencesUtils.addRewardLog(context, "a");
        assertEquals(Arrays.asList("a", "b"), SharedPreferencesUtils.getRewardLogs(context));
        SharedPreferencesUtils.removeRewardLog(context, "a");
        // Removing "c", which was never added, leaves the log unchanged.
        SharedPreferencesUtils.removeRewardLog(context, "c");
        assertEquals(Collections.singletonList("b"), SharedPreferencesUtils.getRewardLogs(context));
    }
}
