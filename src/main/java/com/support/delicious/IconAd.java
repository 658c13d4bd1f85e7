/*
 * Creates rounded GifView icons framed by a background image, with the icon placed inside the
 * frame at a configured offset. An optional second image marks the selected state. createIconView
 * serves both Master's floating icon and each BannerAd item. hasIcon and closeIcon check for and
 * remove the "gifticon" view that Master adds.
 */
package com.support.delicious;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.view.GifView;
import com.support.google.SdkConfig;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public final class IconAd {
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    public static GifView createIconView(Context context, JSONObject config, float desireWidth) {
        GifView v = new GifView(context);
        // Radius 10 stays in effect if reading cornerRadius fails.
        v.setRoundRadius(10);
        try {
            v.setRoundRadius((int) (config.getDouble("cornerRadius")));
            String bg = config.getString("bg");
            Bitmap bitmap;
            if (bitmapCache.containsKey(bg)) {
                bitmap = bitmapCache.get(bg);
            } else {
                try (InputStream in = SdkCache.cache().openAsset(bg)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                bitmapCache.put(bg, bitmap);
            }
            // Padding places the icon at offsetX, offsetY inside the frame, scaled to desireWidth.
            // Example: a 200 px frame shown at 100 px, holding a 160 px icon at offset 20, gives
            // left padding 10 and right padding (200-160-20)*0.5 = 10.
            float scale = desireWidth / bitmap.getWidth();
            int paddingRight = (int) ((bitmap.getWidth()-config.getInt("iconWidth")-config.getInt("offsetX"))*scale);
            int paddingBottom = (int) ((bitmap.getHeight()-config.getInt("iconHeight")-config.getInt("offsetY"))*scale);
            v.setPadding((int) (config.getInt("offsetX")*scale), (int) (config.getInt("offsetY")*scale), paddingRight, paddingBottom);
            // An empty or absent selectBg gives a plain background with no selected state.
            String selectBg = config.optString("selectBg", "");
            Bitmap selectBitmap;
            if (selectBg.isEmpty()) {
                selectBitmap = null;
            } else if (bitmapCache.containsKey(selectBg)) {
                selectBitmap = bitmapCache.get(selectBg);
            } else {
                try (InputStream in = SdkCache.cache().openAsset(selectBg)) {
                    selectBitmap = BitmapFactory.decodeStream(in);
                }
                bitmapCache.put(selectBg, selectBitmap);
            }
            if (selectBitmap != null) {
                StateListDrawable background = new StateListDrawable();
                background.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(selectBitmap));
                // The empty state set is added last because StateListDrawable uses the first
                // matching entry, and an empty set matches every state.
                background.addState(new int[] {}, new BitmapDrawable(bitmap));
                v.setBackgroundDrawable(background);
            } else {
                v.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public static boolean hasIcon() {
        return SdkConfig.getInstance().getIdCount(4) > 0;
    }

    public static void closeIcon() {
        Activity activity = SdkEnv.getActivity();
        if (activity != null) {
            FrameLayout root = (FrameLayout) activity.getWindow().getDecorView().getRootView();
            View old = root.findViewWithTag("gifticon");
            root.removeView(old);
        }
    }
}
