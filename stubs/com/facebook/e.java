// Stand-in for the Facebook login SDK's profile tracker (a stand-in, not the SDK itself): while
// tracking (c) its receiver (a), registered on the SDK's context (b), reports each change of the current profile.
package com.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public abstract class e {
    public final BroadcastReceiver a;
    public final Context b;
    public boolean c;

    public e() {
        b = FacebookSdk.applicationContext;
        a = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                e.this.a();
            }
        };
        IntentFilter filter = new IntentFilter(y.ACTION_CURRENT_PROFILE_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            b.registerReceiver(a, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            b.registerReceiver(a, filter);
        }
        c = true;
    }

    /** Called when the current profile has changed. */
    public abstract void a();
}
