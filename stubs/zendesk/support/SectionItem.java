// Stand-in for the help-centre SDK (zendesk.support), written for this project, with only the
// members the app calls.
package zendesk.support;

import java.util.List;

/**
 * A section of a category, with the first few of its articles (ArticleItem) and, when it has more,
 * a SeeAllArticlesItem after them.
 */
public final class SectionItem implements HelpItem {

    private final Long id;
    private final String name;
    private final List<HelpItem> children;
    private final int totalArticlesCount;

    SectionItem(long id, String name, List<HelpItem> children, int totalArticlesCount) {
        this.id = id;
        this.name = name;
        this.children = List.copyOf(children);
        this.totalArticlesCount = totalArticlesCount;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Listed articles, then a SeeAllArticlesItem if some are left out. Unmodifiable. */
    public List<HelpItem> getChildren() {
        return children;
    }

    /** Number of articles in the section, listed or not. */
    public int getTotalArticlesCount() {
        return totalArticlesCount;
    }
}
