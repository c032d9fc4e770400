/*
 * Records one product for notification use: an id, an image address and the boolean
 * product_detail_sent, each mapped by Gson to its snake_case key. The id and image setters return
 * this for chaining, while the getters return fields as stored, null included.
 */
package android.wholesalebox.rest.model.notificationModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {
    //----------------------------------------------------------------------------------------------
    @Expose
    @SerializedName("product_id")
    private String product_id;
    @Expose
    @SerializedName("product_img_url")
    private String product_img_url;
    /**
     * A primitive, so it reads false when the key is absent, and only setProduct_detail_sent
     * changes it afterwards.
     */
    @Expose
    @SerializedName("product_detail_sent")
    private boolean product_detail_sent;


    //----------------------------------------------------------------------------------------------
    public String getProduct_id() {
        return product_id;
    }
    //----------------------------------------------------------------------------------------------

    public String getProduct_img_url() {
        return product_img_url;
    }
    //----------------------------------------------------------------------------------------------

    public boolean isProduct_detail_sent() {
        return product_detail_sent;
    }
    //----------------------------------------------------------------------------------------------

    public void setProduct_detail_sent(boolean product_detail_sent) {
        this.product_detail_sent = product_detail_sent;
    }
    //----------------------------------------------------------------------------------------------

    public Product setProduct_id(String product_id) {
        this.product_id = product_id;
        // Returning this allows new Product().setProduct_id(id).setProduct_img_url(url) in one
        // expression.
        return this;
    }
    //----------------------------------------------------------------------------------------------

    public Product setProduct_img_url(String product_img_url) {
        this.product_img_url = product_img_url;
        return this;
    }
    //----------------------------------------------------------------------------------------------

}
