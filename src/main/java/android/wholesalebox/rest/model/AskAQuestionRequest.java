/*
 * Request body for posting a product question. Most identifying fields are filled from shared
 * preferences at construction time, so the values sent are whatever was stored when the object was
 * created. The caller supplies only the question, email and product id.
 */
package android.wholesalebox.rest.model;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AskAQuestionRequest {
    @SerializedName("popup_question")
    @Expose
    private String question;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("product_id")
    @Expose
    private String product_id;

    @SerializedName("access_token")
    @Expose
    private String access_token;
    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("business_name")
    @Expose
    private String business_name;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("customer_name")
    @Expose
    private String customer_name;
    String language;

    public AskAQuestionRequest(final Context context, final String question, final String email, final String product_id) {
        this.question = question;
        this.email = email;
        this.product_id = product_id;

        // Each preference read happens once here; later changes to the stored token or profile are
        // not reflected in an existing instance.
        access_token = Utils.getSharedPreferenceStringData(context, "token");
        user_id = Utils.getSharedPreferenceStringData(context, "customerID");
        customer_name = Utils.getSharedPreferenceStringData(context, "name");
        business_name = Utils.getSharedPreferenceStringData(context, "businessName");
        mobile = Utils.getSharedPreferenceStringData(context, "phone");
        language = Utils.getLanguageCodeForAPI(context);
    }
}
