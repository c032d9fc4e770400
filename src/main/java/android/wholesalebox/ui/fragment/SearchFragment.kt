/*
 * A search screen that shows suggestions while the user types and passes the chosen phrase to the
 * hosting activity. Each text change goes through the watcher into getSearchSuggestions, which
 * does one of four things: it shows history and trending phrases for short input, skips even
 * lengths, serves cached results from SearchSuggestionBook, or calls the suggestion API and caches
 * any non-empty answer. updateSuggestionAdapter clears and refills the shared suggestionList that
 * the adapter from onViewCreated reads. Picking a suggestion or pressing search moves the phrase
 * to the front of SearchHistoryBook and hands it to MainPageSearchActivity or
 * CategoryTabsActivity. categoryID, categoryName and alreadySearchedKeyword are read in
 * onViewCreated, so getNewInstance sets them first.
 */
package android.wholesalebox.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.search.Phrase
import android.wholesalebox.rest.model.search.SearchSuggestionResponse
import android.wholesalebox.ui.CategoryTabsActivity
import android.wholesalebox.ui.MainPageSearchActivity
import android.wholesalebox.ui.adapter.SuggestionAdapter
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.analytics.EventMap
import android.wholesalebox.util.analytics.EventTracker
import android.wholesalebox.util.books.SearchHistoryBook
import android.wholesalebox.util.books.SearchSuggestionBook

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.search_fragment.*

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class SearchFragment(layoutID: Int) : Fragment(layoutID) {
    /**
     * Set only when the host is a BaseActivity and cleared in onDetach, so every use goes through
     * a null check or a type check.
     */
    var mContext: BaseActivity? = null
    /**
     * The adapter holds this same list object. It is cleared and refilled but never reassigned, so
     * notifyDataSetChanged is enough to show new contents.
     */
    val suggestionList: ArrayList<Phrase> = arrayListOf()
    /**
     * In-memory trending phrases for the current category, filled from SearchSuggestionBook or
     * from the trending API.
     */
    val trendingSuggestionList: ArrayList<Phrase> = arrayListOf()
    var suggestionAdapter: SuggestionAdapter? = null
    var categoryID = ""
    var categoryName = ""
    /**
     * Stops a second trending request while one is pending. Both callbacks reset it, so a failed
     * call allows a retry.
     */
    var isGetTrendingAPIRunning = false
    var alreadySearchedKeyword = ""

    constructor() : this(R.layout.search_fragment)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            mContext = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mContext = null
    }

    /**
     * Each change runs a suggestion lookup on the trimmed text. Edits made through setText, such
     * as paste or clear, also trigger it.
     */
    private val searchTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            getSearchSuggestions(s.toString().trim())
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    override fun onStart() {
        super.onStart()
        EventTracker.trackScreenNavigated("search suggestion screen")
        // onViewCreated runs before onStart, so the prefilled keyword set there does not fire the
        // watcher. Pairing add here with remove in onStop keeps one registration per visible
        // period.
        searchET.addTextChangedListener(searchTextWatcher)
    }

    override fun onStop() {
        searchET?.removeTextChangedListener(searchTextWatcher)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The keyboard is shown only after the expand animation ends.
        val expandAnimation = AnimationUtils.loadAnimation(mContext, R.anim.expand_temp)
        expandAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                mContext?.showKeyboard(searchET)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        mainLL.startAnimation(expandAnimation)

        searchRV.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        suggestionAdapter =
            object : SuggestionAdapter(
                mContext,
                suggestionList,
                !(categoryID.isNotEmpty())
            ) {
                override fun onSearch(phrase: Phrase?) {
                    phrase?.let {
                        EventTracker.trackEvent(
                            EventMap("Product Search From Suggestion", "Search Fragment")
                                .put("type", getPhraseTypeName(it.phraseType))
                        )
                        onSearchFromSuggestion(it)
                    }
                }

                override fun onSuggestionPaste(phrase: Phrase?) {
                    // setText fires the watcher, so suggestions refresh for the pasted text.
                    // Setting the selection puts the cursor at the end.
                    searchET?.setText(phrase?.phrase)
                    phrase?.let {
                        searchET?.setSelection(it.phrase!!.length)
                        EventTracker.trackEvent(
                            EventMap("Product Suggestion Paste", "Search Fragment")
                                .put("type", getPhraseTypeName(it.phraseType))
                        )
                    }
                }
            }
        searchRV.adapter = suggestionAdapter

        // Returns false, leaving the event to the system, unless the action is SEARCH or GO or the
        // event is a key-down.
        searchET.setOnEditorActionListener { _, actionId, event ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH &&
                actionId != EditorInfo.IME_ACTION_GO &&
                (event == null || event.action != KeyEvent.ACTION_DOWN)
            ) {
                return@setOnEditorActionListener false
            }
            if (searchET.text.toString().trim() != "") {
                EventTracker.trackEvent(
                    EventMap("Product Search From Suggestion", "Search Fragment")
                        .put("type", "keyboard search")
                )
                // Typed queries are sent as type 3, which getPhraseTypeName reports as "History".
                onSearchFromSuggestion(Phrase(3).apply {
                    this.phrase = searchET.text.toString().trim()
                })
            } else {
                // An empty query is forwarded only inside CategoryTabsActivity.
                // onSearchFromSuggestion skips the history update for it.
                if (mContext is CategoryTabsActivity) {
                    EventTracker.trackEvent(
                        EventMap("Product Search From Suggestion", "Search Fragment")
                            .put("from suggestion", "0")
                            .put("type", "keyboard search")
                    )
                    onSearchFromSuggestion(Phrase(3).apply {
                        this.phrase =
                            searchET.text.toString().trim()
                    })
                }
            }
            // The event is consumed even when nothing was searched.
            return@setOnEditorActionListener true
        }
        // Shows history and trending before any typing.
        setTrendingHistorySuggestion()

        backIV.setOnClickListener {
            mContext?.hideKeyboard(searchET)
            mContext?.onBackPressed()
        }
        closeIV.setOnClickListener {
            searchET.setText("")
        }
        searchET.setText(alreadySearchedKeyword)
        searchET.setSelection(alreadySearchedKeyword.length)
        // With a category name the hint names it. If mContext is null at that point, the hint is
        // left as it was.
        when {
            categoryName.isEmpty() -> searchET.hint = getString(R.string.search_hint)
            mContext != null -> searchET.hint = String.format(
                mContext!!.getString(R.string.search_in_placeholder),
                categoryName
            )
        }
    }

    /**
     * Maps phrase types to analytics labels. Null or unknown types give "Other".
     */
    private fun getPhraseTypeName(phraseType: Int?): String {
        when (phraseType) {
            1 -> return "in Category"
            2 -> return "Keyword"
            3 -> return "History"
            4 -> return "Trending"
        }
        return "Other"
    }

    /**
     * The short check reads the field while the parity check uses the watcher's text. Example:
     * "ab" shows history and trending; "abc" looks up suggestions; "abcd" returns at once and
     * keeps the results for "abc" on screen.
     */
    fun getSearchSuggestions(
        keywordIN: String
    ) {
        if (shouldShowTrendingSearchHistory()) { //when user is just start typing
            setTrendingHistorySuggestion()
            Log.e("suggeestion", "no suggestion count is less than 3")
            return
        }
        //shall not call our API on even count
        if (keywordIN.length % 2 == 0) {
            return
        }
        // The cache lookup and the API call both use the filtered keyword.
        val keyword = filterKeyword(keywordIN)
        val suggestion = SearchSuggestionBook.getSuggestion(keyword.trim(), categoryID)!!
        if (suggestion.keywords!!.isNotEmpty() || suggestion.phraseArrayList!!.isNotEmpty()) {
            updateSuggestionAdapter(suggestion)
            return
        }
        // Reached only when the cache holds no phrases and no keywords for this keyword and
        // category.
        getSearchSuggestionsAPI(keyword)
    }

    private fun getSearchSuggestionsAPI(keyword: String) {
        App.getRestClient(mContext).apis.getSearchSuggestion(
            keyword,
            categoryID,
            object : Callback<SearchSuggestionResponse> {
                // Failures are ignored, so the list keeps what it showed before.
                override fun failure(error: RetrofitError) {
                }

                override fun success(
                    searchSuggestionResponse: SearchSuggestionResponse?,
                    response: Response
                ) {
                    // Results are applied only while the fragment is still attached.
                    if (searchSuggestionResponse != null && activity != null && isAdded) {
                        updateSuggestionAdapter(searchSuggestionResponse)

                        // Only non-empty answers are cached, so an empty result is requested again
                        // next time.
                        if (searchSuggestionResponse.phraseArrayList!!.isNotEmpty() || searchSuggestionResponse.keywords!!.isNotEmpty()) {
                            SearchSuggestionBook.write(
                                keyword,
                                categoryID,
                                searchSuggestionResponse
                            )
                        }
                    }
                }
            })
    }

    private fun getTrendingSuggestion() {
        if (isGetTrendingAPIRunning) {
            return
        }
        isGetTrendingAPIRunning = true
        App.getRestClient(mContext).apis.getTrendingSuggestion(
            categoryID,
            object : Callback<SearchSuggestionResponse> {
                override fun failure(error: RetrofitError) {
                    isGetTrendingAPIRunning = false
                }

                override fun success(
                    searchSuggestionResponse: SearchSuggestionResponse?,
                    response: Response
                ) {
                    isGetTrendingAPIRunning = false
                    if (searchSuggestionResponse == null) {
                        return
                    }
                    // The phrases are stored per category even if the user has since typed
                    // further. The visible list changes only while the input is still under three
                    // characters.
                    if (searchSuggestionResponse.trendingKeywords!!.isNotEmpty()) {
                        SearchSuggestionBook.setTrendingSuggestion(
                            categoryID, searchSuggestionResponse.getTrendingPhrase()
                        )

                        if (shouldShowTrendingSearchHistory()) { //when user is just start typing
                            trendingSuggestionList.clear()
                            trendingSuggestionList.addAll(searchSuggestionResponse.getTrendingPhrase())
                            setTrendingHistorySuggestion()
                        }
                    }
                }
            })
    }

    /**
     * Uses the stored trending list when memory is empty. If that is empty too, it requests the
     * API, whose success calls this method again. Passing null selects the history and trending
     * layout.
     */
    private fun setTrendingHistorySuggestion() {
        if (trendingSuggestionList.isEmpty()) {
            trendingSuggestionList.addAll(SearchSuggestionBook.getTrendingSuggestion(categoryID))
        }

        if (trendingSuggestionList.isEmpty()) {
            getTrendingSuggestion()
        }
        updateSuggestionAdapter(null)
    }

    private fun shouldShowTrendingSearchHistory(): Boolean {
        // Fewer than three characters after trimming counts as "just started typing".
        return searchET?.text.toString().trim().length < 3
    }

    /**
     * Example: "t-shirt & cap!" drops the hyphen to "tshirt & cap!", then symbols become spaces,
     * giving "tshirt   cap ", then runs collapse and trimming gives "tshirt cap".
     */
    private fun filterKeyword(keywordIN: String): String {
        return keywordIN
            .replace("-", "")
            .replace("[^A-Za-z0-9_]".toRegex(), " ")
            .replace("\\s+".toRegex(), " ")
            .trim()
    }

    private fun updateSuggestionAdapter(searchSuggestionResponse: SearchSuggestionResponse?) {
        suggestionList.clear()
        // A null or empty response falls back to history and trending.
        if (searchSuggestionResponse == null || (searchSuggestionResponse.phraseArrayList!!.isEmpty() && searchSuggestionResponse.keywords!!.isEmpty())) {
            val historySuggestion = SearchHistoryBook.historySuggestion!!
            // Example: 5 history and 10 trending entries give 2 history, a header and 6 trending,
            // so 9 rows. 1 history and 10 trending take the last branch: all history, a header and
            // all trending.
            if ((historySuggestion.size >= 2 && trendingSuggestionList.size >= 6)) {
                suggestionList.addAll(SearchHistoryBook.historySuggestion!!.subList(0, 2))
                val showDivider = suggestionList.isNotEmpty()
                // Type -1 is the "Trending" header row. Its divider shows only when history rows
                // come before it.
                suggestionList.add(Phrase(-1).apply {
                    this.title = getString(R.string.trending)
                    this.shouldShowDivider = showDivider
                })
                suggestionList.addAll(trendingSuggestionList.subList(0, 6))
            } else if (trendingSuggestionList.isEmpty()) {
                suggestionList.addAll(SearchHistoryBook.historySuggestion!!)
            } else {
                suggestionList.addAll(SearchHistoryBook.historySuggestion!!)
                val showDivider = suggestionList.isNotEmpty()
                suggestionList.add(Phrase(-1).apply {
                    this.title = getString(R.string.trending)
                    this.shouldShowDivider = showDivider
                })
                suggestionList.addAll(trendingSuggestionList)
            }
        } else {
            // Server phrases come first, followed by the keyword entries converted to phrases.
            suggestionList.addAll(searchSuggestionResponse.phraseArrayList!!)
            suggestionList.addAll(searchSuggestionResponse.getKeywordsPhrase())
        }
        suggestionAdapter?.notifyDataSetChanged()
    }

    fun onSearchFromSuggestion(phrase: Phrase?) {
        if (phrase == null) {
            return
        }
        // The phrase becomes the first history entry as type 3. Older entries with the same text
        // are dropped, so a repeated search moves to the front instead of appearing twice.
        if (phrase.phrase!!.isNotEmpty()) {
            val searchHistoryList = arrayListOf<Phrase>()
            searchHistoryList.add(Phrase(3).apply { this.phrase = phrase.phrase!! })
            SearchHistoryBook.historySuggestion?.forEach {
                if (it.phrase != phrase.phrase) {
                    searchHistoryList.add(it)
                }
            }
            SearchHistoryBook.historySuggestion = searchHistoryList
        }
        mContext?.hideKeyboard(searchET)
        // Hosts other than these two activities get no callback. Only the keyboard is hidden.
        if (mContext is MainPageSearchActivity) {
            (mContext as MainPageSearchActivity).onSearchFromSuggestion(phrase)
        } else if (mContext is CategoryTabsActivity) {
            (mContext as CategoryTabsActivity).handlePhrase(phrase)
        }
    }

    companion object {
        /**
         * A null keyword becomes empty. The fields are set on the instance before the view is
         * created, which is when onViewCreated reads them.
         */
        fun getNewInstance(
            subCategoryIDIN: String,
            subCategoryNameIN: String,
            searchedKeyword: String?
        ): SearchFragment {
            return SearchFragment().apply {
                this.categoryID = subCategoryIDIN
                this.categoryName = subCategoryNameIN
                this.alreadySearchedKeyword = searchedKeyword ?: ""
            }
        }
    }
}
