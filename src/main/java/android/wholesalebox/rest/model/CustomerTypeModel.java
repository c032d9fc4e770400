package android.wholesalebox.rest.model;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One business type the customer can pick (for example "Shopkeeper"). Stored as JSON in
 * CUSTOMER_TYPE_ARRAY_PREF; the built-in default list uses the same keys.
 */
public class CustomerTypeModel {

    @SerializedName("customer_type_id")
    @Expose
    private String choice_id;

    @SerializedName("type")
    @Expose
    private String choice_name;

    public String getChoice_id() {
        return Utils.treatNullValue(choice_id);
    }

    public String getChoice_name() {
        return Utils.treatNullValue(choice_name);
    }
}
