// Stand-in for the help-centre SDK (zendesk.support), written for this project, with only the
// members the app calls.
package zendesk.support;

/** An article as listed under its section: its id and title. */
public final class ArticleItem implements HelpItem {

    private final Long id;
    private final String name;

    ArticleItem(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The article id. */
    public Long getId() {
        return id;
    }

    /** The article title. */
    public String getName() {
        return name;
    }
}
