/*
 * Serializable store record: id, name, mobile, city, address, map link and coordinates. String
 * getters route through Utils.treatNullValue. getStoreID substitutes a time-based id when the
 * stored id is empty. The setters return this, so a record can be built in one chained expression.
 */
package android.wholesalebox.rest.model;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

public class StoreModel implements Serializable{

    @SerializedName("id")
    @Expose
    private String storeID;

    @SerializedName("name")
    @Expose
    private String store_name;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("store_address")
    @Expose
    private String storeAddress;

    @SerializedName("store_link")
    @Expose
    private String gMapLink;

    /**
     * Primitive double, so an absent store_lat or store_lng leaves 0.0.
     */
    @SerializedName("store_lat")
    @Expose
    private double lat;

    @SerializedName("store_lng")
    @Expose
    private double lng;

    public String getMobile() {
        return Utils.treatNullValue(mobile);
    }

    public String getCity() {
        return Utils.treatNullValue(city);
    }

    public String getStore_name() {
        return Utils.treatNullValue(store_name);
    }

    /**
     * When the id is empty, returns the current time in milliseconds as a string. It is computed
     * on each call and never stored, so two calls can return different ids.
     */
    public String getStoreID() {
        return Utils.treatNullValue(storeID).equals("") ? Calendar.getInstance().getTimeInMillis()+"" : storeID;
    }

    public String getStoreAddress() {
        return Utils.treatNullValue(storeAddress);
    }

    public String getGMapLink() {
        return Utils.treatNullValue(gMapLink);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public StoreModel setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public StoreModel setCity(String city) {
        this.city = city;
        return this;
    }

    public StoreModel setStoreID(String storeID) {
        this.storeID = storeID;
        return this;
    }

    public StoreModel setStoreName(String store_name) {
        this.store_name = store_name;
        return this;
    }

    public StoreModel setGMapLink(String gMapLink) {
        this.gMapLink = gMapLink;
        return this;
    }

    public StoreModel setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public StoreModel setLng(double lng) {
        this.lng = lng;
        return this;
    }
}
