/*
 * Drives the game-facing analytics calls of AndroidSdk and checks each one by the newest message
 * logged under the Facebook, Umeng or Firebase tag. setUp creates an activity, runs
 * AndroidSdk.onCreate and drains the main looper so the trackers exist before any call. assertLast
 * clears the log, runs one call and compares one tag's last message, so earlier output never
 * counts. The third test nulls TrackerManager's three tracker fields to show the calls then log
 * nothing and throw nothing, and restores them afterwards.
 */
package com.support.google.tracker;

import android.app.Activity;

import com.android.client.AndroidSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Analytics as a game calls it, with the config's analyse entries for facebook ("fb-app"), umeng
 * and firebase; each event is read back from what the backend stand-in wrote to logcat.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerManagerTest {
    /**
     * Log tags the trackers write under; last() looks messages up by these exact strings.
     */
    private static final String FACEBOOK = "AppEventsLogger";
    private static final String UMENG = "UMGameAgent";
    private static final String FIREBASE = "FirebaseAnalytics";

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidSdk.onCreate(activity, new AndroidSdk.Builder());
        // Runs whatever onCreate posted to the main looper, so any tracker setup done there has
        // happened before a test starts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void trackReachesTheFacebookAndFirebaseTrackers() {
        Map<String, Object> parameters = new HashMap<>();
        // A Long "value" entry becomes the Facebook event's numeric value, which the expected text
        // shows as 3.0.
        parameters.put("value", 3L);
        parameters.put("level", "2");

        assertLast(FACEBOOK, "app fb-app event battle value 5.0 action=win label=boss value=5",
                () -> AndroidSdk.track("battle", "win", "boss", 5));
        // Nothing was cleared since the call above, so this reads the Firebase message written by
        // that same track call.
        assertEquals("logEvent battle Bundle[{action=win, label=boss, value=5}]", last(FIREBASE));
        // With only category and action, the expected text shows the action reused as label and a
        // value of 1.
        assertLast(FACEBOOK, "app fb-app event battle value 1.0 action=lose label=lose value=1",
                () -> AndroidSdk.track("battle", "lose"));
        assertLast(FACEBOOK, "app fb-app event shop value 3.0 level=2 value=3",
                () -> AndroidSdk.track("shop", parameters));
        assertLast(FACEBOOK, "app fb-app event tutorial", () -> AndroidSdk.track("tutorial"));
        // With no parameters, Facebook logs no value and Firebase gets a null Bundle.
        assertEquals("logEvent tutorial null", last(FIREBASE));
    }

    @Test
    public void umengCallsAndKillReachTheGameAgent() {
        Map<String, String> attributes = Collections.singletonMap("stage", "2");

        assertLast(UMENG, "setPlayerLevel 3", () -> AndroidSdk.UM_setPlayerLevel(3));
        assertLast(UMENG, "onEvent open", () -> AndroidSdk.UM_onEvent("open"));
        assertLast(UMENG, "onEvent open menu", () -> AndroidSdk.UM_onEvent("open", "menu"));
        assertLast(UMENG, "onEvent open {stage=2}", () -> AndroidSdk.UM_onEvent("open", attributes));
        assertLast(UMENG, "onEventValue open {stage=2} 40", () -> AndroidSdk.UM_onEventValue("open", attributes, 40));
        assertLast(UMENG, "onPageStart shop", () -> AndroidSdk.UM_onPageStart("shop"));
        assertLast(UMENG, "onPageEnd shop", () -> AndroidSdk.UM_onPageEnd("shop"));
        assertLast(UMENG, "startLevel L1", () -> AndroidSdk.UM_startLevel("L1"));
        assertLast(UMENG, "failLevel L1", () -> AndroidSdk.UM_failLevel("L1"));
        assertLast(UMENG, "finishLevel L2", () -> AndroidSdk.UM_finishLevel("L2"));
        // The trailing 1 is not one of the arguments, so it is added on the way to the game agent.
        assertLast(UMENG, "pay 9.99 coins 2 1.5 1", () -> AndroidSdk.UM_pay(9.99, "coins", 2, 1.5));
        // The int price 20 reaches the agent as a double, printed 20.0.
        assertLast(UMENG, "buy sword 1 20.0", () -> AndroidSdk.UM_buy("sword", 1, 20));
        assertLast(UMENG, "use potion 3 5.0", () -> AndroidSdk.UM_use("potion", 3, 5));
        assertLast(UMENG, "bonus gem 4 2.5 7", () -> AndroidSdk.UM_bonus("gem", 4, 2.5, 7));
        assertLast(UMENG, "onKillProcess", () -> AndroidSdk.onKill(activity));
    }

    @Test
    public void withoutTrackersNothingFails() {
        TrackerManager manager = TrackerManager.getInstance();
        // Saved so the finally block can put them back on the shared getInstance object.
        GameTracker umeng = manager.umengTracker;
        EventTracker facebook = manager.facebookTracker;
        BaseTracker firebase = manager.gaTracker;
        manager.umengTracker = null;
        manager.facebookTracker = null;
        manager.gaTracker = null;
        try {
            // Drops setUp's output so the three empty checks see only what these calls write.
            ShadowLog.clear();
            Map<String, String> attributes = Collections.singletonMap("stage", "2");
            AndroidSdk.track("battle", "win", "boss", 5);
            AndroidSdk.track("battle", "lose");
            AndroidSdk.track("shop", new HashMap<String, Object>());
            AndroidSdk.track("tutorial");
            AndroidSdk.UM_setPlayerLevel(3);
            AndroidSdk.UM_onEvent("open");
            AndroidSdk.UM_onEvent("open", "menu");
            AndroidSdk.UM_onEvent("open", attributes);
            AndroidSdk.UM_onEventValue("open", attributes, 40);
            AndroidSdk.UM_onPageStart("shop");
            AndroidSdk.UM_onPageEnd("shop");
            AndroidSdk.UM_startLevel("L1");
            AndroidSdk.UM_failLevel("L1");
            AndroidSdk.UM_finishLevel("L1");
            AndroidSdk.UM_pay(9.99, "coins", 2, 1.5);
            AndroidSdk.UM_buy("sword", 1, 20);
            AndroidSdk.UM_use("potion", 3, 5);
            AndroidSdk.UM_bonus("gem", 4, 2.5, 7);
            AndroidSdk.onKill(activity);
            // a purchase tracked before the Facebook SDK's init callback has run
            new com.support.facebook.Tracker().trackEventWithCategory("coins", "0.99", "USD");
            // No message under any tag, and no exception from any call above, means every call
            // copes with a null tracker.
            assertTrue(ShadowLog.getLogsForTag(FACEBOOK).isEmpty());
            assertTrue(ShadowLog.getLogsForTag(UMENG).isEmpty());
            assertTrue(ShadowLog.getLogsForTag(FIREBASE).isEmpty());
        } finally {
            // Restored even when an assertion fails, so later tests still find the trackers.
            manager.umengTracker = umeng;
            manager.facebookTracker = facebook;
            manager.gaTracker = firebase;
        }
    }

    private static void assertLast(String tag, String expected, Runnable call) {
        ShadowLog.clear();
        call.run();
        assertEquals(expected, last(tag));
    }

    private static String last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Null when the tag has no message, so a silent call fails as expected-versus-null instead
        // of with an index error.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }
}
