/*
 * Builds a horizontally scrolling strip of animated app icons, one for every id in SdkConfig group
 * 4. The strip is drawn over a background bitmap whose height sets the scale for all configured
 * paddings and sizes. Each icon comes from IconAd.createIconView. Only one icon is selected at a
 * time, because the selected icon is stored as the tag of the inner LinearLayout. Selections are
 * reported to a BannerItemListener. hasBanner and closeBanner check for and remove the
 * "giftbanner" view that Master adds.
 */
package com.support.delicious;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.view.GifView;
import com.support.google.SdkConfig;
import com.support.google.SdkConfig.AppInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class BannerAd {
    /**
     * Shared memo of decoded asset bitmaps, keyed by asset name and never cleared.
     */
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Any throwable, checked or not, is rethrown unchanged through sneakyThrow, so callers must
     * catch broadly.
     */
    public static View createBannerView(final Context context, int selectedAppId, JSONObject config, float showHeight, final BannerItemListener listener) {
        try {
            ArrayList<Integer> appIds = SdkConfig.getInstance().getIds(4);

            HorizontalScrollView root = new HorizontalScrollView(context);
            String banner = config.getString("bg");
            Bitmap bitmap;
            if (bitmapCache.containsKey(banner)) {
                bitmap = bitmapCache.get(banner);
            } else {
                try (InputStream in = SdkCache.cache().openAsset(banner)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                bitmapCache.put(banner, bitmap);
            }
            root.setBackgroundDrawable(new BitmapDrawable(bitmap));
            // Config values are in background-bitmap pixels. For a 200 px tall bitmap shown at 100
            // px, scaleFactor is 0.5, so paddingUp 20 becomes 10.
            float scaleFactor = showHeight / bitmap.getHeight();
            int paddingTop = (int) (config.getInt("paddingUp") * scaleFactor);
            int paddingLeft = (int) (config.getInt("paddingLeft") * scaleFactor);
            int paddingRight = (int) (config.getInt("paddingRight") * scaleFactor);
            LinearLayout innerView = new LinearLayout(context);
            innerView.setOrientation(LinearLayout.HORIZONTAL);
            // Wrap-content width with match-parent height lets the row grow wider than the scroll
            // view, so it can scroll, while filling its height.
            root.addView(innerView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            innerView.setPadding(paddingLeft, paddingTop, paddingRight, 0);
            // Turning off clipping lets icons draw over the padding area instead of being cut at
            // its edge.
            innerView.setClipToPadding(false);

            JSONObject iconConfig = config.getJSONObject("icon");
            int iconWidth = (int) (config.getInt("iconFrameWidth") * scaleFactor);
            int iconHeight = (int) (config.getInt("iconFrameHeight") * scaleFactor);
            int spacing = (int) (config.getInt("iconSpace") * scaleFactor);
            // Animation is on only for an explicit 1; a missing key defaults to 0.
            final boolean animateSelect = config.optInt("iconSelectAnimation", 0) == 1;

            for (int appId : appIds) {
                final AppInfo info = SdkConfig.getInstance().app_info.get(appId);
                final GifView v = IconAd.createIconView(context, iconConfig, iconWidth);
                // The GIF comes from the cache key "gifticon" plus info.gifIcon, the same key
                // Master uses for the floating icon.
                v.setGifInputStream(SdkCache.cache().openCache("gifticon" + info.gifIcon, false));
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View iconView) {
                        // The previous selection is read from the parent's tag, then deselected
                        // and stopped before this icon is marked and stored.
                        Object tag = ((View)iconView.getParent()).getTag();
                        if (tag != null && tag instanceof GifView) {
                            ((View)tag).setSelected(false);
                            ((GifView)tag).stopAnimation();
                        }
                        iconView.setSelected(true);
                        ((View)iconView.getParent()).setTag(iconView);
                        if (animateSelect) {
                            v.startAnimation();
                        }

                        if (listener != null) {
                            // With a null listener, clicks only change the selection.
                            listener.onSelected(v, info);
                        }
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                lp.rightMargin = spacing;
                innerView.addView(v, lp);
                // Clicking the matching icon during construction calls the listener before the
                // view is returned.
                if (appId == selectedAppId) {
                    v.performClick();
                }
            }

            return root;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static boolean hasBanner() {
        // Same check as IconAd.hasIcon, since both read group 4.
        return SdkConfig.getInstance().getIdCount(4) > 0;
    }

    public static void closeBanner() {
        Activity activity = SdkEnv.getActivity();
        if (activity != null) {
            FrameLayout root = (FrameLayout) activity.getWindow().getDecorView().getRootView();
            View old = root.findViewWithTag("giftbanner");
            root.removeView(old);
        }
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Called on every icon click, including the programmatic click for selectedAppId.
     */
    public interface BannerItemListener {
        void onSelected(GifView iconView, AppInfo info);
    }
}
