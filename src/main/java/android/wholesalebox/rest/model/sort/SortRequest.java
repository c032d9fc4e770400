/*
 * Gson request body for fetching sort options. It carries the access token, version, user id and a
 * language code, and the language code is fixed when the request is constructed.
 */
package android.wholesalebox.rest.model.sort;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SortRequest {


    @SerializedName("access_token")
    @Expose
    private String access_token;

    @SerializedName("version")
    @Expose
    private String version;

    @SerializedName("user_id")
    @Expose
    private String user_id;


    @SerializedName("language")
    @Expose
    private String language;

    /**
     * Language is read through Utils.getLanguageCodeForAPI once, here, and has no setter. A
     * request built before a language change therefore keeps the old code, so build a new one
     * instead of reusing it.
     */
    public SortRequest(Context context){
        this.language = Utils.getLanguageCodeForAPI(context);
    }
    public String getAccess_token() {
        return access_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVersion() {
        return version;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
