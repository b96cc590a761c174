/*
 * Click handler for the down-vote button, whose activated state shows whether a down vote is set.
 * Clicking an active button deletes the vote, while clicking an inactive one sends a down vote.
 * Either way the up button is cleared and this button's state flips, so at most one button stays
 * lit.
 */
package com.hp.eliteearbuds.ui.support.fragment;

import android.view.View;
import android.widget.ImageButton;

import com.hp.eliteearbuds.R;

import kotlin.jvm.internal.Intrinsics;

import zendesk.support.Article;
import zendesk.support.ArticleVote;

final class VoteDownClickListener implements View.OnClickListener {
    final ArticleLoadCallback callback;
    final Article article;

    VoteDownClickListener(Article article, ArticleLoadCallback callback, ArticleVote vote, Article finalArticle1) {
        this.callback = callback;
        this.article = finalArticle1;
    }

    @Override
    public final void onClick(View button) {
        Intrinsics.checkNotNullExpressionValue(button, "button");
        // The state is read before the flip below, so it chooses the request: an active button
        // means the vote is deleted.
        boolean isActivated = button.isActivated();
        Long id;
        if (isActivated) {
            id = this.article.getId();
            Intrinsics.checkNotNullExpressionValue(id, "article.id");
            SupportArticleFragment.getZendeskManager(this.callback.fragment).deleteVote(id);
        } else {
            id = this.article.getId();
            Intrinsics.checkNotNullExpressionValue(id, "article.id");
            SupportArticleFragment.getZendeskManager(this.callback.fragment).downvoteArticle(id);
        }

        Object otherView = this.callback.fragment.findCachedView(R.id.voteUp);
        if (otherView != null) {
            ImageButton otherButton = (ImageButton) otherView;
            otherButton.setActivated(false);
        }

        button.setActivated(!button.isActivated());
    }
}
