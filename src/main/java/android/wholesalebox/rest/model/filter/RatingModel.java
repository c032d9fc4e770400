package android.wholesalebox.rest.model.filter;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RatingModel implements Serializable {
    @Expose
    @SerializedName("key")
    private String key;
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("count")
    private int count;

    boolean isSelected = false;

    public int getCount() {
        return count;
    }

    public String getKey() {
        return Utils.treatNullValue(key);
    }

    public String getLabel() {
        return Utils.treatNullValue(label);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
