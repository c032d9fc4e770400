/*
 * Holds one page entry read from JSON, with id, name and access_token mapped to the three fields;
 * there are only getters, so the values come solely from parsing.
 */
package android.wholesalebox.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookPageModel {

    @Expose
    @SerializedName("id")
    private String pageID;

    @Expose
    @SerializedName("name")
    private String pageName;

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPageID() {
        return pageID;
    }

    public String getPageName() {
        return pageName;
    }
}
