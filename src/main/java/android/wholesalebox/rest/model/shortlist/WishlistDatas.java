/*
 * Gson model holding one wishlist_count integer; the boxed type leaves it null when the key is
 * missing.
 */
package android.wholesalebox.rest.model.shortlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WishlistDatas {

    @SerializedName("wishlist_count")
    @Expose
    private Integer wishListCount;

    public Integer getWishListCount() {
        return wishListCount;
    }

    public void setWishListCount(Integer wishListCount) {
        this.wishListCount = wishListCount;
    }
}
