package android.wholesalebox.rest.model.templates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One short tag of a share template with the sample value shown in its preview, e.g. key
 * "{price}" and value "Rs. 499". Passed between screens as a Serializable extra ("dummytags").
 */
public class OptionKeyValueTemplate implements Serializable {

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("value")
    @Expose
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
