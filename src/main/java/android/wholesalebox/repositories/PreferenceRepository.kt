/*
 * Fetches product recommendation lists from the server. Each method builds a LikeDisLikeRequest
 * for its own route, applies the default sharing template and sharing margin from the context, and
 * then sends the request through the app's RestClient. Results reach the caller only through the
 * callback it passes in. The repository keeps no state beyond the context, and the two methods
 * differ only in route and API call.
 */
package android.wholesalebox.repositories

import android.content.Context
import android.wholesalebox.app.App
import android.wholesalebox.rest.RestClient
import android.wholesalebox.rest.model.itemMayLike.GetLikeDislikeResponse
import android.wholesalebox.rest.model.itemMayLike.LikeDisLikeRequest
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack

class PreferenceRepository(val mContext: Context) {
    fun getWhatOthersLikeProductData(getLikeDislikeResponseCallback: CustomRetrofitCallBack<GetLikeDislikeResponse>) {
        val request = LikeDisLikeRequest(
            mContext,
            "/index.php?route=restapi/restapi/whatOthersLike/"
        )

        // The template and margin are set after construction and before the call, so they are part
        // of the request when it is sent.
        request.setDefaultSharingTemplate(mContext)
        request.setSharingMargin(mContext)

        val restClient: RestClient = App.getRestClient(mContext)
        restClient.apis.getWhatOthersLikeProductsData(request, getLikeDislikeResponseCallback)
    }

    fun getYouMayLikeProductData(getLikeDislikeResponseCallback: CustomRetrofitCallBack<GetLikeDislikeResponse>) {
        val request = LikeDisLikeRequest(
            mContext,
            "/index.php?route=restapi/restapi/youMayLike/"
        )

        request.setDefaultSharingTemplate(mContext)
        request.setSharingMargin(mContext)

        val restClient: RestClient = App.getRestClient(mContext)
        restClient.apis.getLikeProductsData(request, getLikeDislikeResponseCallback)
    }
}
