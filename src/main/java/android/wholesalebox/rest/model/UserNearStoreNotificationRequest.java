package android.wholesalebox.rest.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Tells the CRM server that the customer entered the area of one of its stores. Sent through
 * RestClientBiz; the setters return this so they can be chained.
 */
public class UserNearStoreNotificationRequest extends BaseRequest {

    @SerializedName("store_city")
    @Expose
    private String storeCity;

    @SerializedName("store_id")
    @Expose
    private String storeID;

    public UserNearStoreNotificationRequest(Context context) {
        super(context, "/crmapi/users/notifyStoreSales");
    }

    public UserNearStoreNotificationRequest setStoreCity(String storeCity) {
        this.storeCity = storeCity;
        return this;
    }

    public UserNearStoreNotificationRequest setStoreID(String storeID) {
        this.storeID = storeID;
        return this;
    }
}
