// Stand-in for the help-centre SDK (zendesk.support), written for this project, with only the
// members the app calls.
package zendesk.support;

import java.util.List;

/** A top-level category of the help centre and its sections. */
public final class CategoryItem implements HelpItem {

    private final String name;
    private final List<SectionItem> sections;

    CategoryItem(String name, List<SectionItem> sections) {
        this.name = name;
        this.sections = List.copyOf(sections);
    }

    public String getName() {
        return name;
    }

    /** Sections in help centre order. Unmodifiable. */
    public List<SectionItem> getSections() {
        return sections;
    }
}
