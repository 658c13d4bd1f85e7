/*
 * Drives banners, full-screen and reward ads, the exit and back-home ads and GDPR consent through
 * AndroidSdk, on placements from the example config such as "main", "reward" and "exit". setUp
 * creates and resumes an activity and drains the main looper so the ads loaded at start are ready.
 * Much of the SDK's work is posted to the main looper, so tests call idle() or runOneTask() to
 * step it and check state between steps. Recorder turns AdListener callbacks into a list whose
 * toString is compared whole. Tests that add placements or change the country write to shared
 * singletons and undo it in finally.
 */
package com.support.google.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.common.SdkEnv;
import com.support.google.SdkConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Banner, full and reward ads and GDPR consent as a game calls them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Records the callbacks a game receives. */
    static final class Recorder extends AdListener {
        /**
         * Callback names in arrival order; toString gives "[a, b]" so a whole sequence can be
         * compared.
         */
        final List<String> events = new ArrayList<>();

        @Override public void onAdShow() { events.add("show"); }
        @Override public void onAdClicked() { events.add("click"); }
        @Override public void onAdReward() { events.add("reward"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdShowFails() { events.add("fails"); }
        @Override public void onAdLoadSuccess(VideoAd ad) { events.add("loaded"); }
        @Override public void onAdLoadFails(VideoAd ad) { events.add("load-fails"); }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidSdk.onCreate(activity);
        AndroidSdk.onResume(activity);
        // Drains the loads started by onCreate and onResume so the placements are ready when each
        // test begins.
        idle();
    }

    private static void idle() {
        // Runs the tasks due now on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerShowsAtGravityClosesAndIsDestroyed() {
        assertTrue(AndroidSdk.hasBanner("main"));
        // Showing is posted, so the banner is attached only after idle().
        AndroidSdk.showBanner("main", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        idle();
        View banner = AndroidSdk.getBannerView("main");
        assertSame(activity.findViewById(android.R.id.content), banner.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        // Closing detaches the view but keeps the loaded banner, so hasBanner stays true.
        AndroidSdk.closeBanner("main");
        idle();
        assertNull(banner.getParent());
        assertTrue(AndroidSdk.hasBanner("main"));

        // A destroyed banner view leaves the screen and the placement loads a new one.
        AndroidSdk.showBanner("main", Gravity.TOP);
        idle();
        // Destroying drops the loaded banner: hasBanner is false until a new one loads on the next
        // idle().
        AndroidSdk.destroyBannerView("main", banner);
        assertNull(banner.getParent());
        assertFalse(AndroidSdk.hasBanner("main"));
        idle();
        assertTrue(AndroidSdk.hasBanner("main"));
        assertNotSame(banner, AndroidSdk.getBannerView("main"));
    }

    @Test
    public void fullAdLoadsShowsAndLoadsAgain() {
        Recorder listener = new Recorder();
        // The load result comes through the looper as onAdLoadSuccess.
        AndroidSdk.loadFullAd("main", listener);
        idle();
        assertEquals("[loaded]", listener.events.toString());
        assertTrue(AndroidSdk.hasFull("main"));

        listener.events.clear();
        AndroidSdk.showFullAd("main", listener);
        idle();
        // A full show is expected to report show, reward and closed, and another ad is ready
        // afterwards.
        assertEquals("[show, reward, closed]", listener.events.toString());
        assertTrue(AndroidSdk.hasFull("main"));
    }

    @Test
    public void rewardAdShowsAndRewards() {
        assertTrue(AndroidSdk.hasRewardAd("reward"));
        Recorder listener = new Recorder();
        AndroidSdk.showRewardAd("reward", listener);
        idle();
        assertEquals("[show, reward, closed]", listener.events.toString());
        assertTrue(AndroidSdk.hasRewardAd("reward"));
    }

    @Test
    public void aLoadAskedForDuringAShowWaitsForItsEnd() {
        Recorder full = new Recorder();
        Recorder next = new Recorder();
        // The load is asked for while the show is running and is expected to finish after it, with
        // a single "loaded".
        AndroidSdk.showFullAd("main", full);
        AndroidSdk.loadFullAd("main", next);
        idle();
        assertEquals("[show, reward, closed]", full.events.toString());
        assertEquals("[loaded]", next.events.toString());

        // The load that a hasRewardAd poll posts (ReloadAdTask) coming while the video plays.
        Recorder reward = new Recorder();
        AndroidSdk.showRewardAd("reward", reward);
        // One task starts the reward video, which takes the loaded ad, so the placement has none
        // while it plays.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(AndroidSdk.hasRewardAd("reward"));
        // A direct reload during playback is expected to leave the show's events unchanged, and
        // the ad is ready again once everything drains.
        VideoAds.find("reward").reload();
        idle();
        assertEquals("[show, reward, closed]", reward.events.toString());
        assertTrue(AndroidSdk.hasRewardAd("reward"));
    }

    @Test
    public void unknownPlaceReportsShowFailure() {
        Recorder listener = new Recorder();
        AndroidSdk.showRewardAd("nowhere", listener);
        AndroidSdk.showFullAd("nowhere", listener);
        AndroidSdk.loadFullAd("nowhere", listener);
        idle();
        // Each call on an unknown placement reports failure through its listener, in call order.
        assertEquals("[fails, fails, load-fails]", listener.events.toString());
        assertFalse(AndroidSdk.hasRewardAd("nowhere"));
        assertFalse(AndroidSdk.hasBanner("nowhere"));
    }

    @Test
    public void knownRewardPlaceNotReadyGetsALoad() {
        // The ad is used up behind the placement's back, so only hasRewardAd can load it again.
        VideoAds reward = VideoAds.find("reward");
        // Showing the loaded ad directly uses it up without going through the placement, which
        // still holds it.
        reward.loadedAd().show(new AdListener());
        idle();
        // This poll finds the ad used and posts a load; the next idle() lets that load finish.
        assertFalse(AndroidSdk.hasRewardAd("reward"));
        idle();
        assertTrue(AndroidSdk.hasRewardAd("reward"));
    }

    @Test
    public void slotsAreTriedInOrderAndAFailedPlaceFailsToShow() throws Exception {
        SdkConfig config = SdkConfig.getInstance();
        // Slots are tried by priority: the "none" slot and the empty facebook id fail, so the ad
        // comes from the "ok" slot.
        config.midAds.put("fallback", group("fallback", "[{platform:'none',id:'x',priority:3},"
                + "{platform:'facebook',id:'',priority:2},{platform:'facebook',id:'ok',priority:1}]"));
        // A single failing slot leaves "broken" with nothing to show.
        config.midAds.put("broken", group("broken", "[{platform:'facebook',id:''}]"));
        try {
            // Preloading after the groups are added starts loads for the new placements.
            AdMaster.getInstance().preload(activity, true);
            idle();
            assertTrue(AndroidSdk.hasFull("fallback"));
            assertFalse(AndroidSdk.hasFull("broken"));

            Recorder listener = new Recorder();
            AndroidSdk.loadFullAd("broken", listener);
            idle();
            AndroidSdk.showFullAd("broken", listener);
            idle();
            // A load on a placement whose slots all fail reports load-fails, and the show after it
            // reports fails.
            assertEquals("[load-fails, fails]", listener.events.toString());
        } finally {
            config.midAds.remove("fallback");
            config.midAds.remove("broken");
        }
    }

    private static SdkConfig.AdGroup group(String place, String ids) throws Exception {
        SdkConfig.AdGroup group = new SdkConfig.AdGroup(place);
        // Unquoted keys and single-quoted strings are accepted by org.json's lenient parser.
        group.load(new JSONObject("{enable:true,ids:" + ids + "}"));
        return group;
    }

    @Test
    public void onQuitShowsTheExitAdWithoutExiting() {
        assertTrue(AndroidSdk.hasFull("exit"));
        // onQuit posts the exit ad's show; one task shows it and uses the ad up, and draining the
        // rest loads the next one.
        AndroidSdk.onQuit();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(AndroidSdk.hasFull("exit"));
        idle();
        assertTrue(AndroidSdk.hasFull("exit"));
    }

    @Test
    public void backHomeAdShowsOnlyWhenTheAppComesBack() {
        AdMaster master = AdMaster.getInstance();
        try {
            // With no back-home place set, this stop and start shows no ad.
            AndroidSdk.setBackHomeAd(null);
            AndroidSdk.onStop();
            AndroidSdk.onStart();
            idle();
            AndroidSdk.setBackHomeAd("main");

            // A start without a stop before it is no return.
            AndroidSdk.onStart();
            idle();
            assertTrue(master.backHomeAllowed);

            AndroidSdk.onStop();
            AndroidSdk.onStart();
            idle();
            // After a stop and a start, the back-home ad is shown and backHomeAllowed is false.
            assertFalse(master.backHomeAllowed);

            // Coming back from the ad the SDK showed itself shows none.
            AndroidSdk.onStop();
            AndroidSdk.onStart();
            idle();
            assertTrue(master.backHomeAllowed);
        } finally {
            // Clearing the place keeps later tests from showing back-home ads when they stop and
            // start.
            AndroidSdk.setBackHomeAd(null);
        }
    }

    @Test
    public void gdprFollowsTheCountry() {
        String country = SdkEnv.env().country;
        try {
            // DE is expected to need consent; the ad extras then carry npa "1", which asks
            // networks for non-personalised ads.
            SdkEnv.env().country = "DE";
            AndroidSdk.resetGDPR();
            idle();
            assertTrue(AndroidSdk.hasGDPR());
            Bundle extras = AdMaster.getInstance().consent.getNetworkExtras();
            assertEquals("1", extras.getString("npa"));

            SdkEnv.env().country = "US";
            AndroidSdk.resetGDPR();
            idle();
            assertFalse(AndroidSdk.hasGDPR());
            // For a country that needs no consent, the consent gives no extras at all.
            assertNull(AdMaster.getInstance().consent.getNetworkExtras());

            // Coming to the front checks the consent again too.
            SdkEnv.env().country = "NO";
            // There is no idle() here: the check made by onResume is expected to update hasGDPR at
            // once.
            AndroidSdk.onResume(activity);
            assertTrue(AndroidSdk.hasGDPR());
        } finally {
            // Restoring the country and resetting consent leaves the shared state as other tests
            // expect it.
            SdkEnv.env().country = country;
            AndroidSdk.resetGDPR();
            idle();
        }
    }
}
