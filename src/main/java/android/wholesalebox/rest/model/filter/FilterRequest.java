/*
 * Request body for fetching filters, which Gson writes under the snake_case keys shown. The
 * constructor fills language from the Context through Utils.getLanguageCodeForAPI. Every other
 * field stays null unless a setter assigns it.
 */
package android.wholesalebox.rest.model.filter;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterRequest {

	@Expose
    @SerializedName("access_token")
	private String access_token;
	@Expose
    @SerializedName("version")
	private String version;
	@Expose
    @SerializedName("category_id")
	private String category_id;
	@Expose
    @SerializedName("user_id")
	private String user_id;
    @Expose
    @SerializedName("app_version_code")
    private String app_version_code;
    /**
     * Stored as the string "1" or "0", taken from the boolean passed to setShow_single.
     */
    @Expose
    @SerializedName("show_single")
    private String show_single;
    /**
     * Can only be written through setWithMargin and has no getter. Language likewise has no
     * getter.
     */
    @Expose
    @SerializedName("with_margin")
    private String with_margin;
    @Expose
    @SerializedName("language")
    private String language;


    /**
     * Uses the Context only to resolve the language code.
     */
    public FilterRequest(Context context){
        language = Utils.getLanguageCodeForAPI(context);
    }

	public String getAccess_token() {
		return access_token;
	}

	public String getApp_version_code() {
		return app_version_code;
	}

	public String getCategory_id() {
		return category_id;
	}

    public String getShow_single() {
        return show_single;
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

	public void setApp_version_code(String app_version_code) {
		this.app_version_code = app_version_code;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

    public void setShow_single (boolean showSingle) {
        this.show_single = showSingle? "1" : "0";
    }

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setVersion(String version) {
		this.version = version;
	}

    public void setWithMargin(String withMargin) {
        this.with_margin = withMargin;
    }
}
