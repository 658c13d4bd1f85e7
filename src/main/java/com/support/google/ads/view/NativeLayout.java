package com.support.google.ads.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.client.R;
import com.support.google.ads.AdMaster;
import com.support.google.ads.NativeAds;

/**
 * The scroll view of a native placement: the scroller layout, whose native_ad_scroller container
 * holds an ad view. While on screen, every interval seconds the placement's next ready ad is bound
 * into that view and the layout listener is told; with a count set, it stops after that many more.
 */
public final class NativeLayout extends FrameLayout implements Runnable {

    public interface LayoutListener {
        void onNativeLayoutChanged(View view);
    }

    private final String placement;
    private final long intervalMs;
    private final View adView;
    private final LayoutListener listener;
    private int count = Integer.MAX_VALUE;

    public NativeLayout(Context context, String placement, int interval, int scrollerLayout, View adView, LayoutListener listener) {
        super(context);
        this.placement = placement;
        this.intervalMs = interval * 1000L;
        this.adView = adView;
        this.listener = listener;
        LayoutInflater.from(context).inflate(scrollerLayout, this, true);
        ((ViewGroup) findViewById(R.id.native_ad_scroller)).addView(adView);
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(this, intervalMs);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        if (count <= 0) {
            return;
        }
        View view = AdMaster.getNativeViewWithView(placement, adView);
        if (view != null) {
            count--;
            if (listener != null) {
                listener.onNativeLayoutChanged(view);
            }
        }
        postDelayed(this, intervalMs);
    }

    /**
     * Stops scrolling and destroys the ad shown.
     */
    public void destroy() {
        count = 0;
        removeCallbacks(this);
        NativeAds.destroy(adView);
    }
}
