/*
 * Request body for fetching one product's details from a fixed REST route. When the object is
 * built, it reads the current default sharing template and the sharing margin from Utils and
 * stores both; the product ID and the user ID are set afterward through setters.
 */
package android.wholesalebox.rest.model.order;

import android.content.Context;
import android.wholesalebox.rest.model.BaseRequest;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleProductRequest extends BaseRequest {
    @Expose
    @SerializedName("product_id")
    String product_id;

    @Expose
    @SerializedName("default_sharing_template")
    private String defaultSharingTemplate;
    @Expose
    @SerializedName("sharing_margin")
    private String sharingMargin;

    /**
     * The template and margin are read once, after the base constructor runs; settings changed
     * later are not reflected in this request.
     */
    public SingleProductRequest(Context context) {
        super(context, "/index.php?route=restapi/restapi/product_details/");
        setDefaultSharingTemplate(context);
        setSharingMargin(context);
    }

    private void setDefaultSharingTemplate(Context context) {
        defaultSharingTemplate = Utils.getCurrentDefaultSharingTemplate(context);
    }

    private void setSharingMargin(Context context) {
        sharingMargin = Utils.getSharingMargin(context);
    }

    public void setProductID(String productID) {
        this.product_id = productID;
    }

    public void setUser_id(String user_id){
        // Assigns the user_id field inherited from BaseRequest, since this class does not declare
        // it.
        this.user_id= user_id;
    }
}
