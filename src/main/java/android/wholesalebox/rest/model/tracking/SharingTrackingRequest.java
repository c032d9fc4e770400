/*
 * Batches Sharing records into one tracking payload under the "data" key. The user id and token
 * are read from shared preferences at construction. addSharing appends in call order, with no
 * duplicate check or size limit. getSharingData returns the live list rather than a copy.
 */
package android.wholesalebox.rest.model.tracking;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SharingTrackingRequest {

    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("access_token")
    private String access_token;

    @Expose
    @SerializedName("data")
    private ArrayList<Sharing> data;

    public SharingTrackingRequest(Context context) {
        user_id = Utils.getSharedPreferenceStringData(context, "customerID");
        access_token = Utils.getSharedPreferenceStringData(context, "token");

        data = new ArrayList<Sharing>();
    }

    public void addSharing(Sharing sharing) {
        data.add(sharing);
    }

    public ArrayList<Sharing> getSharingData() {
        return data;
    }
}
