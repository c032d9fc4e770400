/*
 * Gson model holding a navigation link's name and url. Its getters never return null: an absent
 * value reads as an empty string. Its setters return this so calls can be chained.
 */
package android.wholesalebox.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddNavLinkModel {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
    private String url;

    public String getName() {
        // Substitutes an empty string for a missing name without storing it, so the field itself
        // stays null.
        return name == null ? "" : name;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public AddNavLinkModel setName(String name) {
        this.name = name;
        return this;
    }

    public AddNavLinkModel setUrl(String url) {
        this.url = url;
        return this;
    }
}
