/*
 * A view that plays a GIF with android.graphics.Movie inside its padding box, clipped to rounded
 * corners. The selected look comes from the background drawable's own states.
 */
package com.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {
    private Movie movie;
    private int roundRadius;
    private boolean playing;
    /**
     * Current time within the GIF in ms; kept while stopped so playback resumes from this frame.
     */
    private int position;
    private long startTime;
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    public GifView(Context context) {
        super(context);
        // Movie draws through a software canvas only.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setRoundRadius(int radius) {
        roundRadius = radius;
        invalidate();
    }

    /**
     * Decodes the whole GIF and closes the stream; a null or unreadable stream leaves no movie.
     */
    public void setGifInputStream(InputStream in) {
        movie = Movie.decodeStream(in);
        position = 0;
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        invalidate();
    }

    /**
     * Plays the GIF from its first frame, looping.
     */
    public void play() {
        position = 0;
        startAnimation();
    }

    /**
     * Plays the GIF on from the frame shown now.
     */
    public void startAnimation() {
        startTime = SystemClock.uptimeMillis() - position;
        playing = true;
        invalidate();
    }

    /**
     * Holds the frame shown now.
     */
    public void stopAnimation() {
        playing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null) {
            return;
        }
        int left = getPaddingLeft(), top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        if (width <= 0 || height <= 0 || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        if (playing) {
            int duration = movie.duration();
            // A still GIF reports no duration and stays on its one frame.
            position = duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0;
        }
        movie.setTime(position);

        canvas.save();
        clipRect.set(left, top, left + width, top + height);
        clipPath.reset();
        clipPath.addRoundRect(clipRect, roundRadius, roundRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        canvas.translate(left, top);
        canvas.scale((float) width / movie.width(), (float) height / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();

        if (playing) {
            postInvalidateOnAnimation();
        }
    }
}
