/*
 * Builds the help screen from SupportViewModel callbacks. Categories load into a SupportAdapter
 * and hide the progress bar, and a section's see-all row loads more articles and then redraws. A
 * second list, fed by SupportSearchAdapter, takes the place of the categories and the contact
 * button while results are shown; showSearch switches these views together. A search runs only on
 * submit, while clearing the text returns to the categories. Both lists open articles through
 * openArticle, which passes the article id and the help-view screen name as arguments.
 */
package com.hp.eliteearbuds.ui.support.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hp.eliteearbuds.R
import com.hp.eliteearbuds.analytics.ScreenName
import com.hp.eliteearbuds.support.help.SupportViewModel
import com.hp.eliteearbuds.support.search.SupportAdapter
import com.hp.eliteearbuds.support.search.SupportSearchAdapter
import com.hp.eliteearbuds.util.FragmentUtilsKt

/**
 * The help centre: categories that expand to their sections and articles, "see all" rows that
 * bring in the rest of a section, a search over the articles, and a button that writes to support.
 * Tapping an article opens it in SupportArticleFragment.
 */
class SupportFragment(
    private val viewModelFactory: ViewModelProvider.Factory
) : Fragment(R.layout.fragment_support) {

    private lateinit var viewModel: SupportViewModel
    /**
     * Created with the fragment rather than the view, so it keeps the last results across view
     * recreation; onViewCreated attaches it to each new list.
     */
    private val searchAdapter = SupportSearchAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(SupportViewModel::class.java)
        FragmentUtilsKt.setTitle(this, R.string.support_title)

        val categoryList = ViewCompat.requireViewById<RecyclerView>(view, R.id.supportRecyclerView)
        val progressBar = ViewCompat.requireViewById<ProgressBar>(view, R.id.supportProgressBar)
        categoryList.layoutManager = LinearLayoutManager(requireContext())
        // The adapter is made only when categories arrive; until then the list has no adapter and
        // the progress bar stays visible.
        viewModel.loadCategories { categories ->
            progressBar.visibility = View.GONE
            val adapter = SupportAdapter(categories)
            adapter.setChildClickListener { articleId -> openArticle(articleId) }
            adapter.setMoreArticlesListener { sectionId ->
                // The see-all row is replaced by the rest of the section's articles.
                viewModel.loadSectionArticles(sectionId) { adapter.notifyDataSetChanged() }
            }
            categoryList.adapter = adapter
        }

        val searchList = ViewCompat.requireViewById<RecyclerView>(view, R.id.supportSearchRecyclerView)
        searchList.layoutManager = LinearLayoutManager(requireContext())
        searchAdapter.onArticleClickListener = { articleId -> openArticle(articleId) }
        searchList.adapter = searchAdapter

        ViewCompat.requireViewById<SearchView>(view, R.id.supportSearchView)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    search(query)
                    // Returning false leaves the default submit action of SearchView in place.
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Clearing the query brings the categories back.
                    if (newText.isBlank()) {
                        // Non-blank edits do not search, so results change only on submit.
                        showSearch(false)
                    }
                    return false
                }
            })

        ViewCompat.requireViewById<Button>(view, R.id.supportContactButton).setOnClickListener {
            viewModel.refreshContent()
        }
    }

    private fun search(query: String) {
        // A blank query, for example "   ", searches nothing and returns to the categories.
        if (query.isBlank()) {
            showSearch(false)
            return
        }
        viewModel.searchArticles(query) { success, articles ->
            // A reply that comes after the view is gone is dropped.
            val root = view
            // A failed search leaves the screen as it was, so earlier results or the categories
            // stay visible.
            if (root != null && success) {
                searchAdapter.searchQuery = query
                searchAdapter.articles = articles
                showSearch(true)
                // An empty or null list still switches to the results view, with the empty text
                // shown.
                ViewCompat.requireViewById<TextView>(root, R.id.supportSearchEmptyText).visibility =
                    if (articles.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    /** Shows the search results in place of the categories, or the categories again. */
    private fun showSearch(show: Boolean) {
        // Without a view there is nothing to switch, so the call does nothing.
        val root = view ?: return
        ViewCompat.requireViewById<View>(root, R.id.supportSearchRecyclerView).visibility =
            if (show) View.VISIBLE else View.GONE
        ViewCompat.requireViewById<View>(root, R.id.supportRecyclerView).visibility =
            if (show) View.GONE else View.VISIBLE
        ViewCompat.requireViewById<View>(root, R.id.supportContactButton).visibility =
            if (show) View.GONE else View.VISIBLE
        // Going back to the categories also hides the empty text, which search sets only while
        // results are shown.
        if (!show) {
            ViewCompat.requireViewById<View>(root, R.id.supportSearchEmptyText).visibility = View.GONE
        }
    }

    private fun openArticle(articleId: Long) {
        // The keys match those read by SupportArticleFragmentArgs.fromBundle: article_id is
        // required there, and tracking gives the screen name that is logged.
        findNavController().navigate(
            R.id.action_supportFragment_to_supportArticleFragment,
            bundleOf("article_id" to articleId, "tracking" to ScreenName.HELP_VIEW.label)
        )
    }
}
