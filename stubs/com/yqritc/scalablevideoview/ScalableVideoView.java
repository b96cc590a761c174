// Stand-in for ScalableVideoView (com.yqritc.scalablevideoview), written for this project, with
// only the members the app calls.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A TextureView that plays a raw-resource video with {@link MediaPlayer}, scaled to fit inside the
 * view with its aspect ratio kept (centred).
 *
 * <p>Use: {@link #setRawData(int)}, optionally {@link #setLooping(boolean)}, then
 * {@link #prepareAsync(MediaPlayer.OnPreparedListener)}. {@link #start()} before the video is
 * prepared starts it once prepared; {@link #pause()} cancels that. If the video cannot be opened,
 * setRawData logs a warning and the view shows nothing: the later calls then do nothing and the
 * prepared listener is never called. The same goes after a playback error, which releases the
 * player. The player is also released when the view leaves its window.
 */
public class ScalableVideoView extends TextureView {

    private static final String TAG = "ScalableVideoView";

    private MediaPlayer player;
    private Surface surface;
    private boolean looping;
    private boolean prepared;
    private boolean startWhenPrepared;

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(new SurfaceListener());
    }

    /** Opens the raw resource {@code resId} as this view's video, replacing any earlier one. */
    public void setRawData(int resId) {
        releasePlayer();
        Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + resId);
        MediaPlayer newPlayer = new MediaPlayer();
        try {
            newPlayer.setDataSource(getContext(), uri);
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            Log.w(TAG, "Cannot open video " + uri, e);
            newPlayer.release();
            return;
        }
        newPlayer.setLooping(looping);
        newPlayer.setOnVideoSizeChangedListener((mp, width, height) -> updateTransform());
        newPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.w(TAG, "Playback error " + what + "/" + extra + " for " + uri);
            if (mp == player) {
                releasePlayer();
            }
            return true;
        });
        if (surface != null) {
            newPlayer.setSurface(surface);
        }
        player = newPlayer;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    /**
     * Prepares the video in the background; {@code listener} runs on the main thread once it can
     * play. Does nothing if no video is open.
     */
    public void prepareAsync(MediaPlayer.OnPreparedListener listener) {
        final MediaPlayer current = player;
        if (current == null) {
            Log.w(TAG, "prepareAsync without a video");
            return;
        }
        prepared = false;
        current.setOnPreparedListener(mp -> {
            if (mp != player) {
                return;
            }
            prepared = true;
            updateTransform();
            if (startWhenPrepared) {
                startWhenPrepared = false;
                mp.start();
            }
            if (listener != null) {
                listener.onPrepared(mp);
            }
        });
        current.prepareAsync();
    }

    /** Plays the video, or remembers to once it is prepared. */
    public void start() {
        if (player == null) {
            return;
        }
        if (!prepared) {
            startWhenPrepared = true;
        } else if (!player.isPlaying()) {
            player.start();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        releasePlayer();
        super.onDetachedFromWindow();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }

    /** Scales the texture so the whole video shows, centred, with its aspect ratio kept. */
    private void updateTransform() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (player == null || !prepared || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        float scale = Math.min((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight,
                viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
        invalidate();
    }

    private final class SurfaceListener implements SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            surface = new Surface(texture);
            if (player != null) {
                player.setSurface(surface);
            }
            updateTransform();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            updateTransform();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            if (player != null) {
                player.setSurface(null);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    }
}
