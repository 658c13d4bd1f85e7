package com.android.common;

import android.content.Context;
import android.net.Uri;

import com.android.async.AsyncExecutor;
import com.android.network.Request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Files the SDK keeps: the cache folder (SdkEnv.onCreate's folder name inside the app's files
 * dir) holds one file per key, named by the key's md5. With fromAsset a key is instead the name of
 * one of the app's assets, which are read-only. Ints are kept in SharedPreferences.
 */
public final class SdkCache {

    public interface CacheCallback {
        void onSuccess(int category, String localUrl);

        void onFailure(int category);
    }

    private static final SdkCache instance = new SdkCache();
    // cacheUrl with multi downloads in parallel; without it, downloads run one at a time in order
    private final AsyncExecutor parallel = new AsyncExecutor(3);
    private final AsyncExecutor serial = new AsyncExecutor(1);

    public static SdkCache cache() {
        return instance;
    }

    /** The whole stream as UTF-8 text, closed after; null when there is none or it fails. */
    public static String readText(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private File file(String key) {
        File folder = new File(SdkEnv.context().getFilesDir(), SdkEnv.cacheDirName);
        folder.mkdirs();
        return new File(folder, SdkEnv.md5(key));
    }

    public boolean has(String key, boolean fromAsset) {
        if (fromAsset) {
            InputStream in = openAsset(key);
            try {
                in.close();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return file(key).exists();
    }

    public boolean cache(String key, byte[] data, boolean fromAsset) {
        return cacheInputStream(key, new ByteArrayInputStream(data), fromAsset);
    }

    /** Writes to a temporary file first, so a broken write never shows as cached. Assets: false. */
    public boolean cacheInputStream(String key, InputStream in, boolean fromAsset) {
        if (fromAsset) {
            return false;
        }
        File target = file(key);
        File tmp = new File(target.getPath() + ".tmp" + Thread.currentThread().getId());
        try {
            copy(in, new FileOutputStream(tmp));
            return tmp.renameTo(target);
        } catch (IOException e) {
            e.printStackTrace();
            tmp.delete();
            return false;
        }
    }

    /** Null when the key is not cached. */
    public InputStream openCache(String key, boolean fromAsset) {
        if (fromAsset) {
            return openAsset(key);
        }
        try {
            return new FileInputStream(file(key));
        } catch (IOException e) {
            return null;
        }
    }

    public String makeUri(String key, boolean fromAsset) {
        if (fromAsset) {
            return "file:///android_asset/" + key;
        }
        return Uri.fromFile(file(key)).toString();
    }

    /** secure is not used: cached text is plain. */
    public String readText(String key, boolean fromAsset, boolean secure) {
        return readText(openCache(key, fromAsset));
    }

    /** Reads as readText does: no cipher is known, and none is written. */
    public String readSecureText(String key, boolean fromAsset, boolean secure) {
        return readText(key, fromAsset, secure);
    }

    /** Null when the app has no such asset. */
    public InputStream openAsset(String name) {
        try {
            return SdkEnv.context().getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }

    public void saveObject(String key, int value) {
        SdkEnv.context().getSharedPreferences("sdk_cache", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public int getInt(String key, int def) {
        return SdkEnv.context().getSharedPreferences("sdk_cache", Context.MODE_PRIVATE).getInt(key, def);
    }

    /** The local path of the url's file at once; a missing file is downloaded in the background. */
    public String cacheUrl(String url, boolean multi) {
        cacheUrl(-1, url, multi, null);
        return file(url).getPath();
    }

    /** Reports the local path of the url's file, downloading it first when missing. */
    public void cacheUrl(final int category, final String url, boolean multi, final CacheCallback cb) {
        final String path = file(url).getPath();
        if (has(url, false)) {
            if (cb != null) {
                cb.onSuccess(category, path);
            }
            return;
        }
        (multi ? parallel : serial).execute(new Request(url) {
            @Override
            public void onSuccess(HttpURLConnection conn) {
                boolean cached;
                try {
                    cached = cacheInputStream(url, conn.getInputStream(), false);
                } catch (IOException e) {
                    cached = false;
                }
                if (cb != null) {
                    if (cached) {
                        cb.onSuccess(category, path);
                    } else {
                        cb.onFailure(category);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                if (cb != null) {
                    cb.onFailure(category);
                }
            }
        });
    }
}
