/*
 * Models the cart reply on top of BaseResponse's fields: product lists keyed by store, totals as
 * strings, banners, pickup cities, the default payment method, coupon state and moq errors.
 * Getters handle absent keys in different ways. Some return a new empty collection on each call,
 * some create one and keep it, one writes a default into its field, and the rest return the raw
 * value, which may be null. getAppliedCoupon merges the structured coupon and the plain code into
 * one result, and getStoreKeyArray derives the store order from the data map.
 */
package android.wholesalebox.rest.model;

import android.wholesalebox.rest.model.cart.PaymentMethodData;
import android.wholesalebox.rest.model.product.ProductCart;
import android.wholesalebox.rest.model.product.ProductErrorCart;
import android.wholesalebox.rest.model.product.Specifications;
import android.wholesalebox.rest.model.verification.OfferObject;
import android.wholesalebox.ui.coupon.model.Coupon;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class GetProductCartResponse extends BaseResponse {

    @SerializedName("weight")
    @Expose
    private String weight;
    /**
     * Starts as an empty list, so it is non-null unless parsing or the setter replaces it.
     */
    @SerializedName("order_summary_desplay")
    @Expose
    private List<Specifications> order_summary_desplay = new ArrayList<>();
    @SerializedName("total_cart")
    @Expose
    private String total_cart;
    @SerializedName("total_amount_with_text")
    @Expose
    private String total_amount_with_text;
    @SerializedName("pickup_city")
    @Expose
    private LinkedHashMap<String, String> pickupCityLHM;
    /**
     * Maps each key to its cart lines; LinkedHashMap keeps the JSON order, which getStoreKeyArray
     * relies on.
     */
    @SerializedName("data")
    @Expose
    private LinkedHashMap<String, List<ProductCart>> productCartDataLHM;
    @SerializedName("total_amount")
    @Expose
    private String total_amount;
    @SerializedName("total_amount_inr")
    @Expose
    private String totalAmountINR;
    @SerializedName("total_products")
    @Expose
    private String total_products;
    @SerializedName("banners")
    @Expose
    private ArrayList<OfferObject> bannerList;
    @SerializedName("bottom_page_banner")
    @Expose
    private ArrayList<ArrayList<Banner>> bannerListList;
    @SerializedName("total_items")
    @Expose
    private String totalItems;
    @SerializedName("default_payment_method")
    @Expose
    private PaymentMethodData paymentMethodDatas;

    @SerializedName("cart_limit")
    @Expose
    private String cart_limit;

    @SerializedName("cart_limit_with_text")
    @Expose
    private String cart_limit_with_text;

    @SerializedName("show_cst")
    @Expose
    private String showCst;

    /**
     * Plain coupon code, read by getSuccessfullyAppliedCoupon and used as the fallback in
     * getAppliedCoupon.
     */
    @SerializedName("coupon")
    @Expose
    private String coupon;

    @SerializedName("coupon_message")
    @Expose
    private String couponMessage;

    @SerializedName("applied_coupon")
    @Expose
    private Coupon appliedCoupon;

    @SerializedName("customer_also_buy_extra_info")
    @Expose
    private HashMap<String, String> customerAlsoBuyExtraInfoHM;

    @SerializedName("web_url")
    @Expose
    private String web_url;

    /**
     * Boxed so that an absent key stays null, which shouldCheckForOutOfStock reads as true.
     */
    @SerializedName("check_for_out_of_stock")
    @Expose
    private Boolean checkForOutOfStock;

    @SerializedName("moq_errors")
    @Expose
    private ArrayList<ProductErrorCart> moqErrorsList;

    /**
     * The parsed coupon object takes priority. A code that is null, empty or only spaces gives
     * null. For example, coupon "X1" with no applied_coupon yields a new Coupon whose code is
     * "X1".
     */
    public Coupon getAppliedCoupon() {
        if (appliedCoupon != null)
            return appliedCoupon;
        // Fall back to a coupon built from the plain coupon code
        if (coupon != null && !coupon.trim().equals("")) {
            Coupon codeCoupon = new Coupon();
            codeCoupon.setCode(coupon);
            return codeCoupon;
        }
        return null;
    }

    /**
     * Creates the empty list and keeps it in the field, so items a caller adds stay with this
     * response; the bottom-banner getter works the same way.
     */
    public ArrayList<OfferObject> getBannerList() {
        if (bannerList == null)
            return bannerList = new ArrayList<>();
        return bannerList;
    }

    public ArrayList<ArrayList<Banner>> getBottomPageBannerListList() {
        if (bannerListList == null)
            return bannerListList = new ArrayList<>();
        return bannerListList;
    }

    public String getCart_limit() {
        return Utils.treatNullValue(cart_limit);
    }

    public String getCart_limit_with_text() {
        return cart_limit_with_text;
    }

    public String getCouponMessage() {
        return couponMessage;
    }

    /**
     * When the value is absent, this returns a new empty map on each call without storing it, so
     * writes to that map are lost; the moq, pickup-city and cart-data getters behave the same way.
     */
    public HashMap<String, String> getCustomerAlsoBuyExtraInfoHM() {
        return customerAlsoBuyExtraInfoHM == null ? new HashMap<>() : customerAlsoBuyExtraInfoHM;
    }

    /**
     * Overrides BaseResponse so that a null inherited message comes back as "".
     */
    @Override
    public String getMessage() {
        return message == null ? "" : message;
    }

    public ArrayList<ProductErrorCart> getMoqErrorsList() {
        return moqErrorsList == null ? new ArrayList<>() : moqErrorsList;
    }

    public List<Specifications> getOrder_summary_desplay() {
        return order_summary_desplay;
    }

    public PaymentMethodData getPaymentMethodDatas() {
        return paymentMethodDatas;
    }

    public LinkedHashMap<String, String> getPickupCityLHM() {
        return pickupCityLHM == null ? new LinkedHashMap<>() : pickupCityLHM;
    }

    public LinkedHashMap<String, List<ProductCart>> getProductCartDataLHM() {
        return productCartDataLHM == null ? new LinkedHashMap<>() : productCartDataLHM;
    }

    public String getShowCst() {
        return showCst;
    }

    /**
     * Copies the data map's keys in insertion order, so edits to the returned list do not touch
     * the map; null or empty data gives an empty list.
     */
    public ArrayList<String> getStoreKeyArray() {

        if (productCartDataLHM == null || productCartDataLHM.size() == 0)
            return new ArrayList<>();

        return new ArrayList<>(productCartDataLHM.keySet());
    }

    public String getSuccessfullyAppliedCoupon() {
        return Utils.treatNullValue(coupon);
    }

    public String getTotalAmountINR() {
        return Utils.treatNullValue(totalAmountINR);
    }

    public String getTotalItems() {
        return totalItems;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getTotal_amount_with_text() {
        return total_amount_with_text;
    }

    public String getTotal_cart() {
        return total_cart;
    }

    /**
     * Accepts whole numbers only: "1250" gives 1250, while "1250.50", null or non-numeric text
     * throw inside parseInt and give 0. A result of 0 can therefore also mean a missing or decimal
     * total.
     */
    public int getTotal_int_amount() {
        try {
            return Integer.parseInt(total_amount);
        } catch (Exception ignore) {
            return 0;
        }
    }

    public String getTotal_products() {
        return total_products;
    }

    /**
     * A missing URL is replaced by a fixed default, which is stored in the field so later calls
     * return the same value.
     */
    public String getWeb_url() {
        if (web_url == null)
            web_url = "http://shop.example";
        return web_url;
    }

    public String getWeight() {
        return weight;
    }

    public void setBannerList(ArrayList<OfferObject> bannerList) {
        this.bannerList = bannerList;
    }

    public void setCart_limit(String cart_limit) {
        this.cart_limit = cart_limit;
    }

    public void setCart_limit_with_text(String cart_limit_with_text) {
        this.cart_limit_with_text = cart_limit_with_text;
    }

    public void setCouponMessage(String couponMessage) {
        this.couponMessage = couponMessage;
    }

    /**
     * Writes the message field inherited from BaseResponse.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrder_summary_desplay(List<Specifications> order_summary_desplay) {
        this.order_summary_desplay = order_summary_desplay;
    }

    public void setPaymentMethodDatas(PaymentMethodData paymentMethodDatas) {
        this.paymentMethodDatas = paymentMethodDatas;
    }

    public void setPickupCityLHM(LinkedHashMap<String, String> pickupCityLHM) {
        this.pickupCityLHM = pickupCityLHM;
    }

    public void setProductCartDataLHM(LinkedHashMap<String, List<ProductCart>> productCartDataLHM) {
        this.productCartDataLHM = productCartDataLHM;
    }

    public void setShowCst(String showCst) {
        this.showCst = showCst;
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

    public void setTotal_cart(String total_cart) {
        this.total_cart = total_cart;
    }

    public void setTotal_products(String total_products) {
        this.total_products = total_products;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Only an explicit false turns the check off; null or true leave it on.
     */
    public boolean shouldCheckForOutOfStock() {
        return checkForOutOfStock == null || checkForOutOfStock;
    }
}
