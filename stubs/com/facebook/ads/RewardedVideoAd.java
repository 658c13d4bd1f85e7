// Stand-in for the Facebook Audience Network SDK's rewarded video ad (a stand-in, not the SDK
// itself). Field a: an ad is loaded; field b_3: the listener; a(boolean) loads, b() shows,
// b(boolean) destroys. Answers come on the main looper, to the listener set then: a load answers
// loaded, or an error (1002, no placement) without a placement id; a show gives the impression,
// the completion and the close, in that order, and uses the ad up. A destroyed ad answers nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    public boolean a;
    public RewardedVideoAdListener b_3;

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(boolean force) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || b_3 == null) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    b_3.onError(RewardedVideoAd.this, new AdError(1002, "no placement"));
                } else {
                    a = true;
                    b_3.onAdLoaded(RewardedVideoAd.this);
                }
            }
        });
    }

    public void b() {
        if (!a) {
            throw new IllegalStateException("no ad loaded");
        }
        a = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || b_3 == null) {
                    return;
                }
                b_3.onLoggingImpression(RewardedVideoAd.this);
                b_3.onRewardedVideoCompleted();
                b_3.onRewardedVideoClosed();
            }
        });
    }

    public void b(boolean destroy) {
        destroyed = destroy;
        a = false;
        b_3 = null;
    }
}
