package android.wholesalebox.rest.model.cart;

import android.content.Context;
import android.wholesalebox.rest.model.BaseRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the cart calls (add, update, reset, get cart data, start checkout). The route is handed
 * to BaseRequest and recorded in request_info. Several products can be sent at once as
 * comma-separated ids, quantities and options.
 *
 * Getter/setter pairs are kept so Kotlin callers can use property syntax (request.product_id).
 * Unset fields stay null and are left out of the JSON.
 */
public class CartRequest extends BaseRequest {

    @Expose
    @SerializedName("product_id")
    private String product_id;

    @Expose
    @SerializedName("product_quantity")
    private String product_quantity;

    @Expose
    @SerializedName("product_option")
    private String product_option;

    @Expose
    @SerializedName("product_option_value")
    private String product_option_value;

    @Expose
    @SerializedName("coupon_code")
    private String coupon_code;

    @Expose
    @SerializedName("shipping_method")
    private String shipping_method;

    @Expose
    @SerializedName("cst_apply")
    private String cst_apply;

    @Expose
    @SerializedName("country_id")
    private String countryId;

    @Expose
    @SerializedName("zone_id")
    private String zoneId;

    public CartRequest(Context context, String route) {
        super(context, route);
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_quantity() {
        return product_quantity;
    }

    public void setProduct_quantity(String product_quantity) {
        this.product_quantity = product_quantity;
    }

    public String getProduct_option() {
        return product_option;
    }

    public void setProduct_option(String product_option) {
        this.product_option = product_option;
    }

    public String getProduct_option_value() {
        return product_option_value;
    }

    public void setProduct_option_value(String product_option_value) {
        this.product_option_value = product_option_value;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getShipping_method() {
        return shipping_method;
    }

    public void setShipping_method(String shipping_method) {
        this.shipping_method = shipping_method;
    }

    public String getCst_apply() {
        return cst_apply;
    }

    public void setCst_apply(String cst_apply) {
        this.cst_apply = cst_apply;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }
}
