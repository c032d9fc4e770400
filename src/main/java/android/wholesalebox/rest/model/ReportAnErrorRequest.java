/*
 * Error report request sent to the reportAllErrors route, carrying the failing method URL, an
 * error string and extra info.
 */
package android.wholesalebox.rest.model;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportAnErrorRequest extends BaseRequest {

    @SerializedName("method_url")
    @Expose
    private String method_url;

    @SerializedName("error_string")
    @Expose
    private String error_string;

    @SerializedName("extra_info")
    @Expose
    private String extra_info;

    /**
     * In developer mode method_url starts with "Staging ", which setMethodURL then appends to.
     */
    public ReportAnErrorRequest(Context context) {
        super(context, "/index.php?route=restapi/error/reportAllErrors/");
        if (Utils.isInDeveloperMode(context)) {
            method_url = "Staging ";
        }
    }

    /**
     * Appends instead of replacing. In developer mode setMethodURL("/cart") gives "Staging /cart",
     * otherwise "/cart". A second call appends again.
     */
    public void setMethodURL(String methodURL) {
        this.method_url = (this.method_url == null ? "" : this.method_url) + methodURL;
    }

    public void setError_string(String error_string) {
        this.error_string = error_string;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }
}
