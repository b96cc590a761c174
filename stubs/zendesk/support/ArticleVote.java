// Stand-in for the help-centre SDK (zendesk.support), written for this project, with only the
// members the app calls.
package zendesk.support;

/**
 * The user's vote on one article: +1 for up, -1 for down. The app stores it as JSON with Gson, so
 * its fields are plain values.
 */
public final class ArticleVote {

    /** Id of the article voted on. */
    private Long itemId;
    private Integer value;

    /** For Gson. */
    private ArticleVote() {
    }

    ArticleVote(long itemId, int value) {
        this.itemId = itemId;
        this.value = value;
    }

    /** +1 or -1; null only for a stored vote that lacks the value. */
    public Integer getValue() {
        return value;
    }
}
