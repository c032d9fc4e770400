/*
 * Groups the four notification rule blocks of a payload: near store, user inactivity and recently
 * viewed share the RecentlyViewed shape, while cart uses Cart with nested texts.
 */
package android.wholesalebox.rest.model.notificationModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {
    //----------------------------------------------------------------------------------------------
    @Expose
    @SerializedName("near_store")
    private RecentlyViewed nearStore;
    @Expose
    @SerializedName("user_inactivity")
    private RecentlyViewed user_inactivity;

    @Expose
    @SerializedName("recently_viewed")
    private RecentlyViewed recentlyViewed;

    @Expose
    @SerializedName("cart")
    private Cart cart;


    //----------------------------------------------------------------------------------------------

    public RecentlyViewed getNearStoreNotification() {
        // Only this getter swaps null for a new RecentlyViewed, whose counts read 0 and texts read
        // ""; the other three getters return their field as parsed and may give null.
        return nearStore == null ? new RecentlyViewed() : nearStore;
    }
    //----------------------------------------------------------------------------------------------

    public RecentlyViewed getUserInActivity() {
        return user_inactivity ;
    }
    //----------------------------------------------------------------------------------------------

    public RecentlyViewed getRecentlyViewed() {
        return recentlyViewed ;
    }
    //----------------------------------------------------------------------------------------------

    public Cart getCart() {
        return cart;
    }

}
