/*
 * One product row inside an order's details, holding its name, ID, model, rate, set quantity,
 * piece count, subtotal, images, set description and options. The two price getters remove spaces
 * and replace the "Rs." prefix with a currency unit the caller supplies. The other getters return
 * the fields exactly as deserialized.
 */
package android.wholesalebox.rest.model.order;

import android.wholesalebox.rest.model.product.OptionList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductODModel implements Serializable {

    @Expose
    @SerializedName("name")
    private String product_name;
    @Expose
    @SerializedName("id")
    private String product_id;
    @Expose
    @SerializedName("model")
    private String product_model;
    @Expose
    @SerializedName("price_per_piece")
    private String product_rate;
    @Expose
    @SerializedName("quantity")
    private String product_set;
    @Expose
    @SerializedName("total_pieces")
    private String pieces;
    @Expose
    @SerializedName("total")
    private String sub_total;
    @Expose
    @SerializedName("image")
    private String main_image;
    @Expose
    @SerializedName("set_description")
    private String setDescription;
    /**
     * The initial empty lists can be replaced by null if the JSON holds an explicit null; their
     * getters do not check for this.
     */
    @Expose
    @SerializedName("options")
    private List<OptionList> options = new ArrayList<OptionList>() ;
    @Expose
    @SerializedName("other_images")
    private List<String> otherImageURLList = new ArrayList<String>();

    public String getMainImageURL() {
        return main_image;
    }

    public List<OptionList> getOptions() {
        return options;
    }

    public List<String> getOtherImageURlList() {
        return otherImageURLList;
    }

    public String getProductID() {
        return product_id;
    }

    public String getProductModelNumber() {
        return product_model;
    }

    public String getProductName() {
        return product_name;
    }

    public String getProductRate(String rupeeUnit) {
        // Removes spaces before replacing "Rs.", so "Rs. 250" with "₹" gives "₹250", and spaces
        // inside rupeeUnit are kept. This is the reverse order of OrderSubDetails.getTotalAmount.
        // The rate must be non-null here because there is no null check.
        return product_rate.replace(" ", "").replace("Rs.", rupeeUnit) ;
    }

    public String getProductSet() {
        return product_set;
    }

    public String getSetDescription() {
        return setDescription;
    }

    public String getSubTotal(String rupeeUnit) {
        // Formats the subtotal the same way as getProductRate, and likewise needs sub_total to be
        // non-null.
        return sub_total.replace(" ", "").replace("Rs.", rupeeUnit) ;
    }

    public String getTotalPieces() {
        return pieces;
    }
}
