// Stand-in for the help-centre SDK (zendesk.support), written for this project, with only the
// members the app calls.
package zendesk.support;

/**
 * An entry of the help centre's category tree: a category, a section, an article or a "see all
 * articles" marker. Callers tell them apart with instanceof.
 */
public interface HelpItem {
}
