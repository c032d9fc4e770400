package android.wholesalebox.util.extensions

import android.view.View

import com.facebook.drawee.view.SimpleDraweeView

/**
 * GONE takes the view out of the layout; markVisibleOrInvisibleIf keeps its space instead.
 */
fun View.markVisibleIF(condition: Boolean) {

    visibility = if (condition) View.VISIBLE else View.GONE
}

fun View.markVisibleOrInvisibleIf(condition: Boolean) {

    visibility = if (condition) View.VISIBLE else View.INVISIBLE
}

/**
 * The same two functions called with the view as the first argument.
 */
@JvmName("markVisibleIFOf")
fun markVisibleIF(view: View?, condition: Boolean) = view?.markVisibleIF(condition)

@JvmName("markVisibleOrInvisibleIfOf")
fun markVisibleOrInvisibleIf(view: View?, condition: Boolean) = view?.markVisibleOrInvisibleIf(condition)

/**
 * A null or empty url clears the image and leaves the placeholder.
 */
fun SimpleDraweeView.setImageURL(url: String?) {

    setImageURI(url)
}
