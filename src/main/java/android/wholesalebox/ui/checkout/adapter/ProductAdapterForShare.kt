/*
 * Shows a list of shared product images, and opening one fetches that product from the REST API
 * and starts the product details screen. onCreateViewHolder inflates one image row, and
 * onBindViewHolder loads the item's image URI and attaches a click listener. A click reads the
 * holder's current position and passes that item's product ID to
 * getSingleProductDetailAndOpenIntent. That method shows a progress dialog, posts the request, and
 * in the callback either starts ProductDetailsActivity or shows a toast. isFromStore is only
 * forwarded into the details intent.
 */
package android.wholesalebox.ui.checkout.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.SingleProductResponse
import android.wholesalebox.rest.model.product.CategoryProductRequest
import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.rest.model.product.ShareProduct
import android.wholesalebox.ui.ProductDetailsActivity
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.Utils
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

import retrofit.RetrofitError

/**
 * data may be null; getItemCount then reports no rows, so onBindViewHolder is never reached with a
 * null list.
 */
class ProductAdapterForShare(private val mContext: Context, private val data: ArrayList<ShareProduct>?, private val isFromStore: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater
    private val colorIntegerArray = arrayListOf(R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5,
            R.color.color6, R.color.color7, R.color.color8, R.color.color9, R.color.color10, R.color.color11, R.color.color12)

    init {
        inflater = LayoutInflater.from(mContext)
    }

    override fun getItemCount(): Int {
        // Both a null list and an empty list give 0, which is why onBindViewHolder can assert data
        // as non-null.
        return if (data != null && data.size > 0) data.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val color = mContext.resources.getColor(R.color.green)
        val roundedParams = RoundingParams.fromCornersRadius(7f)
        val imageUrl = data!![position].image
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setRotationOptions(RotationOptions.disableRotation()).build()


        val myHolder = holder as MyViewHolder
        // The image string of the item is parsed as a Uri and handed to Fresco's SimpleDraweeView
        // to load.
        myHolder.mIvProduct.setImageURI(Uri.parse(data[position].image))

        // The position is read when the click happens, not when the row is bound, so a row that
        // has moved still opens its own product; a null productID throws here.
        myHolder.mIvProduct.setOnClickListener { getSingleProductDetailAndOpenIntent(data[holder.adapterPosition].productID!!) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = inflater.inflate(R.layout.share_product_item, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Item ids simply mirror positions, so they follow the row's index and not the product.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The progress dialog stays up until the callback runs, which dismisses it before looking at
     * the result.
     */
    private fun getSingleProductDetailAndOpenIntent(productID: String?) {
        if (productID == null) {
            Utils.showToast(mContext, mContext.getString(R.string.default_error))
        }
        val post = CategoryProductRequest(mContext, "/index.php?route=restapi/restapi/product_details/")
        // The request carries only this product ID, posted to the product_details route given
        // above.
        post.productID = productID

        Utils.showProDialog(mContext, mContext.resources.getString(R.string.Getting_Product_Details))
        val restClient = App.getRestClient(mContext)
        restClient.apis.getSingleProduct(post, object : CustomRetrofitCallBack<SingleProductResponse>() {
            override fun response(t: SingleProductResponse?, retrofitError: RetrofitError?) {
                Utils.dismissProDialog()
                if (t != null && t.isSuccess) {
                    val products = ArrayList<Product>()
                    // A successful reply holds at most one product, which is wrapped in a list so
                    // createIntent gets a list and a start index of 0.
                    if (t.data!!.product != null) {
                        products.add(t.data!!.product!!)
                    }
                    if (products.size > 0) {
                        // Apart from isFromStore, every flag passed here is fixed for this screen.
                        val intent = ProductDetailsActivity.createIntent(mContext, products[0], products, 0, "", true, true,
                                false, false, isFromStore, false)
                        mContext.startActivity(intent)
                    } else {
                        // A successful reply without a product ends here with a generic message
                        // and no navigation.
                        Toast.makeText(mContext, R.string.your_request_cannot_be_proceed, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Covers both a missing reply and an unsuccessful one;
                    // Utils.getRetrofitMessage builds the text from the reply and the Retrofit
                    // error.
                    Utils.showToast(mContext, Utils.getRetrofitMessage(mContext, t, retrofitError))
                }
            }
        })

    }

    /**
     * Looks up the image view once per inflated row so that binding does not search the layout
     * again.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mIvProduct: SimpleDraweeView

        init {
            mIvProduct = itemView.findViewById<View>(R.id.iv_product_image) as SimpleDraweeView
        }
    }
}
