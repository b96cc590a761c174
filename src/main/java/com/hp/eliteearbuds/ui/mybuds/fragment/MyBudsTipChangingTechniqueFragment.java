/*
 * Plays a tip video from a packaged resource in a looping VideoView, sets the screen title, and
 * logs a screen view on each resume. onActivityCreated configures the video once the view exists,
 * and playback starts from the prepared listener. The view cache is cleared when the view is
 * destroyed.
 */
package com.hp.eliteearbuds.ui.mybuds.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

import java.util.HashMap;

public final class MyBudsTipChangingTechniqueFragment extends Fragment {
    private static final Uri videoUri;
    private HashMap _$_findViewCache;

    public MyBudsTipChangingTechniqueFragment() {
        super(R.layout.fragment_tip_changing_technique);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreenView(this.getActivity(), ScreenName.FTS_TIP_VIDEO);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VideoView videoView = (VideoView) this._$_findCachedViewById(R.id.tipVideoView);
            if (videoView != null) {
                // Play the video without requesting audio focus.
                videoView.setAudioFocusRequest(0);
            }
        }

        VideoView videoView = (VideoView) this._$_findCachedViewById(R.id.tipVideoView);
        if (videoView != null) {
            // Preparation runs asynchronously and reports to the listener that is set just below.
            videoView.setVideoURI(MyBudsTipChangingTechniqueFragment.videoUri);
        }

        videoView = (VideoView) this._$_findCachedViewById(R.id.tipVideoView);
        if (videoView != null) {
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(MediaPlayer mediaPlayer) {
                    if (mediaPlayer != null) {
                        // Looping is set on the player before start, so the clip repeats while the
                        // view is alive.
                        mediaPlayer.setLooping(true);
                    }

                    // Looked up again through the cache; if the view was destroyed before
                    // preparation finished, this returns null and nothing starts.
                    VideoView preparedView = (VideoView) MyBudsTipChangingTechniqueFragment.this._$_findCachedViewById(R.id.tipVideoView);
                    if (preparedView != null) {
                        preparedView.start();
                    }

                }
            });
        }

        FragmentUtilsKt.setTitle(this, R.string.my_buds_learn_option_tip_change);
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Returns the cached view for an id, and null when no view exists; a null result is looked up
     * again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super stops a recreated view from getting stale entries.
        this._$_clearFindViewByIdCache();
    }

    static {
        // Parsed once when the class loads, so every instance plays the same URI.
        videoUri = Uri.parse("android.resource://com.hp.eliteearbuds/2131820547");
    }
}
