package android.wholesalebox.rest.model.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain body (no request_info) used both to add a comment to a cart line and to ask for the cart
 * status of a product. Fields start null; Gson leaves null fields out of the JSON.
 */
public class AddCommentRequest {

    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("access_token")
    private String access_token;

    @Expose
    @SerializedName("product_id")
    private String product_id;

    @Expose
    @SerializedName("product_comment")
    private String productComment;

    @Expose
    @SerializedName("product_option")
    private String product_option;

    @Expose
    @SerializedName("product_option_value")
    private String product_option_value;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProductComment(String productComment) {
        this.productComment = productComment;
    }

    public void setProduct_option(String product_option) {
        this.product_option = product_option;
    }

    public void setProduct_option_value(String product_option_value) {
        this.product_option_value = product_option_value;
    }
}
