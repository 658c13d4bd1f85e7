/*
 * Tests house ads for app 2001 of the config: an icon and a banner shown on the activity, a video
 * activity with a download button, and the has-queries when nothing is cached. cacheHouseAssets
 * writes the icon, video and download image into SdkCache under the keys ConfigSync looks up, then
 * syncs so the has-queries can see them. Clicks on the icon or the banner start VideoActivity with
 * the app id, config name and a referral, which nextVideoActivity checks. Timed changes to the
 * views are reached by moving the main looper's clock with idle(ms).
 */
package com.support.delicious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.client.AndroidSdk;
import com.android.common.SdkCache;
import com.android.view.GifView;
import com.support.google.ConfigSync;
import com.support.google.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** House ads through AndroidSdk, on the assets of app 2001 of the example config. */
@RunWith(RobolectricTestRunner.class)
public class DeliciousAdTest {
    /**
     * Config name passed to every show call and expected back in the VideoActivity intent.
     */
    private static final String CONFIG = "delicious.json";
    /**
     * Bytes cached as the gif icon, so the icon view can be built from them.
     */
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, -1, -1, -1, 0, 0, 0,
            ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};
    /**
     * The sync callbacks are ignored; the has-queries right after syncNow depend on the sync
     * having finished before it returns.
     */
    private static final ConfigSync.LoadCallback IGNORE = new ConfigSync.LoadCallback() {
        public void onFailure(String data) { }
        public void onUntouched(String data) { }
        public void onSuccess(String data) { }
    };
    private Activity activity;
    private SdkConfig.AppInfo app;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidSdk.onCreate(activity);
        AndroidSdk.onResume(activity);
        // App 2001 supplies the asset names, the package name and the down_st delay that the tests
        // check against.
        app = SdkConfig.getInstance().app_info.get(2001);
    }

    /** Caches the gif icon, video and download image under ConfigSync's keys, then syncs. */
    private void cacheHouseAssets() {
        SdkCache cache = SdkCache.cache();
        cache.cache("gifticon" + app.gifIcon, GIF, false);
        // Only the presence of video bytes under the key is checked here.
        cache.cache("video" + app.video, new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}, false);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 72 by 24 PNG is cached as the download image, which replaces the button text in
        // VideoActivity.
        Bitmap.createBitmap(72, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        cache.cache("down" + app.download, png.toByteArray(), false);
        ConfigSync.getInstance().syncNow(IGNORE);
    }

    private void idle(long ms) {
        // Moves the main looper's clock by ms and runs the tasks that fall due; idle(0) runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent nextVideoActivity(String referral) {
        // Each call takes the next started activity, so clicks must be checked in the order they
        // happened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2001, intent.getIntExtra("appid", 0));
        assertEquals(CONFIG, intent.getStringExtra("config"));
        assertEquals(referral, intent.getStringExtra("referral"));
        return intent;
    }

    @Test
    public void iconAndBannerShowOnActivityOpenVideoAndClose() {
        cacheHouseAssets();
        assertTrue(AndroidSdk.hasDeliciousIconAd());
        assertTrue(AndroidSdk.hasDeliciousBannerAd());
        assertTrue(AndroidSdk.hasDeliciousVideoAd());
        assertTrue(AndroidSdk.hasDeliciousAd());

        // The shows are posted to the main looper, so idle(0) is needed before the views can be
        // found by tag.
        AndroidSdk.showDeliciousIconAd(10, 20, 120, 120, CONFIG);
        AndroidSdk.showDeliciousBannerAd(0, 300, 400, 100, CONFIG);
        idle(0);
        View decor = activity.getWindow().getDecorView();
        View icon = decor.findViewWithTag("gifticon");
        View banner = decor.findViewWithTag("giftbanner");
        assertTrue(icon instanceof GifView);
        assertNotNull(banner);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(10, lp.leftMargin);
        assertEquals(20, lp.topMargin);
        // the icon sits inside its frame: 10 px of the 120 px frame, shown at 120 px
        assertEquals(10, icon.getPaddingLeft());

        icon.performClick();
        // The icon click also passes the referral "delicious-banner".
        nextVideoActivity("delicious-banner");

        View bannerIcon = ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0);
        // The banner icon is marked selected on click and cleared after a delay; the video
        // activity is checked only after 200 ms have passed.
        bannerIcon.performClick();
        assertTrue(bannerIcon.isSelected());
        idle(200);
        assertFalse(bannerIcon.isSelected());
        nextVideoActivity("delicious-banner");

        // Closing is posted too, so idle(0) runs it before the tags are looked up again.
        AndroidSdk.closeDeliciousIconAd();
        AndroidSdk.closeDeliciousBannerAd();
        idle(0);
        assertNull(decor.findViewWithTag("gifticon"));
        assertNull(decor.findViewWithTag("giftbanner"));
    }

    @Test
    public void videoActivityShowsAppsAndDownloadOpensStore() {
        cacheHouseAssets();
        AndroidSdk.showDeliciousVideoAd(CONFIG);
        idle(0);
        Intent intent = nextVideoActivity("delicious-video");

        // Built from the captured intent, so it reads the app id, config and referral as a real
        // launch would.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        ViewGroup content = video.findViewById(android.R.id.content);
        // Child 0 of the content view holds the download button, and child 1 holds the strip of
        // apps.
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        // the strip of apps is built with the shown app selected
        ViewGroup strip = (ViewGroup) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        assertTrue(((View) strip.getTag()).isSelected());
        Button button = null;
        // The last Button among root's children is taken as the download button.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button) {
                button = (Button) root.getChildAt(i);
            }
        }
        assertNotNull(button);
        // the cached download image replaces the text; the button shows after down_st
        assertEquals("", button.getText().toString());
        assertEquals(View.INVISIBLE, button.getVisibility());
        // The button becomes visible only after app.down_st milliseconds on the clock.
        idle(app.down_st);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        Intent store = shadowOf(video).getNextStartedActivity();
        assertNotNull(store);
        Uri data = store.getData();
        // The store link is expected to contain the app's package name and the "delicious-video"
        // referral.
        assertTrue(String.valueOf(data), String.valueOf(data).contains(app.packageName));
        assertTrue(String.valueOf(data), String.valueOf(data).contains("delicious-video"));
    }

    @Test
    public void nothingCachedHasNoHouseAds() {
        SdkCache cache = SdkCache.cache();
        for (String key : new String[] {"gifticon" + app.gifIcon, "video" + app.video, "down" + app.download}) {
            if (cache.has(key, false)) {
                // The cache gives a file uri for each key; deleting that file removes the asset,
                // and the sync after it lets the has-queries see that it is gone.
                new File(Uri.parse(cache.makeUri(key, false)).getPath()).delete();
            }
        }
        ConfigSync.getInstance().syncNow(IGNORE);
        assertFalse(AndroidSdk.hasDeliciousIconAd());
        assertFalse(AndroidSdk.hasDeliciousBannerAd());
        assertFalse(AndroidSdk.hasDeliciousVideoAd());
        assertFalse(AndroidSdk.hasDeliciousAd());
    }
}
