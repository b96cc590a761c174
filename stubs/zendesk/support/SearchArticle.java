// Stand-in for the help-centre SDK (zendesk.support), written for this project, with only the
// members the app calls.
package zendesk.support;

/** A search hit: the article with the category and section it is filed under. */
public final class SearchArticle {

    private final Article article;
    private final CategoryItem category;
    private final SectionItem section;

    SearchArticle(Article article, CategoryItem category, SectionItem section) {
        this.article = article;
        this.category = category;
        this.section = section;
    }

    public Article getArticle() {
        return article;
    }

    public CategoryItem getCategory() {
        return category;
    }

    public SectionItem getSection() {
        return section;
    }
}
