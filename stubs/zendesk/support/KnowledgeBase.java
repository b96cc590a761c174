// Stand-in for the help-centre SDK (zendesk.support), written for this project: the small
// help centre behind the app's help screens, read from help-centre.json on the class path.
package zendesk.support;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A small help centre: categories, sections and articles loaded from the class-path resource
 * {@value #RESOURCE} (beside this class), search over titles and bodies, and the user's votes.
 * Every call is synchronous and thread-safe. Content never changes after loading; votes live as
 * long as the instance, so a caller keeps one instance for as long as votes should last.
 */
public final class KnowledgeBase {

    /** Name of the data file, in this class's package folder. */
    public static final String RESOURCE = "help-centre.json";

    /** Articles listed with each section in {@link #getCategories()}; the rest are behind "see all". */
    public static final int LISTED_ARTICLES = 5;

    private final List<CategoryItem> categories;
    /** Articles of each section, by section id, in file order. */
    private final Map<Long, List<Article>> sectionArticles;
    private final Map<Long, Entry> entries;
    /** The user's own vote on each article they voted on. */
    private final Map<Long, ArticleVote> userVotes = new HashMap<>();

    /** An article with where it is filed and the lower-case text that search reads. */
    private static final class Entry {
        final Article article;
        final CategoryItem category;
        final SectionItem section;
        final String titleText;
        final String bodyText;

        Entry(Article article, CategoryItem category, SectionItem section) {
            this.article = article;
            this.category = category;
            this.section = section;
            this.titleText = plainText(article.getTitle());
            this.bodyText = plainText(article.getBody());
        }
    }

    private KnowledgeBase(Data data) {
        Map<Long, User> authors = new HashMap<>();
        if (data.authors != null) {
            for (AuthorData author : data.authors) {
                authors.put(author.id, new User(author.name));
            }
        }

        List<CategoryItem> categoryItems = new ArrayList<>();
        Map<Long, List<Article>> articlesBySection = new LinkedHashMap<>();
        Map<Long, Entry> entriesById = new LinkedHashMap<>();
        Set<Long> articleIds = new HashSet<>();

        for (CategoryData category : list(data.categories)) {
            List<SectionItem> sectionItems = new ArrayList<>();

            for (SectionData section : list(category.sections)) {
                if (articlesBySection.containsKey(section.id)) {
                    throw new IllegalStateException("Duplicate section id " + section.id);
                }
                List<Article> articles = new ArrayList<>();
                List<HelpItem> children = new ArrayList<>();
                for (ArticleData a : list(section.articles)) {
                    if (!articleIds.add(a.id)) {
                        throw new IllegalStateException("Duplicate article id " + a.id);
                    }
                    User author = a.author == null ? null : authors.get(a.author);
                    if (a.author != null && author == null) {
                        throw new IllegalStateException("Unknown author " + a.author + " of article " + a.id);
                    }
                    if (a.title == null || a.created == null) {
                        throw new IllegalStateException("Article " + a.id + " needs a title and a created date");
                    }
                    Date created = Date.from(LocalDate.parse(a.created).atStartOfDay(ZoneOffset.UTC).toInstant());
                    Article article = new Article(a.id, a.title, a.body, author, created);
                    articles.add(article);
                    if (children.size() < LISTED_ARTICLES) {
                        children.add(new ArticleItem(a.id, a.title));
                    }
                }
                if (articles.size() > LISTED_ARTICLES) {
                    children.add(new SeeAllArticlesItem());
                }
                sectionItems.add(new SectionItem(section.id, section.name, children, articles.size()));
                articlesBySection.put(section.id, List.copyOf(articles));
            }

            CategoryItem categoryItem = new CategoryItem(category.name, sectionItems);
            categoryItems.add(categoryItem);
            // Entries point at the finished category, so they are made once it exists.
            for (SectionItem sectionItem : sectionItems) {
                for (Article article : articlesBySection.get(sectionItem.getId())) {
                    entriesById.put(article.getId(), new Entry(article, categoryItem, sectionItem));
                }
            }
        }

        // The help list finds a section's "see all" entry by id among article entries, so the two
        // kinds of id must not meet.
        for (Long sectionId : articlesBySection.keySet()) {
            if (articleIds.contains(sectionId)) {
                throw new IllegalStateException("Id " + sectionId + " is both a section and an article");
            }
        }

        this.categories = List.copyOf(categoryItems);
        this.sectionArticles = articlesBySection;
        this.entries = entriesById;
    }

    /**
     * Loads a new help centre from {@value #RESOURCE}, with no votes of the user's.
     *
     * @throws IllegalStateException if the file is missing or malformed
     */
    public static KnowledgeBase load() {
        InputStream in = KnowledgeBase.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException("Missing class-path resource zendesk/support/" + RESOURCE);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Data data = new Gson().fromJson(reader, Data.class);
            if (data == null) {
                throw new IllegalStateException("Empty " + RESOURCE);
            }
            return new KnowledgeBase(data);
        } catch (IOException | JsonParseException | DateTimeParseException e) {
            throw new IllegalStateException("Cannot read " + RESOURCE + ": " + e.getMessage(), e);
        }
    }

    /**
     * All categories in file order, each with its sections; each section lists its first
     * {@value #LISTED_ARTICLES} articles, then a SeeAllArticlesItem when it has more.
     */
    public synchronized List<CategoryItem> getCategories() {
        return categories;
    }

    /** All articles of a section in order, or null when there is no such section. */
    public synchronized List<Article> getSectionArticles(long sectionId) {
        return sectionArticles.get(sectionId);
    }

    /** The article with this id, or null when there is none. */
    public synchronized Article getArticle(long articleId) {
        Entry entry = entries.get(articleId);
        return entry == null ? null : entry.article;
    }

    /**
     * Articles whose title and body together contain every word of the query, ignoring case and
     * HTML markup. Articles whose title alone holds every word come first; otherwise file order.
     * A null or blank query finds nothing.
     */
    public synchronized List<SearchArticle> search(String query) {
        List<SearchArticle> titleHits = new ArrayList<>();
        List<SearchArticle> bodyHits = new ArrayList<>();
        if (query == null || query.isBlank()) {
            return titleHits;
        }
        String[] words = query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        for (Entry entry : entries.values()) {
            if (containsAll(entry.titleText, words)) {
                titleHits.add(new SearchArticle(entry.article, entry.category, entry.section));
            } else if (containsAll(entry.titleText + " " + entry.bodyText, words)) {
                bodyHits.add(new SearchArticle(entry.article, entry.category, entry.section));
            }
        }
        titleHits.addAll(bodyHits);
        return titleHits;
    }

    /** The user's own vote on the article, or null when they have not voted (or no such article). */
    public synchronized ArticleVote getVote(long articleId) {
        return userVotes.get(articleId);
    }

    /** Makes the user's vote +1, replacing any earlier one. Null for an unknown article. */
    public synchronized ArticleVote upvote(long articleId) {
        return vote(articleId, 1);
    }

    /** Makes the user's vote -1, replacing any earlier one. Null for an unknown article. */
    public synchronized ArticleVote downvote(long articleId) {
        return vote(articleId, -1);
    }

    /** Withdraws the user's vote and returns it, or null when there was none. */
    public synchronized ArticleVote deleteVote(long articleId) {
        return userVotes.remove(articleId);
    }

    private ArticleVote vote(long articleId, int value) {
        if (!entries.containsKey(articleId)) {
            return null;
        }
        ArticleVote vote = new ArticleVote(articleId, value);
        userVotes.put(articleId, vote);
        return vote;
    }

    private static boolean containsAll(String text, String[] words) {
        for (String word : words) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** Lower-case text of an HTML fragment: tags become spaces, common entities are decoded. */
    static String plainText(String html) {
        if (html == null) {
            return "";
        }
        String text = html.replaceAll("<[^>]*>", " ")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&");
        return text.replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    private static <T> List<T> list(List<T> items) {
        return items == null ? List.of() : items;
    }

    // Shape of help-centre.json, filled by Gson.

    private static final class Data {
        List<AuthorData> authors;
        List<CategoryData> categories;
    }

    private static final class AuthorData {
        long id;
        String name;
    }

    private static final class CategoryData {
        String name;
        List<SectionData> sections;
    }

    private static final class SectionData {
        long id;
        String name;
        List<ArticleData> articles;
    }

    private static final class ArticleData {
        long id;
        String title;
        /** Author id from "authors", or absent. */
        Long author;
        /** ISO date, e.g. 2021-05-10. */
        String created;
        String body;
    }
}
