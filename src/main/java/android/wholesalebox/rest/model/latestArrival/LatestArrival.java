/*
 * Holds one latest-arrival item as Gson reads it: an image, a show-price flag and the price text.
 * Every getter turns null into "", so callers can use the values without null checks.
 */
package android.wholesalebox.rest.model.latestArrival;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LatestArrival implements Serializable {

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("is_show_price")
    @Expose
    private String is_show_price;

    @SerializedName("price")
    @Expose
    private String price;

    public String getImage() {
        return image == null ? "" : image;
    }

    public String getIsShowPrice() {
        return is_show_price == null ? "" : is_show_price;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    /**
     * A missing price gives "", as getPrice does. Strips "Rs." and "$" but keeps spaces, so
     * "Rs. 450" gives " 450".
     */
    public String getPriceWithoutUnit() {
        return getPrice().replace("Rs.","").replace("$","");
    }

    public String replaceRswithSymbol(String us, String currencySymbol) {
        // Works on the string passed in, not on price. It swaps "Rs." for the symbol and then
        // removes every space, so "Rs. 450" with "$" gives "$450". A null us throws
        // NullPointerException.
        return us.replace("Rs.",currencySymbol).replace(" ","");
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsShowPrice(String is_show_price) {
        this.is_show_price = is_show_price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
