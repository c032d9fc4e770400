/*
 * Result of number registration or login. Token and customer id are read from top-level fields
 * first, then from the nested CustomerData. The next_action string maps to booleans that say which
 * screen to open next. checkAndSaveNewCountry saves a changed country code and then rebuilds the
 * REST client.
 */
package android.wholesalebox.rest.model;

import android.content.Context;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.verification.CustomerData;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterNumberResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private CustomerData data;

    @SerializedName("popup_message")
    @Expose
    private String popup_message;

    @SerializedName("access_token")
    @Expose
    private String accessToken;

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("next_action")
    @Expose
    private String nextAction;

    @SerializedName("is_signup")
    @Expose
    private String isSignup;

    @SerializedName("web_url")
    @Expose
    private String web_url;

    @SerializedName("new_country")
    @Expose
    private String newCountry;

    /**
     * A non-empty top-level access_token wins. Otherwise the token comes from getData(), which
     * supplies a new CustomerData when data is absent.
     */
    public String getAccessToken() {
        if (!Utils.treatNullValue(accessToken).equals("")) {
            return accessToken;
        }
        return getData().getAccessToken();
    }

    /**
     * The order of precedence is user_id, then customer_id, then the nested data. For example,
     * user_id absent and customer_id "42" gives "42".
     */
    public String getCustomerId() {
        if (!Utils.treatNullValue(userId).equals("")) {
            return userId;
        }
        if (!Utils.treatNullValue(customerId).equals("")) {
            return customerId;
        }
        return getData().getCustomerId();
    }

    public CustomerData getData() {
        return (data == null) ? new CustomerData() : data;
    }

    public String getPopupMessage() {
        return Utils.treatNullValue(popup_message);
    }

    /**
     * Returns early when new_country is null, blank, or equal to the stored "country_code".
     * Otherwise it writes the preference, assigns Utils.countryCode in the same statement, and
     * only then calls App.setNewRestClient.
     */
    public void checkAndSaveNewCountry(Context context) {
        if (newCountry == null
                || newCountry.trim().equals("")
                || newCountry.equals(Utils.getSharedPreferenceStringData(context, "country_code"))) {
            return;
        }
        Utils.setSharedPreferenceStringDataImmediate(context, "country_code", Utils.countryCode = newCountry);
        App.setNewRestClient(context);
    }

    /**
     * Only the exact string "1" counts; null or any other value gives false.
     */
    public boolean isTrueCallerSignUp() {
        return "1".equals(isSignup);
    }

    /**
     * When web_url is absent, this stores a fixed fallback URL in the field, so later calls return
     * the same string.
     */
    public String getWeb_url() {
        if (web_url == null) {
            web_url = "http://shop.example";
        }
        return web_url;
    }

    /**
     * Case-insensitive match; a null next_action makes all three checks false.
     */
    public boolean shouldOpenChangePasswordScreen() {
        return "change_password".equalsIgnoreCase(nextAction);
    }

    public boolean shouldOpenProfilePage() {
        return "open_profile".equalsIgnoreCase(nextAction);
    }

    public boolean shouldOpenMainPage() {
        return "open_main".equalsIgnoreCase(nextAction);
    }
}
