/*
 * Robolectric tests drive AndroidSdk the way a game does: start an Activity, call
 * AndroidSdk.onCreate with a builder, then check listener calls, started intents, shadows and the
 * cache. A local HttpServer serves byte arrays from the pages map by path and logs every request
 * into hits. Downloads and syncs finish on other threads, so tests wait on latches or poll with
 * short sleeps. The sync test rewrites the startup config cached by the SDK, serving each group
 * again with a new version, and sometimes a changed and signed appid.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.sun.net.httpserver.HttpServer;
import com.support.google.SdkConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Start-up, remote config, utilities and the URL cache, as a game calls them. */
@RunWith(RobolectricTestRunner.class)
public class AndroidSdkCoreTest {
    /**
     * The bundled config's links use this address too, since moreGame is asserted to open HOST +
     * "/more" without any sync or server.
     */
    private static final String HOST = "http://127.0.0.1:18080";
    /**
     * Path to response body; a path with no entry gets a 404. Concurrent because the server thread
     * reads while the test thread writes.
     */
    private final Map<String, byte[]> pages = new ConcurrentHashMap<>();
    /**
     * One "METHOD path body" entry per request, appended by the server thread; iteration must hold
     * the list's lock, as configFetches does.
     */
    private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    private void serve() throws Exception {
        // The port is fixed, so stop must run after each test before the next one binds again.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The request body is kept so a POST can be checked by content, as with the package=
            // field of the stats post.
            hits.add(exchange.getRequestMethod() + " " + path + " " + SdkCache.readText(exchange.getRequestBody()));
            byte[] body = pages.get(path);
            // A length of -1 sends no body, so unknown paths fail cleanly; cacheUrl of missing.bin
            // relies on this to report failure.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    /**
     * Stops with no delay so the fixed port is free for the next test.
     */
    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * setup() takes the Activity through create, start and resume before the SDK sees it.
     */
    private static Activity start(Intent intent, AndroidSdk.Builder builder) {
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        AndroidSdk.onCreate(activity, builder);
        return activity;
    }

    @Test
    public void onCreateHandsLaunchExtrasThenInitialized() throws Exception {
        final List<String> got = new ArrayList<>();
        // Extras push=gift and level=3 are expected back as one JSON object,
        // {"push":"gift","level":3}, delivered before onInitialized.
        start(new Intent().putExtra("push", "gift").putExtra("level", 3),
                new AndroidSdk.Builder().setSdkResultListener(new SdkResultListener() {
                    public void onInitialized() {
                        got.add("initialized");
                    }

                    public void onReceiveNotificationData(String data) {
                        got.add(data);
                    }

                    public void onReceiveServerExtra(String data) {
                    }
                }));
        assertEquals(2, got.size());
        JSONObject extras = new JSONObject(got.get(0));
        assertEquals("gift", extras.getString("push"));
        assertEquals(3, extras.getInt("level"));
        assertEquals("initialized", got.get(1));
        // Share text comes from the bundled config, with no server involved.
        assertEquals("Play with me", SdkConfig.getInstance().shareInfo);
    }

    /** Serves groups.json (every group at version v) and each group's config with appid changed. */
    private void serveSync(JSONObject asset, int v, Integer appId, boolean signed) throws Exception {
        // Works on a copy so the asset itself stays unchanged across calls; setting every group's
        // v forces a refetch whenever v differs from the last sync.
        JSONObject groups = new JSONObject(asset.getJSONObject("groups").toString());
        for (Iterator<String> it = groups.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONObject group = groups.optJSONObject(name);
            JSONObject config = asset.optJSONObject(name);
            // Groups with no matching config in the asset are skipped.
            if (group == null || config == null) {
                continue;
            }
            group.put("v", v);
            config = new JSONObject(config.toString());
            if (appId != null) {
                config.getJSONObject("data").put("appid", appId);
                // Only a signed config gets a token recomputed over its new data; unsigned, the
                // asset's old token no longer matches the changed data, and the test expects that
                // config to be ignored.
                if (signed) {
                    config.put("token", SdkConfig.calcToken(config.getJSONObject("data")));
                }
            }
            pages.put("/" + name + ".json", config.toString().getBytes());
        }
        pages.put("/groups.json", groups.toString().getBytes());
    }

    /**
     * Blocks until the refresh reports, up to 20 s; returns null when it fails, since got[0] is
     * set only on success.
     */
    private static String refresh() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final String[] got = new String[1];
        AndroidSdk.refreshExtraData(new UrlListener() {
            public void onSuccess(int category, String text) {
                got[0] = text;
                done.countDown();
            }

            public void onFailure(int category) {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return got[0];
    }

    /**
     * Counts GETs of group configs, leaving out groups.json, so a refresh that fetches nothing can
     * be told apart.
     */
    private int configFetches() {
        int n = 0;
        synchronized (hits) {
            for (String hit : hits) {
                n += hit.startsWith("GET /") && hit.contains(".json") && !hit.contains("groups.json") ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void configSyncAppliesOnlyTokenCheckedConfigs() throws Exception {
        start(new Intent(), new AndroidSdk.Builder());
        SdkEnv env = SdkEnv.env();
        // The startup config cached by the SDK serves as the base for every served version.
        JSONObject asset = new JSONObject(SdkCache.cache()
                .readText(SdkEnv.md5("config_" + env.packageName + env.versionCode), true, false));
        String appId = AndroidSdk.getConfig(1);
        serve();

        // Stats are posted asynchronously; the loop below waits up to 200 × 50 ms = 10 s for the
        // POST.
        AndroidSdk.stats();
        // Version 101 with appid 4242 but no valid token: key 1 must keep its old value.
        serveSync(asset, 101, 4242, false);
        refresh();
        assertEquals(appId, AndroidSdk.getConfig(1));
        for (int i = 0; i < 200 && !hits.toString().contains("POST /stats"); i++) {
            Thread.sleep(50);
        }
        assertTrue(String.valueOf(hits), hits.toString().contains("package=" + env.packageName));

        // Version 102 is signed, so 4242 is applied.
        serveSync(asset, 102, 4242, true);
        // The house-ad asset is served so the post-sync download can land in the cache.
        pages.put("/two.gif", "GIF89a".getBytes());
        String data = refresh();
        assertEquals("4242", AndroidSdk.getConfig(1));
        // the house-ad assets of the listed app are downloaded into the cache after the sync
        for (int i = 0; i < 200 && !AndroidSdk.hasDeliciousIconAd(); i++) {
            Thread.sleep(50);
        }
        assertTrue(SdkCache.cache().has("gifticon" + HOST + "/two.gif", false));
        assertTrue(AndroidSdk.hasDeliciousIconAd());
        assertEquals(HOST + "/more", new JSONObject(data).getString("more-url"));
        assertEquals(data, AndroidSdk.getExtraData());
        // Version stays 102 on the next refresh, so no group config may be fetched again.
        int fetches = configFetches();
        refresh();
        assertEquals("an unchanged group is not fetched again", fetches, configFetches());

        // Version 103 serves the asset's own data, signed, which brings key 1 back to its first
        // value.
        serveSync(asset, 103, null, true);
        refresh();
        assertEquals(appId, AndroidSdk.getConfig(1));

        assertEquals("5", AndroidSdk.getConfig(3));
        // Key 4 is tied to the display width in pixels of the test device.
        assertEquals(String.valueOf(env.context.getResources().getDisplayMetrics().widthPixels), AndroidSdk.getConfig(4));
        assertEquals("en", AndroidSdk.getConfig(6));
        assertEquals("US", AndroidSdk.getConfig(7));
        assertEquals("1.0", AndroidSdk.getConfig(9));
        assertEquals(AndroidSdk.getConfig(11), AndroidSdk.getConfig(11));
        // The two-argument form reads a value for a named package; an absent package still answers
        // key 9 with "0.0".
        assertEquals("1", AndroidSdk.getConfig(env.packageName, 8));
        assertEquals("0.0", AndroidSdk.getConfig("com.example.absent", 9));
    }

    @Test
    public void utilitiesStartTheirIntentsAndShow() {
        Activity activity = start(new Intent(), new AndroidSdk.Builder());
        AndroidSdk.moreGame();
        // getNextStartedActivity pops intents in start order, so each check must follow its own
        // call.
        assertEquals(HOST + "/more", shadowOf(activity).getNextStartedActivity().getDataString());
        AndroidSdk.clickUrl(HOST + "/x");
        assertEquals(HOST + "/x", shadowOf(activity).getNextStartedActivity().getDataString());
        AndroidSdk.share();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Play with me", share.getStringExtra(Intent.EXTRA_TEXT));
        AndroidSdk.support("help", "it broke");
        Intent support = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, support.getAction());
        assertEquals("help", support.getStringExtra(Intent.EXTRA_SUBJECT));
        AndroidSdk.rateUs();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        AndroidSdk.toast("hello");
        AndroidSdk.alert("title", "message");
        // Toast and alert are posted to the main looper; idling runs them before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(AndroidSdk.isNetworkConnected());
        assertFalse(AndroidSdk.hasNotch());
    }

    @Test
    public void cacheUrlDownloadsIntoTheCache() throws Exception {
        serve();
        pages.put("/a.bin", "first".getBytes());
        pages.put("/b.bin", "second".getBytes());
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(2);
        start(new Intent(), new AndroidSdk.Builder().setUrlListener(new UrlListener() {
            public void onSuccess(int category, String path) {
                got.add(category + " " + path);
                done.countDown();
            }

            public void onFailure(int category) {
                got.add(category + " failed");
                done.countDown();
            }
        }));
        // Categories 7 and 8 separate the two results, since they may complete in either order.
        AndroidSdk.cacheUrl(7, HOST + "/a.bin");
        AndroidSdk.cacheUrl(8, HOST + "/missing.bin");
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertTrue(got.toString(), got.contains("8 failed"));
        // If "8 failed" came first the success is at index 1, else at 0; substring(2) strips the
        // "7 " prefix to leave the file path.
        String first = got.get(got.indexOf("8 failed") == 0 ? 1 : 0);
        assertTrue(first.startsWith("7 "));
        assertEquals("first", SdkCache.readText(new FileInputStream(first.substring(2))));

        // The one-argument form returns the local path at once while the download runs later, so
        // the file is polled for up to 10 s.
        File second = new File(AndroidSdk.cacheUrl(HOST + "/b.bin"));
        for (int i = 0; i < 200 && !second.exists(); i++) {
            Thread.sleep(50);
        }
        assertEquals("second", SdkCache.readText(new FileInputStream(second)));
    }
}
