/*
 * Exercises the native ad calls of AndroidSdk under Robolectric, mostly on the "main" placement:
 * peeking built views, a scrolling view, a native banner, listener-driven loads, slot counts and
 * the assets JSON. Each test starts from setUp, which creates an activity, passes it to
 * AndroidSdk.onCreate and onResume, and drains the main looper so the ads loaded at start are
 * ready before any assertion. Loads posted to the main looper finish only when idle() runs it, so
 * tests check whether an ad is ready before and after draining. Recorder keeps callbacks in
 * arrival order so tests can index events and views by position. "nope" is a name the tests expect
 * to have no ads.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.NativeExpressAdView;
import com.support.google.SdkConfig;
import com.support.google.ads.AdMaster;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Native ads as a game calls them, on the example config's "main" dfp placement. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    /** Records what the game's listeners are told. */
    static final class Recorder implements ClientNativeAd.NativeAdClickListener,
            ClientNativeAd.NativeAdLoadListener, ClientNativeAd.NativeAdScrollListener {
        /**
         * Views passed to the click, load and scroll callbacks, in arrival order; load failures
         * add no view, so indexes here can lag behind those in events.
         */
        final List<View> views = new ArrayList<>();
        /**
         * One name per callback in arrival order, so tests can check the sequence by index.
         */
        final List<String> events = new ArrayList<>();

        @Override public void onNativeAdClicked(View view) { events.add("click"); views.add(view); }
        @Override public void onNativeAdLoadSuccess(View view) { events.add("loaded"); views.add(view); }
        @Override public void onNativeAdLoadFails() { events.add("fails"); }
        @Override public void onNativeAdScrolled(View view) { events.add("scrolled"); views.add(view); }
    }

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its content view exists
        // before the SDK attaches to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidSdk.onCreate(activity);
        AndroidSdk.onResume(activity);
        // Drains the loads posted during onCreate and onResume, so "main" holds an ad when each
        // test begins.
        idle();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock, so delayed
        // tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View adViewIn(View view) {
        // The network's ad view is the first child of native_ad_media; an empty container gives
        // null, which is how the tests detect a destroyed view.
        ViewGroup media = view.findViewById(R.id.native_ad_media);
        return media.getChildCount() == 0 ? null : media.getChildAt(0);
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void peekBuildsViewsOnLargeAndSmallLayouts() {
        assertTrue(AndroidSdk.hasNativeAd("main"));
        Recorder recorder = new Recorder();
        // With no layout given, the view is built on the layout the test treats as large, which
        // carries the action view checked next.
        View large = AndroidSdk.peekNativeAdView("main", recorder);
        assertNotNull(large.findViewById(R.id.native_ad_action));
        assertTrue(adViewIn(large) instanceof NativeExpressAdView);
        // One click is expected to reach the listener once, with the same view that was returned.
        large.performClick();
        assertEquals(1, recorder.views.size());
        assertSame(large, recorder.views.get(0));

        // The slot is not "advance": the placement loads its next ad only when asked for one it lacks.
        idle();
        // The peek above took the only loaded ad, so even after draining the placement is empty.
        assertFalse(AndroidSdk.hasNativeAd("main"));
        // This peek finds nothing but asks the placement to load; the idle() after it lets that
        // load finish, so the second peek returns a view.
        assertNull(AndroidSdk.peekNativeAdViewWithLayout("main", AndroidSdk.getDefaultNativeLayoutId(false), null));
        idle();
        View small = AndroidSdk.peekNativeAdViewWithLayout("main", AndroidSdk.getDefaultNativeLayoutId(false), null);
        View adView = adViewIn(small);
        assertTrue(adView instanceof NativeExpressAdView);
        // A new ad view is expected, not the one bound into the large layout.
        assertNotSame(adViewIn(large), adView);

        // Destroying takes the ad view out of the media container and leaves it empty.
        AndroidSdk.destroyNativeAdView("main", small);
        assertNull(adViewIn(small));

        // Each query on an unknown placement returns false or null instead of throwing.
        assertFalse(AndroidSdk.hasNativeAd("nope"));
        assertNull(AndroidSdk.peekNativeAdView("nope", null));
        assertNull(AndroidSdk.peekNativeAdScrollView("nope", 1, null));
    }

    @Test
    public void scrollViewShowsNextAdsAndHides() {
        Recorder recorder = new Recorder();
        // The recorder is the scroll listener; it later receives the view that holds each ad
        // scrolled in.
        View scroll = AndroidSdk.peekNativeAdScrollView("main", 1, null, recorder);
        View first = adViewIn(scroll.findViewById(R.id.native_ad_scroller));

        // Attaches the scroll view to the activity's content view; the 300 becomes the view's
        // width.
        AndroidSdk.showNativeAdScrollView("main", 5, 300);
        assertSame(content(), scroll.getParent());
        assertEquals(300, scroll.getLayoutParams().width);
        // Moving the clock three seconds lets the timed switch to the next ad run, which is
        // reported through onNativeAdScrolled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(recorder.events.contains("scrolled"));
        // The view given to the scroll callback holds the next ad, which is not the one shown
        // first.
        View next = adViewIn(recorder.views.get(0));
        assertTrue(next instanceof NativeExpressAdView);
        assertNotSame(first, next);

        // Hiding detaches the scroll view from its parent instead of only making it invisible.
        AndroidSdk.hideNativeAdScrollView("main");
        assertNull(scroll.getParent());
    }

    @Test
    public void nativeBannerShowsAtAlignmentAndHides() {
        // The shorter overload is called on an unknown placement and returns false.
        assertFalse(AndroidSdk.showNativeBanner("nope", 0, 0, null));
        assertTrue(AndroidSdk.showNativeBanner("main", 10, 20, 30, Gravity.BOTTOM | Gravity.RIGHT, null));
        ViewGroup parent = (ViewGroup) content();
        // The banner is expected to be the newest child of the content frame.
        View banner = parent.getChildAt(parent.getChildCount() - 1);
        assertTrue(adViewIn(banner) instanceof NativeExpressAdView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params.gravity);
        assertEquals(40, params.bottomMargin);
        assertEquals(20, params.rightMargin);

        // Hiding detaches the banner; the show after it fails because this test never drains the
        // looper, so no second ad is loaded for "main".
        AndroidSdk.hideNativeBanner("main");
        assertNull(banner.getParent());
        // The banner took the only loaded ad.
        assertFalse(AndroidSdk.showNativeBanner("main", 0, 0, null));
    }

    @Test
    public void loadHandsBuiltThenReusedViewOrFails() throws Exception {
        Recorder recorder = new Recorder();
        // The recorder is both the load and the click listener; with an ad ready the view arrives
        // before the call returns, so views.get(0) exists without idling.
        AndroidSdk.loadNativeAd("main", AndroidSdk.getDefaultNativeLayoutId(false), recorder, recorder);
        View view = recorder.views.get(0);
        View firstAd = adViewIn(view);
        assertTrue(firstAd instanceof NativeExpressAdView);

        // No ad is ready: the reload waits for the next one and binds it into the same view.
        AndroidSdk.reLoadNativeAd("main", view, recorder);
        // Until the looper runs, only the first "loaded" event is recorded, which shows the reload
        // is waiting.
        assertEquals(1, recorder.events.size());
        idle();
        // After draining, the reload reports success with the same view that was passed in, now
        // holding a new ad.
        assertEquals("loaded", recorder.events.get(1));
        assertSame(view, recorder.views.get(1));
        assertNotSame(firstAd, adViewIn(view));
        // Clicks on the reused view still reach the listener given to the reload.
        view.performClick();
        assertEquals("click", recorder.events.get(2));

        // On an unknown placement onNativeAdLoadFails fires at once, as the fourth event, with no
        // idle().
        AndroidSdk.loadNativeAd("nope", 0, recorder);
        assertEquals("fails", recorder.events.get(3));

        // A slot whose loads fail: the waiting load reports failure.
        SdkConfig.NativeAd bad = new SdkConfig.NativeAd("bad");
        // A dfp slot with an empty id makes a placement whose loads the test expects to fail.
        bad.load(new JSONObject("{\"enable\":true,\"ids\":[{\"platform\":\"dfp\",\"id\":\"\"}]}"));
        // The placement is added to the shared config singleton, so finally removes it to keep
        // other tests unaffected.
        SdkConfig.getInstance().nativeAds.put("bad", bad);
        try {
            // Preloading after the placement is added lets AdMaster start loading it before the
            // load below waits on it.
            AdMaster.getInstance().preload(activity, true);
            AndroidSdk.loadNativeAd("bad", AndroidSdk.getDefaultNativeLayoutId(true), recorder);
            idle();
            // The waiting load fails once the network load fails, and this is reported as the
            // fifth event.
            assertEquals("fails", recorder.events.get(4));
        } finally {
            SdkConfig.getInstance().nativeAds.remove("bad");
        }
    }

    @Test
    public void placementKeepsMaxCountAndAdvanceSlotsRefill() throws Exception {
        SdkConfig.NativeAd many = new SdkConfig.NativeAd("many");
        many.load(new JSONObject("{\"enable\":true,\"max-count\":2,"
                + "\"ids\":[{\"platform\":\"dfp\",\"id\":\"u\",\"count\":3,\"advance\":true}]}"));
        SdkConfig.getInstance().nativeAds.put("many", many);
        try {
            AdMaster.getInstance().preload(activity, true);
            idle();
            // Two peeks take both loaded ads; max-count 2 allows no third, even though the slot
            // asks for 3.
            assertNotNull(AndroidSdk.peekNativeAdView("many", null));
            assertNotNull(AndroidSdk.peekNativeAdView("many", null));
            // max-count 2 caps the slot's count 3; the advance slot refills unasked.
            assertFalse(AndroidSdk.hasNativeAd("many"));
            // Draining lets the advance slot's unasked refill finish.
            idle();
            assertTrue(AndroidSdk.hasNativeAd("many"));
        } finally {
            SdkConfig.getInstance().nativeAds.remove("many");
        }
    }

    @Test
    public void showNativeAdGivesAssetsJson() throws Exception {
        // showNativeAd returns the current ad's assets as a JSON string; here body is an empty
        // string and title is absent.
        String json = AndroidSdk.showNativeAd("main");
        JSONObject assets = new JSONObject(json);
        assertEquals("", assets.getString("body"));
        assertFalse(assets.has("title"));
        AndroidSdk.clickNativeAd("main");
        AndroidSdk.closeNativeAd("main");
        // After close, "main" has no ad left because nothing reloaded it, so show returns null, as
        // it does for an unknown placement.
        assertNull(AndroidSdk.showNativeAd("main"));
        assertNull(AndroidSdk.showNativeAd("nope"));
    }
}
