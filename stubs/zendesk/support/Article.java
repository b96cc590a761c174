// Stand-in for the help-centre SDK (zendesk.support), written for this project, with only the
// members the app calls.
package zendesk.support;

import java.util.Date;

/** One help centre article: title, HTML body, author and creation date. */
public final class Article {

    private final Long id;
    private final String title;
    private final String body;
    private final User author;
    private final long createdAt;

    Article(long id, String title, String body, User author, Date createdAt) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.author = author;
        this.createdAt = createdAt.getTime();
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** The body as an HTML fragment (no html or body element). */
    public String getBody() {
        return body;
    }

    public User getAuthor() {
        return author;
    }

    /** A new Date each call, so callers cannot change the article. */
    public Date getCreatedAt() {
        return new Date(createdAt);
    }
}
