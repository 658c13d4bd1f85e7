/*
 * Shows a full-screen player for a promoted app's video. The video loops over a black background,
 * with a close image in the top-right corner and a download button that opens the app's Play Store
 * listing. It is started only through start, which passes the app id, the config cache key and a
 * referral tag as intent extras. onCreate reads the "interstitial" section of that config to place
 * a banner strip of apps. Selecting one fades the video through a TransitionDrawable, rebinds the
 * button to that app and plays its video. The video view and the transition are kept in fields so
 * that lifecycle callbacks and listeners share them.
 */
package com.support.delicious;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.view.GifView;
import com.support.google.SdkConfig;
import com.support.google.SdkConfig.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class VideoActivity extends Activity {
    /**
     * Shared by all instances and never cleared, so each image is decoded once per process. Keys
     * are asset names or download ids.
     */
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        FrameLayout.LayoutParams lp;
        setContentView(root);

        // If the extra is missing, id 0 is looked up in SdkConfig.apps.
        int appId = getIntent().getIntExtra("appid", 0);
        referral = getIntent().getStringExtra("referral");
        final AppInfo info = SdkConfig.getInstance().app_info.get(appId);

        final VideoView vv = new VideoView(this);
        // Two layers, nearly transparent black and opaque black. startTransition fades to opaque
        // to cover the view while videos switch, and reverseTransition fades back.
        ColorDrawable[] background = new ColorDrawable[2];
        background[0] = new ColorDrawable(0x10000000);
        background[1] = new ColorDrawable(0xFF000000);
        final TransitionDrawable transition = this.transition = new TransitionDrawable(background);
        root.addView(vv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        root.setBackgroundColor(0xFF000000);
        vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public final boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning true marks the error as handled, so VideoView does not fall back to
                // its own error handling.
                new AlertDialog.Builder(VideoActivity.this).setMessage(android.R.string.VideoView_error_text_unknown).setPositiveButton(android.R.string.VideoView_error_button, null).setCancelable(true).show();
                return true;
            }
        });
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer mp) {
                mp.start();  // just loop
            }
        });
        videoView = vv;
        // Plays the cached file whose key is "video" plus info.video.
        vv.setVideoURI(Uri.parse(SdkCache.cache().makeUri("video"+info.video, false)));

        ImageView imageView = new ImageView(this);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Tapping the close image takes the normal back path, which finishes the activity.
                VideoActivity.this.onBackPressed();
            }
        });
        Bitmap image;
        if (bitmapCache.containsKey("delicious_close.png")) {
            image = bitmapCache.get("delicious_close.png");
        } else {
            try (InputStream in = SdkCache.cache().openAsset("delicious_close.png")) {
                image = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                image = null;
            }
            bitmapCache.put("delicious_close.png", image);
        }
        imageView.setImageBitmap(image);
        // Padding of 40 px inside a 160 px square leaves an 80 px image with a larger tap area
        // around it.
        imageView.setPadding(40, 40, 40, 40);
        root.addView(imageView, lp = new FrameLayout.LayoutParams(160, 160, Gravity.TOP|Gravity.RIGHT));

        final Button button = new Button(this);
        // bindButton later overwrites topMargin, and also width and height
        // when a download image exists.
        root.addView(button, lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL|Gravity.TOP));
        // The default background is saved so that bindButton can restore it for apps without a
        // download image.
        buttonBackground = button.getBackground();

        // Posted by bindButton after the app's downSeconds delay; it reveals the button by growing
        // it from 80% to full size.
        final Runnable animateIn = new Runnable() {
            @Override
            public final void run() {
                button.setScaleX(0.8f);
                button.setScaleY(0.8f);
                button.setVisibility(View.VISIBLE);
                button.animate().scaleX(1).scaleY(1).start();
            }
        };

        // A tap anywhere on the root acts as a tap on the download button; performClick runs its
        // listener even while the button is still invisible.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                button.performClick();
            }
        });
        // The button has not been measured yet, so getMeasuredHeight returns 0 in bindButton's
        // first topMargin formula.
        bindButton(info, button, animateIn);

        String deliciousConfig = getIntent().getStringExtra("config");
        String config = SdkCache.cache().readText(deliciousConfig, true, false);
        try {
            JSONObject handle = new JSONObject(config);
            JSONObject interstitial = handle.getJSONObject("interstitial");
            String bannerFrame = interstitial.getString("bannerFrame");
            // sw and sh are the screen size the frame was designed for; each axis is scaled
            // separately to the real screen.
            int sw = interstitial.getInt("sw"), sh = interstitial.getInt("sh");
            float scaleX = (float) SdkEnv.env().screenWidth / sw;
            float scaleY = (float) SdkEnv.env().screenHeight / sh;
            // Spaces are stripped first because Integer.parseInt rejects them.
            bannerFrame = bannerFrame.replace(" ", "");
            String[] dim = bannerFrame.split(",");
            // Example: frame "0, 1000, 720, 200" designed at 720x1280, shown on a 1080x1920
            // screen. Both scales are 1.5, so x is 0, y is 1500, w is 1080 and h is 300.
            int x = (int) (Integer.parseInt(dim[0]) * scaleX);
            int y = (int) (Integer.parseInt(dim[1]) * scaleY);
            int w = (int) (Integer.parseInt(dim[2]) * scaleX);
            int h = (int) (Integer.parseInt(dim[3]) * scaleY);

            JSONObject bannerCfg = interstitial.getJSONObject("banner");
            // Passing the current id as selectedAppId makes the strip click that app's icon while
            // it is built, so this listener also fires once during onCreate.
            View innerView = BannerAd.createBannerView(this, appId, bannerCfg, h, new BannerAd.BannerItemListener() {
                @Override
                public final void onSelected(GifView view, final AppInfo selectedInfo) {
                    // Sequence: fade to black over 200 ms and rebind the button at once. After 200
                    // ms, load the new video. Once it is prepared, seek to 1 ms and fade back over
                    // 400 ms, then drop the background.
                    vv.setBackgroundDrawable(transition);
                    vv.stopPlayback();
                    // Resetting first makes a fade still running from an earlier selection start
                    // over from the transparent layer.
                    transition.resetTransition();
                    transition.startTransition(200);
                    bindButton(selectedInfo, button, animateIn);
                    SdkEnv.postDelay(new Runnable() {
                        @Override
                        public final void run() {
                            vv.setVideoURI(Uri.parse(SdkCache.cache().makeUri("video"+selectedInfo.video, false)));
                            vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public final void onPrepared(MediaPlayer mp) {
                                    mp.seekTo(1);
                                    transition.reverseTransition(400);
                                    SdkEnv.postDelay(new Runnable() {
                                        @Override
                                        public final void run() {
                                            // Removing the background after the 400 ms reverse
                                            // fade leaves the video view uncovered again.
                                            vv.setBackgroundDrawable(null);
                                        }
                                    }, 400);
                                }
                            });
                            // start is requested right after the URI is set; VideoView begins
                            // playing once preparation completes.
                            vv.start();
                        }
                    }, 200);
                }
            });
            lp = new FrameLayout.LayoutParams(w, h);
            lp.topMargin = y;
            lp.leftMargin = x;
            addContentView(innerView, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Drawable buttonBackground;
    /**
     * Referral tag from the intent, passed to openPlayStore on every button tap.
     */
    public String referral;
    /**
     * Kept so that onPause and onResume can pause and restart playback.
     */
    VideoView videoView;
    TransitionDrawable transition;

    /**
     * Positions, styles and wires the download button for one app. It runs at creation and again
     * on every banner selection, so each step fully replaces the previous app's state.
     */
    public final void bindButton(final AppInfo info, final Button button, final Runnable animateIn) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) button.getLayoutParams();
        // downPercent is the fraction of screen height where the button's center sits. For 0.8 on
        // a 1920 px screen, the center is at 1536, and topMargin is 1536 minus half the height.
        lp.topMargin = ((int) (info.down_per * SdkEnv.env().screenHeight)) - button.getMeasuredHeight() / 2;
        Bitmap downBitmap = null;
        // Download images are read from the cache key "down" plus info.download and memoized under
        // the bare id. If neither source has the image, the button falls back to plain text.
        if (!info.download.isEmpty()) {
            if (bitmapCache.containsKey(info.download)) {
                downBitmap = bitmapCache.get(info.download);
            } else if (SdkCache.cache().has("down"+info.download, false)) {
                try (InputStream in = SdkCache.cache().openCache("down"+info.download, false)) {
                    downBitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bitmapCache.put(info.download, downBitmap);
            }
        }
        if (downBitmap != null) {
            button.setBackgroundDrawable(new BitmapDrawable(downBitmap));
            // Download images are scaled as if designed for a 720 px wide screen. On a 1080 px
            // screen the scale is 1.5, so a 400x120 image becomes 600x180.
            float scale = SdkEnv.env().screenWidth / 720.0f;
            lp.width = (int) (downBitmap.getWidth() * scale);
            lp.height = (int) (downBitmap.getHeight() * scale);
            lp.topMargin = ((int) (info.down_per * SdkEnv.env().screenHeight)) - lp.height / 2;
            button.setText("");
        } else {
            button.setBackgroundDrawable(buttonBackground);
            button.setText("Download");
        }
        button.setLayoutParams(lp);

        // Any reveal still pending from a previous app is cancelled first, so a quick reselection
        // cannot show the button early.
        SdkEnv.remove(animateIn);
        if (info.down_st == 0) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.INVISIBLE);
            // info.down_st is passed unchanged as the postDelay delay.
            SdkEnv.postDelay(animateIn, info.down_st);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Shrinks the button to 80% as press feedback while the store opens, and restores
                // full size after 100 ms.
                button.setScaleX(0.8f);
                button.setScaleY(0.8f);
                SdkEnv.openPlayStore(info.packageName, referral);
                SdkEnv.postDelay(new Runnable() {
                    @Override
                    public final void run() {
                        button.setScaleX(1);
                        button.setScaleY(1);
                    }
                }, 100);
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows a non-Activity Context as caller; the fade transition is
     * applied only when the caller is an Activity.
     */
    public static void start(Context context, int appId, String config, String referral) {
        Intent it = new Intent(context, VideoActivity.class);
        it.putExtra("appid", appId);
        it.putExtra("config", config);
        it.putExtra("referral", referral);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here, and restarting in onResume, stops the looping video from running while the
        // activity is in the background.
        if (videoView != null) {
            videoView.pause();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The isPlaying check keeps a video that is already running from being started again.
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }
}
