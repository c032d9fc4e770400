package android.wholesalebox.rest.model.order;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderTotalsModel implements Serializable {
    @SerializedName("label")
    @Expose
    private String label;

    @SerializedName("value")
    @Expose
    private String value;

    public String getLabel() {
        return Utils.treatNullValue(label);
    }

    /**
     * "Rs." in the value is shown as the given currency symbol.
     */
    public String getValue(String symbol) {
        return Utils.treatNullValue(value).replace("Rs. ", symbol).replace("Rs.", symbol);
    }
}
