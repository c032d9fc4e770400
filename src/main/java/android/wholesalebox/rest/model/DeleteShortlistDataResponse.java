package android.wholesalebox.rest.model;

import android.wholesalebox.rest.model.shortlist.WishlistDatas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to deleteShortListData: the common envelope plus the new wishlist count.
 */
public class DeleteShortlistDataResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private WishlistDatas data;

    /**
     * Never null; a missing "data" gives a new empty object whose count is null.
     */
    public WishlistDatas getData() {
        return data == null ? new WishlistDatas() : data;
    }
}
