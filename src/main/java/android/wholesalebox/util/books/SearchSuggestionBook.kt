/*
 * Caches search suggestions in the Paper book SEARCH_SUGGESTION_2, keyed as "keyword_categoryID".
 * Trending lists use an empty keyword and the category "trending_<id>", which gives the key
 * "_trending_<id>". Writes run on AsyncTask's thread pool, while reads are synchronous.
 * clearOlderHistory empties the whole book at most once per calendar day.
 */
package android.wholesalebox.util.books

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.wholesalebox.rest.model.search.Phrase
import android.wholesalebox.rest.model.search.SearchSuggestionResponse
import android.wholesalebox.util.Utils

import io.paperdb.Paper

object SearchSuggestionBook {

    const val SEARCH_SUGGESTION = "SEARCH_SUGGESTION_2"
    const val LAST_DATA_DATE = "LAST_DATA_DATE_2"

    @SuppressLint("StaticFieldLeak")
    fun clearOlderHistory() {
        object : AsyncTask<String, String, String>() {
            override fun doInBackground(vararg params: String?): String {
                val currentDate = Utils.getTodayDateDDMMYYY()
                val oldDate =
                    Paper.book(SEARCH_SUGGESTION).read(LAST_DATA_DATE, "")
                // The stored date defaults to "", so the very first run always clears the book and
                // stamps today's date.
                if (oldDate != currentDate) {
                    // Destroying the book also erases LAST_DATA_DATE, which is why the date is
                    // written back immediately after.
                    Paper.book(SEARCH_SUGGESTION).destroy()
                    Paper.book(SEARCH_SUGGESTION)
                        .write(LAST_DATA_DATE, currentDate)
                }
                return ""
            }
        }.execute()
    }

    fun getSuggestion(keyword: String, categoryID: String): SearchSuggestionResponse? {
        return Paper.book(SEARCH_SUGGESTION).read(
            "${keyword}_${categoryID}",
            SearchSuggestionResponse()
        )
    }

    /**
     * A missing key returns the default response, and a null trending list becomes an empty list.
     */
    fun getTrendingSuggestion(categoryID: String): ArrayList<Phrase> {
        val suggestion = getSuggestion("", "trending_${categoryID}")
        return suggestion?.getTrendingPhrase() ?: ArrayList()
    }

    fun setTrendingSuggestion(categoryID: String, phraseList: ArrayList<Phrase>) {
        write(
            "",
            "trending_${categoryID}",
            SearchSuggestionResponse().setTrendingArray(phraseList)
        )
    }

    @SuppressLint("StaticFieldLeak")
    fun write(
        keyword: String,
        categoryID: String,
        searchSuggestionResponse: SearchSuggestionResponse
    ) {
        object : AsyncTask<String, String, String>() {
            override fun doInBackground(vararg params: String?): String {
                Paper.book(SEARCH_SUGGESTION)
                    .write("${keyword}_${categoryID}", searchSuggestionResponse)
                return ""
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }


}
