/*
 * Defines data-binding adapters that layout XML reaches by attribute name. They cover visibility,
 * hex colours parsed from strings, colour resources, Fresco image loading and fixed pixel sizes.
 * Adapters that parse hex strings catch every parse failure and fall back to a fixed colour, so a
 * bad value never reaches the layout as an exception. The three setDrawable overloads are told
 * apart by the attributes they declare, and two of them also bind "image".
 */
package android.wholesalebox.util

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.util.extensions.markVisibleOrInvisibleIf
import android.wholesalebox.util.extensions.setImageURL
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

@BindingAdapter("goneUnless")
fun goneUnless(view: View, visible: Boolean) {
    // GONE removes the view from layout, unlike invisibleUnless below, which keeps its space.
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

@BindingAdapter("invisibleUnless")
fun invisibleUnless(view: View, visible: Boolean) {
    view.markVisibleOrInvisibleIf( visible)
}

@BindingAdapter("backgroundHexColor")
fun setBackgroundHexColor(view: View, hexColor: String?) {
    // Any failure from Color.parseColor, whether from null or from a malformed string such as
    // "#GG0000", falls back to white.
    try {
        view?.setBackgroundColor(Color.parseColor(hexColor))
    } catch (exception: Exception) {
        view?.setBackgroundColor(Color.WHITE)
    }
}

@BindingAdapter(value = ["imageWithColoredBackground"], requireAll = true)
fun setColoredDrawable(simpleDraweeView: SimpleDraweeView, image: String?) {
    // Twelve color resources, at indices 0 through 11, which match the bounds passed to
    // Utils.getRandomNumberInRange below.
    val PLACEHOLDER_COLOR_MAP: MutableList<Int> = mutableListOf(R.color.color1, R.color.color2, R.color.color3, R.color.color4,
        R.color.color5, R.color.color6, R.color.color7,
        R.color.color8, R.color.color9, R.color.color10, R.color.color11, R.color.color12)

    // Rotation is disabled, so EXIF orientation is not applied and the image is drawn as stored.
    val request = ImageRequestBuilder.newBuilderWithSource(
        Uri.parse(image))
        .setRotationOptions(RotationOptions.disableRotation())
        .build()

    val controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request)
        .build()

    simpleDraweeView.controller = controller
    val hierarchy = simpleDraweeView.hierarchy

    // The random colour is shown by the hierarchy until the image loads, so views bound at the
    // same time can show different placeholders.
    hierarchy.setPlaceholderImage(PLACEHOLDER_COLOR_MAP.get(Utils.getRandomNumberInRange(0, 11)))
}

@BindingAdapter(value = ["image"], requireAll = true)
fun setDrawable(simpleDraweeView: SimpleDraweeView, image: String?) {
    simpleDraweeView.setImageURL(image)
}

@BindingAdapter("hexTextColor")
fun setHexTextColor(textView: TextView, hexColor: String?) {

    // Same fallback pattern as setBackgroundHexColor, but a failed parse gives black text.
    try {
        textView?.setTextColor(Color.parseColor(hexColor))
    } catch (exception: Exception) {
        textView?.setTextColor(Color.BLACK)
    }
}

@BindingAdapter(value = ["imageSource"], requireAll = true)
fun setImageSource(imageView: ImageView, drawable: Int) {
    imageView?.setImageResource(drawable)
}

@BindingAdapter(value = ["unResolvedBackgroundColor"], requireAll = true)
fun setUnResolvedBackgroundColor(view: View, unResolvedBackgroundColor: Int) {
    // The argument is a color resource ID, not an ARGB value; an ARGB int would be looked up as a
    // resource and fail with Resources.NotFoundException.
    view?.setBackgroundColor(view.context.resources.getColor(unResolvedBackgroundColor))
}

@BindingAdapter( value = ["unResolvedTextColor"], requireAll = true)
fun setUnResolvedTextColor(textView: TextView, unResolvedTextColor:Int) {
    textView?.setTextColor(textView.context.resources.getColor(unResolvedTextColor))
}

@BindingAdapter(value = ["width", "height", "image"], requireAll = true)
fun setDrawable(simpleDraweeView: SimpleDraweeView, width: Int, height: Int, image: String?) {
    simpleDraweeView.setImageURI(Uri.parse(image))
    // The new LinearLayout.LayoutParams replace the view's existing params, so any earlier margins
    // or weight are lost; width and height are raw pixels.
    simpleDraweeView.layoutParams = LinearLayout.LayoutParams(width, height)
}

@BindingAdapter(value = ["width", "height"], requireAll = true)
fun setDrawable(view: View, width: Int, height: Int) {
    view.layoutParams = LinearLayout.LayoutParams(width, height)
}
