/*
 * Runs the config sync and the ad asset downloads on one shared three-thread AsyncExecutor. start
 * runs syncNow once on a new thread and posts device stats. syncNow first registers assets that
 * are already cached, then fetches the groups URL. If SdkConfig.syncGroups reports a change, it
 * fetches the group JSON through ConfigRequest; otherwise it reports onUntouched. checkDownloads
 * walks the config's more list, skips installed packages, and for each asset either downloads it
 * or registers the cached copy through SdkConfig.addId.
 */
package com.support.google;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import com.android.async.AsyncExecutor;
import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.android.network.Request;
import com.support.google.ads.AdEvent;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public final class ConfigSync {

    /**
     * Each callback gets SdkConfig's current data. onUntouched fires when the groups are
     * unchanged, onSuccess after the group config request succeeds, and onFailure when either
     * request fails.
     */
    public interface LoadCallback {

        void onFailure(String data);

        void onUntouched(String data);

        void onSuccess(String data);
    }

    private AsyncExecutor executor;

    /**
     * Set after launching, so later start calls do nothing.
     */
    private boolean started;

    private static final ConfigSync instance = new ConfigSync();

    public ConfigSync() {
        // The stats, groups, group-config and asset requests all share these three threads.
        executor = new AsyncExecutor(3);

        started = false;
    }

    public static ConfigSync getInstance() {
        return instance;
    }

    public final void start(final LoadCallback callback) {
        if (started == false) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    syncNow(callback);
                }
            }).start();

            sendStats();

            started = true;
        }
    }

    public final void sendStats() {
        // flattenMap turns the params into an alternating key/value array; the reply is only
        // touched through getContent.
        executor.execute(new Request(SdkConfig.getInstance().statsUrl, flattenMap(buildParams())) {
            @Override
            @SneakyThrows
            public final void onSuccess(HttpURLConnection conn) {
                conn.getContent();
            }
        });
    }

    public final void syncNow(final LoadCallback callback) {

        SdkLog.log("Server#sync now...");

        // The (false, false) pattern: rebuild the type lists and register cached assets without
        // downloading, so cached ads are usable before the network replies.
        checkDownloads(false, false);

        String url = SdkConfig.getInstance().getGroupsUrl();
        executor.execute(new Request(url) {
            @Override
            @SneakyThrows
            public final void onSuccess(HttpURLConnection conn) {
                SdkLog.log("Server#success:" + url);

                // A true result means the group changed, so the group config must be fetched; the
                // URL is the first server URL plus the group name plus ".json".
                if (SdkConfig.getInstance().syncGroups(conn.getInputStream())) {
                    SdkConfig config = SdkConfig.getInstance();
                    ConfigSync.this.executor.execute(new ConfigRequest(ConfigSync.this, config.adDomains.get(0)
                            + config.group.name + ".json", callback).setTimeOut(10000));
                } else {
                    callback.onUntouched(SdkConfig.getInstance().getData());
                    // skipDirect is true here because the call at the top of syncNow already
                    // rebuilt the lists and registered the cached assets; this pass only downloads
                    // what is missing.
                    ConfigSync.this.checkDownloads(true, true);
                }
            }

            @Override
            public final void onFailure(int responseCode, String msg) {
                super.onFailure(responseCode, msg);

                callback.onFailure(SdkConfig.getInstance().getData());

                ConfigSync.this.checkDownloads(true, true);
            }
        }.setTimeOut(10000));
    }

    /**
     * downloadConfig turns on downloading of missing assets. skipDirect false makes it call
     * initTypeLists and register the cached assets. The calls use (false, false) at sync start,
     * (true, false) after ConfigRequest succeeds, and (true, true) after an unchanged or failed
     * sync.
     */
    final void checkDownloads(final boolean downloadConfig, final boolean skipDirect) {
        final SdkConfig config = SdkConfig.getInstance();
        final SdkCache cache = SdkCache.cache();

        final SparseArray<SdkConfig.AppInfo> apps = config.app_info;
        final ArrayList<Integer> moreIds = config.morelist;

        if (skipDirect == false) {
            config.initTypeLists();
        }

        SdkLog.log("more size " + moreIds.size());
        SdkLog.log("apps size " + apps.size());

        final PackageManager pm = SdkEnv.context().getPackageManager();

        for (int i = 0; i < moreIds.size(); i++) {

            final SdkConfig.AppInfo appItem = apps.get(moreIds.get(i));
            try {
                // getPackageInfo throws when the package is not installed; a normal return means
                // it is installed, so its assets are skipped.
                pm.getPackageInfo(appItem.packageName, 0);
                // already installed, skip
                continue;
            } catch (Exception | Error e) {
                // not installed yet
            }

            // Cache keys are the type prefix plus the asset URL, matching the type + url key that
            // downloadAsset writes. The codes are cover 1, banner 2, icon 3, gifticon 4, video 5,
            // down 6.
            if (!cache.has("cover" + appItem.cover, false)) {
                if (downloadConfig == true) {
                    downloadAsset("cover", appItem.cover, 1, appItem.appId);
                }
            } else {
                if (skipDirect == false) {
                    config.addId(1, appItem.appId);

                    // Only cover, icon and banner send an AdEvent when found in the cache;
                    // downloadAsset sends one for every code.
                    SdkEnv.sendEvent(AdEvent.EVENT, new AdEvent(1, appItem.appId));
                }
            }

            if (!cache.has("icon" + appItem.icon, false)) {
                if (downloadConfig == true) {
                    downloadAsset("icon", appItem.icon, 3, appItem.appId);
                }
            } else {
                if (skipDirect == false) {
                    config.addId(3, appItem.appId);

                    SdkEnv.sendEvent(AdEvent.EVENT, new AdEvent(3, appItem.appId));
                }
            }

            if (!cache.has("banner" + appItem.banner, false)) {
                if (downloadConfig == true) {
                    downloadAsset("banner", appItem.banner, 2, appItem.appId);
                }
            } else {
                if (skipDirect == false) {
                    config.addId(2, appItem.appId);
                    SdkEnv.sendEvent(AdEvent.EVENT, new AdEvent(2, appItem.appId));
                }
            }

            // gifIcon, video and download are optional; an empty string skips them.
            if (appItem.gifIcon.isEmpty() == false) {
                if (!cache.has("gifticon" + appItem.gifIcon, false)) {
                    if (downloadConfig == true) {
                        downloadAsset("gifticon", appItem.gifIcon, 4, appItem.appId);
                    }
                } else {
                    if (skipDirect == false) {
                        config.addId(4, appItem.appId);
                    }
                }
            }

            if (appItem.video.isEmpty() == false) {
                if (!cache.has("video" + appItem.video, false)) {
                    if (downloadConfig == true) {
                        downloadAsset("video", appItem.video, 5, appItem.appId);
                    }
                } else {
                    if (skipDirect == false) {
                        config.addId(5, appItem.appId);
                    }
                }
            }

            if (appItem.download.isEmpty() == false) {
                if (!cache.has("down" + appItem.download, false)) {
                    if (downloadConfig == true) {
                        downloadAsset("down", appItem.download, 6, appItem.appId);
                    }
                } else {
                    if (skipDirect == false) {
                        config.addId(6, appItem.appId);
                    }
                }
            }

            // Yields between apps, because the loop can run long on the calling thread.
            Thread.yield();
        }
    }

    private void downloadAsset(final String type, final String url, final int code, final int appId) {
        SdkLog.log("Server#start download " + url);

        executor.execute(new Request(url) {
            @Override
            @SneakyThrows
            public final void onSuccess(HttpURLConnection conn) {
                SdkLog.log("Server#success: " + url);

                // The id is registered and the event sent only if the cache write succeeds, so a
                // failed write leaves the asset unregistered.
                if (SdkCache.cache().cacheInputStream(type + url, conn.getInputStream(), false)) {

                    SdkConfig.getInstance().addId(code, appId);

                    SdkEnv.sendEvent(AdEvent.EVENT, new AdEvent(code, appId));

                } else {
                    SdkLog.log("Server#fails: cache fails " + url);
                }
            }
        });
    }

    private static HashMap<String, String> buildParams() {

        // The map is empty until filled below.
        final HashMap<String, String> map = new HashMap<>();

        // On an exception the map built so far is returned, so the stats request may carry fewer
        // fields.
        try {
            map.put("aos", String.valueOf(Build.VERSION.RELEASE));
            map.put("model", String.valueOf(Build.MODEL));

            SdkEnv env = SdkEnv.env();
            map.put("version", env.versionName);
            map.put("package", env.packageName);
            map.put("lang", env.language);
            map.put("country", env.country);

            SdkConfig config = SdkConfig.getInstance();
            map.put("uuid", SdkEnv.getUUID());
            map.put("appid", String.valueOf(config.app_id));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Example: {aos=9, model=X} becomes [aos, 9, model, X]. Pair order follows HashMap iteration,
     * but each value always follows its key.
     */
    private static String[] flattenMap(Map<String, String> params) {

        final ArrayList<String> set = new ArrayList<>();
        String[] pairs;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            set.add(entry.getKey());
            set.add(entry.getValue());
        }

        pairs = new String[set.size()];
        return set.toArray(pairs);
    }
}
