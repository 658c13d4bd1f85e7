// Stand-in for the Facebook login SDK's profile tracker (a stand-in, not the SDK itself): while
// tracking, its receiver, registered on the SDK's context (which stands in for the broadcast
// manager), reports each change of the current profile.
package com.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public abstract class ProfileTracker {
    public final BroadcastReceiver receiver;
    public final Context broadcastManager;
    public boolean isTracking;
    private Profile profile = Profile.getCurrentProfile();

    public ProfileTracker() {
        broadcastManager = FacebookSdk.applicationContext;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Profile oldProfile = profile;
                profile = Profile.getCurrentProfile();
                onCurrentProfileChanged(oldProfile, profile);
            }
        };
        IntentFilter filter = new IntentFilter(Profile.ACTION_CURRENT_PROFILE_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            broadcastManager.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            broadcastManager.registerReceiver(receiver, filter);
        }
        isTracking = true;
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
