/*
 * Builds and updates a help-center menu from the repository's asynchronous callbacks.
 * loadCategories turns each category's sections and items into a SupportHeader holding a flat list
 * of SupportChild rows. It tags section titles 0, articles 1 and "see all" rows 2, and stores the
 * result in categories. loadSectionArticles relies on that stored list: it fetches one section's
 * articles and splices them in place of the row carrying that section id. searchArticles and
 * refreshContent only pass calls through to the two injected collaborators.
 */
package com.hp.eliteearbuds.support.help;

import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.appupdate.SupportEmailComposer;
import com.hp.eliteearbuds.support.search.SupportChild;
import com.hp.eliteearbuds.support.search.SupportHeader;
import com.hp.eliteearbuds.help.HelpCenterRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

import zendesk.support.Article;
import zendesk.support.ArticleItem;
import zendesk.support.CategoryItem;
import zendesk.support.HelpItem;
import zendesk.support.SearchArticle;
import zendesk.support.SectionItem;
import zendesk.support.SeeAllArticlesItem;

public final class SupportViewModel extends ViewModel {

    /**
     * Source of categories, section articles and search results; every load and search here goes
     * through its callbacks.
     */
    private final HelpCenterRepository zendeskManager;
    private final SupportEmailComposer budsSupportRepository;

    /**
     * Null until loadCategories succeeds with a non-null list. loadSectionArticles then edits
     * these same lists in place, so whoever kept the list from loadCategories' callback sees the
     * spliced rows.
     */
    private List<SupportHeader> categories;

    public SupportViewModel(final HelpCenterRepository zendeskManager,
                            final SupportEmailComposer budsSupportRepository) {
        super();

        this.zendeskManager = zendeskManager;
        this.budsSupportRepository = budsSupportRepository;
    }

    /**
     * sectionId is matched against row ids; in rows built by loadCategories, the "see all" rows
     * are the ones that carry a section id.
     */
    public final void loadSectionArticles(final long sectionId, final Function0<Unit> onComplete) {
        zendeskManager.getArticles(sectionId, new Function2<Boolean, List<? extends Article>, Unit>() {
            @Override
            public Unit invoke(final Boolean success, final List<? extends Article> articles) {
                // On failure, on a null article list, or before loadCategories has filled
                // categories, the list is left as it is and onComplete is called once.
                if (success && articles != null && categories != null) {
                    for(final SupportHeader category: categories) {
                        // Position of the entry that carries this section id, or -1
                        int sectionIndex = -1;
                        int childIndex = 0;
                        // Finds the first row whose id equals sectionId; section title rows have a
                        // null id and are passed over.
                        final Iterator<SupportChild> iterator = category.getSupportList().iterator();
                        while (iterator.hasNext()) {
                            final Long childId = iterator.next().getId();
                            if (childId != null && childId == sectionId) {
                                sectionIndex = childIndex;
                                break;
                            }
                            childIndex++;
                        }

                        if (sectionIndex > -1) {
                            // The articles after the first five replace that entry
                            final List<SupportChild> children = new ArrayList<>();
                            for(int articleIndex = 0; articleIndex < articles.size(); articleIndex++) {
                                final Article article = articles.get(articleIndex);

                                // With 8 articles, indices 5, 6 and 7 pass, so three article rows
                                // (type 1) take the place of the matched row. With 5 or fewer, the
                                // row is removed and nothing is inserted.
                                if (articleIndex > 4) {
                                    final String name = article.getTitle();
                                    final SupportChild child = new SupportChild(name != null ? name : "", 1, article.getId());
                                    children.add(child);
                                }
                            }

                            // Removing first and then inserting at the same index puts the new
                            // rows exactly where the matched row was, ahead of anything that
                            // followed it.
                            category.getSupportList().remove(sectionIndex);
                            category.getSupportList().addAll(sectionIndex, children);
                            // Runs inside the loop, once for each category in which a row was
                            // replaced; when no category holds the id, it does not run.
                            onComplete.invoke();
                        }
                    }
                } else {
                    onComplete.invoke();
                }

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * onComplete runs only when the request succeeds with a non-null list. It receives the newly
     * built list, which also replaces categories.
     */
    public final void loadCategories(final Function1<? super List<SupportHeader>, Unit> onComplete) {
        zendeskManager.getHelpCategories(new Function2<Boolean, List<? extends CategoryItem>, Unit>() {
            @Override
            public Unit invoke(final Boolean success, final List<? extends CategoryItem> categoryItems) {
                if (success) {
                    final List<SupportHeader> categories = new ArrayList<>();

                    if (categoryItems != null) {
                        for (final CategoryItem category : categoryItems) {
                            final ArrayList<SupportChild> supportChildren = new ArrayList<>();

                            // Each section adds its title row followed by one row per recognised
                            // child, so a category's list reads title, items, next title, and so
                            // on.
                            for (final SectionItem section : category.getSections()) {
                                final String sectionName = section.getName();
                                final SupportChild supportSection = new SupportChild(sectionName, 0, null);
                                supportChildren.add(supportSection);

                                for (final HelpItem item : section.getChildren()) {
                                    if (item instanceof ArticleItem) {
                                        final String name = ((ArticleItem) item).getName();
                                        final SupportChild supportChild = new SupportChild(name, 1, ((ArticleItem) item).getId());
                                        supportChildren.add(supportChild);
                                    } else if (item instanceof SeeAllArticlesItem) {
                                        // A section with 12 articles yields "See all 12 articles",
                                        // stored with the section's id so loadSectionArticles can
                                        // find this row later.
                                        final String name = "See all " + section.getTotalArticlesCount() + " articles";
                                        final SupportChild supportChild = new SupportChild(name, 2, section.getId());
                                        supportChildren.add(supportChild);
                                    } else Timber.d("Help item not recognised: " + item);
                                }
                            }

                            final String categoryName = category.getName();
                            final SupportHeader categoryHeader = new SupportHeader(categoryName, supportChildren);
                            categories.add(categoryHeader);
                        }

                        // Stored before the callback, so a loadSectionArticles call made from
                        // inside onComplete already finds the list.
                        SupportViewModel.this.categories = categories;
                        onComplete.invoke(categories);
                    }
                }

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The caller's callback goes straight to the repository; search results are not kept in
     * categories.
     */
    public final void searchArticles(final String query, final Function2<? super Boolean, ? super List<? extends SearchArticle>, Unit> onComplete) {
        zendeskManager.searchArticles(query, onComplete);
    }

    /**
     * Only calls composeSupportRequest on the injected composer; no state in this view model
     * changes.
     */
    public final void refreshContent() {
        budsSupportRepository.composeSupportRequest();
    }
}
