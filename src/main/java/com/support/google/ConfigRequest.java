/*
 * Handles the reply to the group-config request that ConfigSync sends. On success it reads the
 * body as text and compares its "token" field with SdkConfig.calcToken of the "data" object. The
 * data is applied and cached only when the tokens match, "data" has no "err" key and "v_api"
 * equals config.apiVer. Whatever the outcome, it then triggers asset downloads and hands
 * SdkConfig's current data to the callback.
 */
package com.support.google;

import android.content.Context;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.android.network.Request;

import java.io.InputStream;
import java.net.HttpURLConnection;

import lombok.SneakyThrows;

import org.json.JSONObject;

final class ConfigRequest extends Request {

    /**
     * Used after success to call checkDownloads(true, false), which downloads missing assets and
     * registers the cached ones.
     */
    final ConfigSync manager;
    final ConfigSync.LoadCallback callback;

    ConfigRequest(ConfigSync manager, String url, ConfigSync.LoadCallback callback) {
        super(url);

        this.manager = manager;
        this.callback = callback;
    }

    @Override
    @SneakyThrows
    public final void onSuccess(HttpURLConnection conn) {
        SdkLog.log("Server#success:" + url);

        InputStream inputStream = conn.getInputStream();

        SdkConfig config = SdkConfig.getInstance();
        Context context = SdkEnv.env().context;
        String data = SdkCache.readText(inputStream);

        try {
            SdkLog.log("SdkConfig#sync " + data);

            if (data != null) {
                JSONObject object = new JSONObject(data);
                // A missing "data" or "token" key throws and is caught below, so nothing is
                // applied but the callback still runs.
                JSONObject obj = object.getJSONObject("data");
                String origin = object.getString("token");
                String dest = SdkConfig.calcToken(obj);
                if (origin.equals(dest) == false) {
                    SdkLog.log("error: " + origin + " : " + dest);
                } else if (!obj.has("err")) {
                    // optInt gives 0 for a missing key, so a reply without v_api is applied only
                    // when apiVer is 0.
                    if (obj.optInt("v_api") == config.apiVer) {
                        config.apply(context, obj);
                        // do cache
                        SdkCache.cache().cache(config.configFile, data.getBytes(), false);
                        SdkCache.cache().saveObject("SYNC_SUCCESS_VERSION", config.group.version);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs after the try, so it also runs on a token mismatch or a parse error; the
        // callback then gets the previous data.
        manager.checkDownloads(true, false);
        callback.onSuccess(SdkConfig.getInstance().getData());
    }

    @Override
    public final void onFailure(int responseCode, String msg) {
        super.onFailure(responseCode, msg);

        callback.onFailure(SdkConfig.getInstance().getData());
    }
}
