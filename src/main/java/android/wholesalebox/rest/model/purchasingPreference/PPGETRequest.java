/*
 * Builds the request body for reading purchasing preferences, carrying only the user id and access
 * token, both read from shared preferences under the keys customerID and token when constructed.
 */
package android.wholesalebox.rest.model.purchasingPreference;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PPGETRequest {

    @Expose
    @SerializedName("access_token")
    private String access_token;

    @Expose
    @SerializedName("user_id")
    private String user_id;

    public PPGETRequest(Context context){
      this.user_id =  Utils.getSharedPreferenceStringData(context, "customerID");
      this.access_token =  Utils.getSharedPreferenceStringData(context, "token");

    }

}
