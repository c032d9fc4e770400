/*
 * Gson model of a cart response. It holds cart items grouped under string keys, the moq_errors
 * list, bottom-page banners, pickup cities, total and limit strings, status strings and a default
 * payment method. The map and list getters hand back empty containers when the JSON lacks a value,
 * so callers can iterate without null checks. Most string getters return the raw field, which may
 * be null; only cart_limit and total_amount_inr go through Utils.treatNullValue. getStoreKeyArray
 * reads the same map that getProductCartDataLHM returns, so the key order matches the group order.
 */
package android.wholesalebox.rest.model;

import android.wholesalebox.rest.model.cart.PaymentMethodData;
import android.wholesalebox.rest.model.product.ProductCart;
import android.wholesalebox.rest.model.product.ProductErrorCart;
import android.wholesalebox.rest.model.product.Specifications;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GetUpdateCartResponse {

    /**
     * The declared type is LinkedHashMap, so the groups keep the order of the JSON keys. For
     * {"12":[a,b],"7":[c]}, iteration gives "12" then "7".
     */
    @SerializedName("data")
    @Expose
    private LinkedHashMap<String, List<ProductCart>> productCartDatasLHM;

    /**
     * When the map is absent, a new empty map is built on each call and is not kept. Entries put
     * into it are lost, so use setProductCartDataLHM to attach a map.
     */
    public LinkedHashMap<String, List<ProductCart>> getProductCartDataLHM() {
        return (productCartDatasLHM == null) ? new LinkedHashMap<>() : productCartDatasLHM;
    }

    public void setProductCartDataLHM(LinkedHashMap<String, List<ProductCart>> productCartDatasLHM) {
        this.productCartDatasLHM = productCartDatasLHM;
    }

    @SerializedName("moq_errors")
    @Expose
    private ArrayList<ProductErrorCart> moqErrorsList;

    /**
     * The empty list returned for an absent field is not stored, so additions to it do not reach
     * this response.
     */
    public ArrayList<ProductErrorCart> getMoqErrorsList() {
        return (moqErrorsList != null) ? moqErrorsList : new ArrayList<>();
    }

    @SerializedName("bottom_page_banner")
    @Expose
    private ArrayList<ArrayList<Banner>> bannerListList;

    /**
     * Unlike the other collection getters, this one stores the empty list it creates. Later calls
     * return that same list, and anything added to it persists.
     */
    public ArrayList<ArrayList<Banner>> getBottomPageBannerListList() {
        if (bannerListList == null) {
            bannerListList = new ArrayList<>();
        }
        return bannerListList;
    }

    @SerializedName("pickup_city")
    @Expose
    private LinkedHashMap<String, String> pickupCityLHM;

    /**
     * A fresh map is returned for an absent field and is not kept.
     */
    public LinkedHashMap<String, String> getPickupCityLHM() {
        return (pickupCityLHM != null) ? pickupCityLHM : new LinkedHashMap<>();
    }

    public void setPickupCityLHM(LinkedHashMap<String, String> pickupCityLHM) {
        this.pickupCityLHM = pickupCityLHM;
    }

    /**
     * Returns a new list copied from the map's keys, in map order. A null map and an empty map
     * both give an empty list, and changing the result does not touch the map.
     */
    public ArrayList<String> getStoreKeyArray() {
        return (productCartDatasLHM == null || productCartDatasLHM.size() == 0)
                ? new ArrayList<>()
                : new ArrayList<>(productCartDatasLHM.keySet());
    }

    @SerializedName("cart_limit")
    @Expose
    private String cart_limit;

    /**
     * Passed through Utils.treatNullValue, whereas getCart_limit_with_text returns its field as
     * is, possibly null.
     */
    public String getCart_limit() {
        return Utils.treatNullValue(cart_limit);
    }

    @SerializedName("cart_limit_with_text")
    @Expose
    private String cart_limit_with_text;

    public String getCart_limit_with_text() {
        return cart_limit_with_text;
    }

    @SerializedName("total_amount")
    @Expose
    private String total_amount;

    public String getTotal_amount() {
        return total_amount;
    }

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    @SerializedName("order_summary_desplay")
    @Expose
    private List<Specifications> order_summary_desplay = new ArrayList<>();

    public List<Specifications> getOrder_summary_desplay() {
        return (order_summary_desplay == null) ? new ArrayList<>() : order_summary_desplay;
    }

    @SerializedName("total_amount_with_text")
    @Expose
    private String total_amount_with_text;

    public String getTotal_amount_with_text() {
        return total_amount_with_text;
    }

    @SerializedName("default_payment_method")
    @Expose
    private PaymentMethodData paymentMethodDatas;

    /**
     * Returns null when default_payment_method is absent, so callers must check before use.
     */
    public PaymentMethodData getPaymentMethodDatas() {
        return paymentMethodDatas;
    }

    @SerializedName("total_cart")
    @Expose
    private String total_cart;

    public String getTotal_cart() {
        return total_cart;
    }

    @SerializedName("total_products")
    @Expose
    private String total_products;

    public String getTotal_products() {
        return total_products;
    }

    @SerializedName("weight")
    @Expose
    private String weight;

    public String getWeight() {
        return weight;
    }

    @SerializedName("total_amount_inr")
    @Expose
    private String totalAmountINR;

    /**
     * Goes through Utils.treatNullValue like getCart_limit, unlike the plain total_amount getter.
     */
    public String getTotalAmountINR() {
        return Utils.treatNullValue(totalAmountINR);
    }

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }

    @SerializedName("total_items")
    @Expose
    private String totalItems;

    public String getTotalItems() {
        return totalItems;
    }

    @SerializedName("show_cst")
    @Expose
    private String showCst;

    public String getShowCst() {
        return showCst;
    }

    @SerializedName("status_text")
    @Expose
    private String statusText;

    public String getStatusText() {
        return statusText;
    }

    public void setCart_limit(String cart_limit) {
        this.cart_limit = cart_limit;
    }

    public void setCart_limit_with_text(String cart_limit_with_text) {
        this.cart_limit_with_text = cart_limit_with_text;
    }

    public void setTotal_cart(String total_cart) {
        this.total_cart = total_cart;
    }

    public void setTotal_products(String total_products) {
        this.total_products = total_products;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setPaymentMethodDatas(PaymentMethodData paymentMethodDatas) {
        this.paymentMethodDatas = paymentMethodDatas;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setTotalItems(String totalItems) {
        this.totalItems = totalItems;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setTotal_amount_with_text(String total_amount_with_text) {
        this.total_amount_with_text = total_amount_with_text;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrder_summary_desplay(List<Specifications> order_summary_desplay) {
        this.order_summary_desplay = order_summary_desplay;
    }
}
