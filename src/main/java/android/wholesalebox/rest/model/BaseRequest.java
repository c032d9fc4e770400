/*
 * Common request body that many API requests extend. It takes a route for its superclass and
 * stamps the session token, user id, email, name, business name and customer type id from shared
 * preferences. It also sends a show_single flag derived from the store mode, and subclasses add
 * their own fields on top.
 */
package android.wholesalebox.rest.model;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseRequest extends SubBaseRequest{
    @Expose
    @SerializedName("access_token")
    public String access_token;
    @Expose
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("business_name")
    @Expose
    private String business_name;
    @SerializedName("customer_type_id")
    @Expose
    private String customer_type_id;
    @SerializedName("show_single")
    @Expose
    private String showSingle;

    /**
     * The route is handed straight to SubBaseRequest, and every preference value is captured once
     * here.
     */
    public BaseRequest(Context context, String route) {
        super(context, route);
        access_token = Utils.getSharedPreferenceStringData(context, "token");
        user_id = Utils.getSharedPreferenceStringData(context, "customerID");
        business_name = Utils.getSharedPreferenceStringData(context, "businessName");
        email = Utils.getSharedPreferenceStringData(context, "email");
        name = Utils.getSharedPreferenceStringData(context, "name");
        customer_type_id = Utils.getSharedPreferenceStringData(context, "CUSTOMER_TYPE_SHARED_PREF_ID");
        // Utils.isSingleStore returning true gives "1", otherwise "0"; setShowSingle can override
        // this after construction.
        showSingle = Utils.isSingleStore(context) ? "1" : "0";
    }

    /**
     * Overrides the preference-derived name; returns this so calls can be chained.
     */
    public BaseRequest setName(String name) {
        this.name = name;
        return this;
    }

    public BaseRequest setShowSingle(String showSingle) {
        this.showSingle = showSingle;
        return this;
    }
}
