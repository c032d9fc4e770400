/*
 * Context and Fragment helpers that convert dp to pixels through Utils.getPixel, read the default
 * display's size and show short toasts. The screen size helpers return null when the Context is
 * null. The top-level getPixelFromDP overloads need JvmName because otherwise they would compile
 * to the same static signatures as the extension versions.
 */
package android.wholesalebox.util.extensions

import android.content.Context
import android.view.WindowManager
import android.wholesalebox.util.Utils
import android.widget.Toast

import androidx.fragment.app.Fragment

fun Context.getPixelFromDP(dp: Int) =

    Utils.getPixel(this, dp)

fun Context?.screenHeight() =

    ((this?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.defaultDisplay)?.height

fun Context?.screenWidth() =

    ((this?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.defaultDisplay)?.width

/**
 * The fragment's context is null when the fragment is not attached.
 */
fun Fragment.getPixelFromDP(dp: Int) =

    Utils.getPixel(context, dp)

/**
 * The same conversion called with the context or fragment as the first argument.
 */
@JvmName("getPixelFromDPOf")
fun getPixelFromDP(context: Context?, dp: Int) = Utils.getPixel(context, dp)

@JvmName("getPixelFromDPOfFragment")
fun getPixelFromDP(fragment: Fragment, dp: Int) = Utils.getPixel(fragment.context, dp)

/**
 * Unlike the String overload, this one accepts a null receiver and passes it straight to
 * Toast.makeText.
 */
fun Context?.toast(resourceID: Int) =

    Toast.makeText(this, resourceID, Toast.LENGTH_SHORT).show()

fun Context.toast(textToToast: String) =

    Toast.makeText(this, textToToast, Toast.LENGTH_SHORT).show()

// Intentionally does nothing
fun Context.debug(textToDebug: String) {
}
