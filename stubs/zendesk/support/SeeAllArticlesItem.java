// Stand-in for the help-centre SDK (zendesk.support), written for this project, with only the
// members the app calls.
package zendesk.support;

/**
 * Last child of a section that has more articles than are listed with it; the caller offers the
 * rest through the section's id and article count.
 */
public final class SeeAllArticlesItem implements HelpItem {

    SeeAllArticlesItem() {
    }
}
