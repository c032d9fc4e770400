/*
 * Gson model for one sort option with key, value and selected fields, all kept as strings.
 */
package android.wholesalebox.rest.model.sort;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Option {

    @SerializedName("value")
    @Expose
    private String value;

    /**
     * selected is a string, not a boolean, so callers must compare its text rather than test it as
     * a flag.
     */
    @SerializedName("selected")
    @Expose
    private String selected;

    @SerializedName("key")
    @Expose
    private String key;

    public String getKey() {
        return key;
    }

    public String getSelected() {
        return selected;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setValue(String value) {
        this.value = value;
    }


}
