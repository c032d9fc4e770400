/*
 * Keeps the user's search history phrases in the Paper book SEARCH_HISTORY under the key
 * "_history", which is an empty keyword joined to "history". historySuggestion loads the list from
 * disk once and then caches it in memory. Assigning it starts a background write of the clipped
 * list and replaces the cache, so later reads through the property come from memory and not from
 * disk.
 */
package android.wholesalebox.util.books

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.wholesalebox.rest.model.search.Phrase
import android.wholesalebox.rest.model.search.SearchSuggestionResponse

import io.paperdb.Paper

object SearchHistoryBook {

    var historySuggestion: ArrayList<Phrase>? = null
        get() {
            // A missing key reads back as an empty response, and a null phrase list becomes an
            // empty list, so the getter never returns null.
            if (field == null) field =
                (getSuggestion(
                    "",
                    "history"
                )?.getSearchHistoryPhrase()
                    ?: ArrayList())
            return field
        }
        set(value) {
            write(
                "",
                "history",
                SearchSuggestionResponse().clipSearchHistoryArray(value)
            )
            field = value
        }

    const val SEARCH_HISTORY = "SEARCH_HISTORY"

    fun getSuggestion(keyword: String, categoryID: String): SearchSuggestionResponse? {
        return Paper.book(SEARCH_HISTORY).read(
            "${keyword}_${categoryID}",
            SearchSuggestionResponse()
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
                Paper.book(SEARCH_HISTORY)
                    .write("${keyword}_${categoryID}", searchSuggestionResponse)
                return ""
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

}
