/*
 * Logs debug lines to logcat and appends each one, with a timestamp, to sdk.log in the app's cache
 * dir, but only after setDebug has found the app debuggable. Until setDebug runs, debug is false
 * and log does nothing. Entries sit in a buffer until flush writes them out. If a write or flush
 * fails, the writer is closed and later entries reach logcat only.
 */
package com.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The SDK's log, on only when the app is debuggable: each entry goes to logcat and to a buffered
 * log file in the app's cache dir, which flush() writes out.
 */
public final class SdkLog {
    private static final String TAG = "AndroidSdk";
    private static boolean debug;
    private static BufferedWriter writer;

    public static synchronized void setDebug(Context context) {
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Closing first means a repeated setDebug never keeps the previous writer open; an app
        // that is not debuggable ends up with no file.
        close();
        if (debug) {
            try {
                // Append mode keeps entries from earlier runs. If opening fails, writer stays null
                // and log still reaches logcat.
                writer = new BufferedWriter(new FileWriter(new File(context.getCacheDir(), "sdk.log"), true));
            } catch (IOException e) {
                Log.w(TAG, "no log file", e);
            }
        }
    }

    public static boolean debug() {
        return debug;
    }

    public static synchronized void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
            if (writer != null) {
                try {
                    // Each line starts with the milliseconds since the epoch, then a space, then
                    // the message.
                    writer.write(System.currentTimeMillis() + " " + msg);
                    writer.newLine();
                } catch (IOException e) {
                    close();
                }
            }
        }
    }

    public static synchronized void flush() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                close();
            }
        }
    }

    private static void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            // Clearing the field makes log and flush skip the file from then on.
            writer = null;
        }
    }
}
