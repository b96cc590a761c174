/*
 * Plays a video in a TextureView, fades it in when ready, and restarts it from the beginning when
 * the replay button is clicked. onActivityCreated hooks up the texture listener, hides the view
 * and wires the button. onSurfaceTextureAvailable then builds a MediaPlayer on the new surface and
 * prepares it asynchronously, and the prepared callback fades the view in and starts playback.
 * onResume, onPause and onDestroy start, pause and release the current player, and the replay
 * click reuses that same player. View lookups go through a cache that onDestroyView empties.
 */
package com.hp.eliteearbuds.ui.common.fragment;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;

import java.util.HashMap;

public final class ConnectAgainVideoFragment extends Fragment
  implements TextureView.SurfaceTextureListener
{
  /**
   * Null until a surface first becomes available, then replaced by a fresh player on each new
   * surface.
   */
  private MediaPlayer mediaPlayer;
  /**
   * A resource packaged inside the app, opened through requireContext() when the surface appears.
   */
  private final Uri videoUri = Uri.parse("android.resource://com.hp.eliteearbuds/2131820549");
  /**
   * Created lazily on the first lookup; maps each view id to the view found in the current root
   * view.
   */
  private HashMap viewCache;

  public ConnectAgainVideoFragment()
  {
    super(R.layout.fragment_connect_again_overlay_video);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Has no effect before a surface has produced a player.
    MediaPlayer localMediaPlayer = this.mediaPlayer;
    if (localMediaPlayer != null) {
      localMediaPlayer.start();
    }
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // The TextureView exists at this point and stays invisible until the prepared callback
    // animates it in. The replay button is wired in the same step.
    TextureView localTextureView = (TextureView)findCachedViewById(R.id.connectAgainImage);
    localTextureView.setSurfaceTextureListener((TextureView.SurfaceTextureListener)this);
    ((TextureView)findCachedViewById(R.id.connectAgainImage)).setAlpha(0.0F);
    ((Button)findCachedViewById(R.id.replayButton)).setOnClickListener((View.OnClickListener)new View.OnClickListener()
    {
      @Override
      public final void onClick(View paramAnonymousView)
      {
        // Seeks to the beginning and then starts the current player. Before the surface has
        // created a player, the click does nothing.
        MediaPlayer localMediaPlayer = ConnectAgainVideoFragment.this.mediaPlayer;
        if (localMediaPlayer != null) {
          localMediaPlayer.seekTo(0);
        }
        localMediaPlayer = ConnectAgainVideoFragment.this.mediaPlayer;
        if (localMediaPlayer != null) {
          localMediaPlayer.start();
        }
      }
    });
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    MediaPlayer localMediaPlayer = this.mediaPlayer;
    if (localMediaPlayer != null) {
      localMediaPlayer.release();
    }
  }

  @Override
  public void onSurfaceTextureAvailable(final SurfaceTexture surface, int paramInt1, int paramInt2)
  {
    try
    {
      // Any player from an earlier surface is released before its replacement is created.
      if (this.mediaPlayer != null) {
        this.mediaPlayer.release();
      }
      this.mediaPlayer = new MediaPlayer();
      MediaPlayer localMediaPlayer = this.mediaPlayer;
      if (localMediaPlayer != null) {
        localMediaPlayer.setSurface(new Surface(surface));
      }
      localMediaPlayer = this.mediaPlayer;
      if (localMediaPlayer != null) {
        localMediaPlayer.setDataSource(requireContext(), this.videoUri);
      }
      localMediaPlayer = this.mediaPlayer;
      if (localMediaPlayer != null) {
        // No looping is set, so playback stops at the end of the clip until the replay button
        // seeks back and starts it again.
        localMediaPlayer.prepareAsync();
      }
      // Sets the TextureView to 1280 by 720 pixels with FrameLayout layout parameters, regardless
      // of the surface size passed in.
      FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(1280, 720);
      localLayoutParams.gravity = 17;
      TextureView localTextureView = (TextureView)findCachedViewById(R.id.connectAgainImage);
      localTextureView.setLayoutParams(localLayoutParams);
      localMediaPlayer = this.mediaPlayer;
      if (localMediaPlayer != null) {
        localMediaPlayer.setOnPreparedListener((MediaPlayer.OnPreparedListener)new MediaPlayer.OnPreparedListener()
        {
          @Override
          public final void onPrepared(MediaPlayer paramAnonymousMediaPlayer)
          {
            // Resets the view to transparent, then fades it to full opacity after a 500 ms delay
            // while the player starts immediately.
            TextureView localTextureView = (TextureView)ConnectAgainVideoFragment.this.findCachedViewById(R.id.connectAgainImage);
            localTextureView.setAlpha(0.0F);
            ((TextureView)ConnectAgainVideoFragment.this.findCachedViewById(R.id.connectAgainImage)).animate().alpha(1.0F).setStartDelay(500L).start();
            paramAnonymousMediaPlayer = ConnectAgainVideoFragment.this.mediaPlayer;
            if (paramAnonymousMediaPlayer != null) {
              paramAnonymousMediaPlayer.start();
            }
          }
        });
      }
    }
    catch (Throwable localThrowable)
    {
      // Failures such as the IOException declared by setDataSource leave the callback unchanged
      // through sneakyThrow.
      throw sneakyThrow(localThrowable);
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Pausing keeps the player and its position, so onResume can continue from there.
    MediaPlayer localMediaPlayer = this.mediaPlayer;
    if (localMediaPlayer != null) {
      localMediaPlayer.pause();
    }
  }

  public void clearViewCache()
  {
    HashMap localHashMap = this.viewCache;
    if (localHashMap != null) {
      localHashMap.clear();
    }
  }

  // Looks up a view in the fragment's root view and remembers it by id.
  public View findCachedViewById(int id)
  {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    Object localObject2 = this.viewCache;
    Object localObject1 = (View)((HashMap)localObject2).get(Integer.valueOf(id));
    localObject2 = localObject1;
    // A stored null reads as a miss, so an id that was not found is searched for again on the next
    // call.
    if (localObject1 == null)
    {
      localObject1 = getView();
      // With no root view, before creation or after destruction, the method returns null and
      // stores nothing.
      if (localObject1 == null) {
        return null;
      }
      localObject2 = ((View)localObject1).findViewById(id);
      localObject1 = this.viewCache;
      ((HashMap)localObject1).put(Integer.valueOf(id), localObject2);
    }
    return (View)localObject2;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Drops views from the destroyed hierarchy so lookups in a recreated view find the new
    // instances.
    clearViewCache();
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture paramSurfaceTexture)
  {
    // Returning true lets the TextureView release the SurfaceTexture itself.
    return true;
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture paramSurfaceTexture, int paramInt1, int paramInt2)
  {
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture paramSurfaceTexture)
  {
  }

  // Rethrows a checked exception unchanged from a method that cannot declare it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
  {
    throw (T)throwable;
  }
}
