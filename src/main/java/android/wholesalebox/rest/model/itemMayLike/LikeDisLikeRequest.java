/*
 * Builds the request body for the like or dislike call. It adds a product id, a sharing template
 * and a sharing margin to the fields of BaseRequest.
 */
package android.wholesalebox.rest.model.itemMayLike;

import android.content.Context;
import android.wholesalebox.rest.model.BaseRequest;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikeDisLikeRequest extends BaseRequest {

    @SerializedName("product_id")
    @Expose
    private String product_id;

    @SerializedName("default_sharing_template")
    @Expose
    private String defaultSharingTemplate;

    @SerializedName("sharing_margin")
    @Expose
    private String sharingMargin;

    public LikeDisLikeRequest(Context context, String product_id) {
        // The id is passed only to BaseRequest, so this class's own product_id field stays null
        // until setProduct_id is called.
        super(context, product_id);
    }

    /**
     * Reads the current template through Utils when called, so the value reflects the setting at
     * that moment, not at construction.
     */
    public void setDefaultSharingTemplate(Context context) {
        this.defaultSharingTemplate = Utils.getCurrentDefaultSharingTemplate(context);
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setSharingMargin(Context context) {
        this.sharingMargin = Utils.getSharingMargin(context);
    }

}
