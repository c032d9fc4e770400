package android.wholesalebox.util.extensions

import android.wholesalebox.util.RS_SYMBOL
import android.wholesalebox.util.Utils

import com.google.gson.Gson

fun String?.replaceIfNullOrEmpty(replacement: String): String =

    if (this.isNullOrEmpty()) replacement else this

fun String?.orDefault(defaultValue: String): String = replaceIfNullOrEmpty(defaultValue)

fun String.lower(): String = this.toLowerCase()

/**
 * "hELLO  wORLD" becomes "Hello World".
 */
fun String.capitalizeAllWords(): String = Utils.getTextAfterFirstCapsON(this)

/**
 * "Rs. 500" and "Rs.500" both become "₹500".
 */
fun String.replaceRsSymbol(): String = this.replace("Rs. ", RS_SYMBOL).replace("Rs.", RS_SYMBOL)

/**
 * ",12,34" becomes "12,34".
 */
fun removeStartingComma(text: String): String = text.removePrefix(",")

/**
 * A null part adds nothing.
 */
fun concat(vararg parts: String?): String = parts.joinToString("") { it ?: "" }

/**
 * Parses a JSON array. An empty string gives an empty list; any other text that is not such an
 * array throws.
 */
fun <T> String.convertToArrayList(clazz: Class<Array<T>>): ArrayList<T> =

    ArrayList(Gson().fromJson(this, clazz)?.toList() ?: emptyList())
