/*
 * A RecyclerView adapter lists Zendesk search articles. Each row shows the article title, with the
 * current query in bold, and a "category • section" line. Tapping a row sends the article id as a
 * Long to onArticleClickListener. Only a new articles list triggers a refresh. searchQuery is read
 * when a row binds, so setting it before articles makes the refreshed rows use it.
 */
package com.hp.eliteearbuds.support.search

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hp.eliteearbuds.R
import zendesk.support.SearchArticle
import java.util.Locale

class SupportSearchAdapter :
    RecyclerView.Adapter<SupportSearchAdapter.ArticleViewHolder>() {
    /**
     * Gets the tapped article's id. While this is null, taps are ignored.
     */
    var onArticleClickListener: ((Long) -> Unit)? = null

    var articles: List<SearchArticle>? = null
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            // Replacing the list redraws every row with no diffing. A null list shows nothing
            // because getItemCount then returns 0.
            field = value
            notifyDataSetChanged()
        }

    /**
     * Changing this alone does not rebind. Rows already on screen keep their old bolding until
     * they are bound again.
     */
    var searchQuery: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_support_search,
                parent,
                false
            )
        return ArticleViewHolder(view)
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        // A null list means there is nothing to bind, so binding stops here.
        val searchArticle = articles?.get(position) ?: return
        holder.bind(searchArticle)
    }

    override fun getItemCount(): Int =
        articles?.size ?: 0

    inner class ArticleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameView = itemView.findViewById<TextView>(R.id.supportSearchName)
        private val categoryView = itemView.findViewById<TextView>(R.id.supportSearchCategory)

        fun bind(searchArticle: SearchArticle) {
            // The name shows the plain title, and is highlighted only when both the title and the
            // query are non-null.
            nameView?.text = searchArticle.article.title
            searchArticle.article.title?.let { name ->
                searchQuery?.let { query ->
                    val context = itemView.context
                    // Falls back to Locale.US when the configuration reports no locale, so the
                    // case-folding still has a locale.
                    val locale = getCurrentLocale(context) ?: Locale.US
                    nameView?.text = highlightTerms(name, arrayOf(query), locale)
                }
            }
            // The bullet joins the two names, e.g. "Audio • Setup".
            categoryView?.text = String.format("%s \u2022 %s", searchArticle.category.name, searchArticle.section.name)
            itemView.setOnClickListener {
                // The id is read when the row is tapped. If the article or its id is null, the tap
                // does nothing.
                searchArticle.article?.id?.toLong()?.let {
                    onArticleClickListener?.invoke(it)
                }
            }
        }
    }

    fun getCurrentLocale(context: Context): Locale? {
        // API 24 added the locale list, and its first entry is the primary locale. Older versions
        // use the single locale field.
        return if (Build.VERSION.SDK_INT >= 24) {
            context.resources.configuration.locales[0]
        } else {
            context.resources.configuration.locale
        }
    }

    // Bolds every case-insensitive occurrence of each tag in the given text.
    private fun highlightTerms(text: String, tags: Array<String>, locale: Locale): SpannableStringBuilder {
        // Matches are found in this lowercased copy, and the spans go onto the original text. This
        // relies on lowercasing leaving the length unchanged.
        val lowerCaseWholeString: String = text.lowercase(locale)

        val styledText = SpannableStringBuilder(text)
        tags.forEach {
            // An empty tag would match at every index and give a zero-length step, so the loop
            // would never end.
            if (it.isEmpty()) return@forEach
            val lowerCaseTag = it.lowercase(locale)
            val tagLength = it.length
            // Case is already folded on both sides, so the search itself is case-sensitive. For
            // "Pair the pair" and query "pair", matches are found at 0 and 9, which bolds 0–4 and
            // 9–13.
            var currentIndexOfTagStart = lowerCaseWholeString.indexOf(lowerCaseTag, 0, false)
            while (currentIndexOfTagStart >= 0) {
                styledText.setSpan(
                    StyleSpan(Typeface.BOLD),
                    currentIndexOfTagStart,
                    currentIndexOfTagStart + tagLength,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                // The next search starts just past the previous match, so matches never overlap.
                // For "aaa" with "aa", only 0–2 is bolded.
                currentIndexOfTagStart = lowerCaseWholeString.indexOf(
                    lowerCaseTag, currentIndexOfTagStart + tagLength, false
                )
            }
        }
        return styledText
    }

}
