// Stand-in for the help-centre SDK (zendesk.support), written for this project, with only the
// members the app calls.
package zendesk.support;

/** The author of an article. */
public final class User {

    private final String name;

    User(String name) {
        this.name = name;
    }

    /** Display name, or null when the author has none. */
    public String getName() {
        return name;
    }
}
