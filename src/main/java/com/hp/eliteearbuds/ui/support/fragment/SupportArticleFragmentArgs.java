package com.hp.eliteearbuds.ui.support.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * Parsed arguments for SupportArticleFragment: the article to show and the screen name to log for
 * it. Instances come from fromBundle, which navArgs calls.
 */
public class SupportArticleFragmentArgs implements NavArgs {
  private final long articleId;

  private final String tracking;

  private SupportArticleFragmentArgs(long articleId, String tracking) {
    this.articleId = articleId;
    this.tracking = tracking;
  }

  public static SupportArticleFragmentArgs fromBundle(Bundle bundle) {
    bundle.setClassLoader(SupportArticleFragmentArgs.class.getClassLoader());
    if (!bundle.containsKey("article_id")) {
      throw new IllegalArgumentException("Required argument \"article_id\" is missing and does not have an android:defaultValue");
    }
    // tracking is optional; without it no screen name is logged.
    return new SupportArticleFragmentArgs(bundle.getLong("article_id"), bundle.getString("tracking"));
  }

  public long getArticleId() {
    return articleId;
  }

  /**
   *  Default value: null
   */
  public String getTracking() {
    return tracking;
  }
}
