/*
 * Builds the JSON body for the get_profile route. The constructor passes the route path to
 * SubBaseRequest and fills the access token and user id from shared preferences under the keys
 * token and customerID. The chained setters can then replace either value.
 */
package android.wholesalebox.rest.model.profile;

import android.content.Context;
import android.wholesalebox.rest.model.SubBaseRequest;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetProfileRequest extends SubBaseRequest {
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    @Expose
    @SerializedName("user_id")
    private String userID;

    public GetProfileRequest(Context context) {
        super(context, "/index.php?route=restapi/restapi/get_profile/");
        this.accessToken = Utils.getSharedPreferenceStringData(context, "token");
        userID = Utils.getSharedPreferenceStringData(context, "customerID");
    }

    /**
     * Returns this, so the setters can be chained right after the constructor.
     */
    public GetProfileRequest setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public GetProfileRequest setUserID(String userID) {
        this.userID = userID;
        return this;
    }
}
