/*
 * Shows a looping video in a TextureView that fades in once playback is ready. onActivityCreated
 * registers the fragment as texture listener and hides the view. When the surface appears,
 * onSurfaceTextureAvailable builds a MediaPlayer on it and prepares the clip asynchronously, and
 * the prepared callback fades the view in and starts playback. onResume and onPause start and
 * pause whichever player exists, and onDestroy releases it. View lookups go through a per-view
 * cache that onDestroyView empties.
 */
package com.hp.eliteearbuds.ui.common.fragment;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;

import java.util.HashMap;

public final class ConnectAgainSwapFragment extends Fragment
  implements TextureView.SurfaceTextureListener
{
  /**
   * Null until a surface first becomes available, then replaced each time a new surface arrives.
   */
  private MediaPlayer mediaPlayer;
  /**
   * A resource packaged inside the app, opened through requireContext() when the surface appears.
   */
  private final Uri videoUri = Uri.parse("android.resource://com.hp.eliteearbuds/2131820553");
  /**
   * Created lazily on the first lookup; maps each view id to the view found in the current root
   * view.
   */
  private HashMap viewCache;

  public ConnectAgainSwapFragment()
  {
    super(R.layout.fragment_connect_again_overlay_swap);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Does nothing until a surface has produced a player.
    MediaPlayer localMediaPlayer = this.mediaPlayer;
    if (localMediaPlayer != null) {
      localMediaPlayer.start();
    }
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Runs once the view exists, so the lookup can find the TextureView. The view stays
    // transparent until the prepared callback fades it in.
    TextureView localTextureView = (TextureView)findCachedViewById(R.id.tapTouchVideo);
    localTextureView.setSurfaceTextureListener((TextureView.SurfaceTextureListener)this);
    ((TextureView)findCachedViewById(R.id.tapTouchVideo)).setAlpha(0.0F);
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
      // If a player from an earlier surface exists, it is released before a new one takes its
      // place.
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
        // Looping keeps the clip repeating until the player is paused or released.
        localMediaPlayer.setLooping(true);
      }
      localMediaPlayer = this.mediaPlayer;
      if (localMediaPlayer != null) {
        localMediaPlayer.prepareAsync();
      }
      // Sets the TextureView to 1080 by 1080 pixels with FrameLayout layout parameters, whatever
      // size the surface reported.
      FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(1080, 1080);
      localLayoutParams.gravity = 17;
      TextureView localTextureView = (TextureView)findCachedViewById(R.id.tapTouchVideo);
      localTextureView.setLayoutParams(localLayoutParams);
      localMediaPlayer = this.mediaPlayer;
      if (localMediaPlayer != null) {
        localMediaPlayer.setOnPreparedListener((MediaPlayer.OnPreparedListener)new MediaPlayer.OnPreparedListener()
        {
          @Override
          public final void onPrepared(MediaPlayer paramAnonymousMediaPlayer)
          {
            // The view starts transparent and reaches full opacity after a 500 ms delay, while
            // playback starts at once.
            TextureView localTextureView = (TextureView)ConnectAgainSwapFragment.this.findCachedViewById(R.id.tapTouchVideo);
            localTextureView.setAlpha(0.0F);
            ((TextureView)ConnectAgainSwapFragment.this.findCachedViewById(R.id.tapTouchVideo)).animate().alpha(1.0F).setStartDelay(500L).start();
            paramAnonymousMediaPlayer = ConnectAgainSwapFragment.this.mediaPlayer;
            if (paramAnonymousMediaPlayer != null) {
              paramAnonymousMediaPlayer.start();
            }
          }
        });
      }
    }
    catch (Throwable localThrowable)
    {
      // Any failure, including the IOException that setDataSource declares, leaves the callback
      // unwrapped through sneakyThrow.
      throw sneakyThrow(localThrowable);
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Pauses without releasing, so the next onResume continues the same player.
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
    // A cached null counts as a miss, so an id not found in the view is searched again on the next
    // call.
    if (localObject1 == null)
    {
      localObject1 = getView();
      // Before the view is created or after it is destroyed there is no root view, so the method
      // returns null and caches nothing.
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
    // The cached views belong to the hierarchy just torn down, so clearing makes lookups in the
    // next view start fresh.
    clearViewCache();
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture paramSurfaceTexture)
  {
    // Returning true tells the TextureView to release the SurfaceTexture itself.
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
