/*
 * Gson-mapped search suggestions holding category phrases plus plain-string keywords, history and
 * trending lists. Each list getter returns a new empty list when the field is null. The
 * get...Phrase methods wrap the string lists into Phrase objects tagged with the matching type.
 * clipSearchHistoryArray and setTrendingArray go the other way, storing up to eight phrase texts
 * back as strings, and both return this so calls can be chained.
 */
package android.wholesalebox.rest.model.search

import com.google.gson.annotations.SerializedName

class SearchSuggestionResponse {

    @SerializedName("category")
    var phraseArrayList: ArrayList<Phrase>? = null
        get() = field ?: ArrayList()

    @SerializedName("keywords")
    var keywords: ArrayList<String>? = null
        get() = field ?: ArrayList()


    @SerializedName("search_history")
    var searchHistory: ArrayList<String>? = null
        get() = field ?: ArrayList()

    @SerializedName("trending")
    var trendingKeywords: ArrayList<String>? = null
        get() = field ?: ArrayList()


    private fun convertStringToPhraseList(
        phraseType: Int,
        stringList: ArrayList<String>
    ): ArrayList<Phrase> {
        val phraseArray = ArrayList<Phrase>()
        // Each string becomes a Phrase with only its type and text set; the id and category fields
        // keep their empty defaults.
        for (item in stringList) {
            val phrase = Phrase()
            phrase.phraseType = phraseType
            phrase.phrase = item
            phraseArray.add(phrase)
        }
        return phraseArray
    }


    // Keeps the text of at most the first 8 phrases as the search history.
    fun clipSearchHistoryArray(phraseList: ArrayList<Phrase>?): SearchSuggestionResponse {
        // A null list leaves the current history unchanged.
        if (phraseList == null) {
            return this
        }

        val tempList = ArrayList<String>()
        // For example, 11 phrases keep indices 0 to 7, while 8 or fewer are all kept.
        if (phraseList.size > 8) {
            phraseList.subList(0, 8).forEach {
                // The phrase getter never returns null, so this !! cannot throw.
                tempList.add(it.phrase!!)
            }
        } else {
            for (item in phraseList) {
                tempList.add(item.phrase!!)
            }
        }
        searchHistory = tempList
        return this
    }

    fun getKeywordsPhrase(): ArrayList<Phrase> {
        // The keywords getter substitutes an empty list for null, so this yields an empty list
        // instead of throwing.
        return convertStringToPhraseList(Phrase.KEYWORD_TYPE, keywords!!)
    }


    fun getSearchHistoryPhrase(): ArrayList<Phrase> {
        return convertStringToPhraseList(Phrase.HISTORY_TYPE, searchHistory!!)
    }

    fun getTrendingPhrase(): ArrayList<Phrase> {
        return convertStringToPhraseList(Phrase.TRENDING_TYPE, trendingKeywords!!)
    }

    // Keeps the text of at most the first 8 phrases as the trending keywords.
    fun setTrendingArray(phraseList: java.util.ArrayList<Phrase>?): SearchSuggestionResponse {
        if (phraseList == null) {
            return this
        }
        trendingKeywords = ArrayList<String>()

        val tempList = ArrayList<String>()
        if (phraseList.size > 8) {
            phraseList.subList(0, 8).forEach {
                tempList.add(it.phrase!!)
            }
        } else {
            for (item in phraseList) {
                tempList.add(item.phrase!!)
            }
        }
        trendingKeywords = tempList
        return this
    }

}
