/*
 * A single option name and value pair with a quantity and a selection flag, read by Gson from the
 * keys OptionName, OptionValue, quantity and is_selected, and Serializable.
 */
package android.wholesalebox.rest.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OptionSizeColorKeyValue implements Serializable {

    @SerializedName("OptionName")
    @Expose
    private String OptionName;
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("OptionValue")
    @Expose
    private String OptionValue;
    /**
     * Boxed so that a missing key stays null; is_selected() reads null as false.
     */
    @SerializedName("is_selected")
    @Expose
    private Boolean is_selected;

    public String getOptionName() {
        return OptionName;
    }

    public String getOptionValue() {
        return OptionValue;
    }

    public String getQuantity() {
        return quantity;
    }

    public boolean is_selected() {
        return is_selected == null ? false : is_selected;
    }

    /**
     * Takes a primitive, so after any call the stored flag is non-null and the getter returns it
     * directly.
     */
    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public void setOptionName(String optionName) {
        OptionName = optionName;
    }

    public void setOptionValue(String optionValue) {
        OptionValue = optionValue;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
