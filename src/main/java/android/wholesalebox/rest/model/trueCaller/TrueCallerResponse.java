/*
 * Gson model of a login response: status, messages, customer id, access token and the next screen
 * to open. String getters pass their field through Utils.treatNullValue. The three boolean helpers
 * test the raw fields against fixed literals, ignoring case. Because each literal is the receiver,
 * a null field yields false instead of throwing.
 */
package android.wholesalebox.rest.model.trueCaller;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrueCallerResponse {

    public String getAccessToken() {
        return Utils.treatNullValue(accessToken);
    }

    public String getCustomerId() {
        return Utils.treatNullValue(customerId);
    }

    public String getMessage() {
        return Utils.treatNullValue(message);
    }

    public String getNextAction() {
        return Utils.treatNullValue(nextAction);
    }

    public String getStatus() {
        return Utils.treatNullValue(status);
    }

    public String getStatusText() {
        return Utils.treatNullValue(statusText);
    }

    /**
     * Example: status "1" gives true, while "0" or a missing status gives false. It reads the raw
     * field, not getStatus.
     */
    public boolean isSuccess() {
        return "1".equalsIgnoreCase(status);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNextAction(String nextAction) {
        this.nextAction = nextAction;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /**
     * Checks next_action against a different literal than shouldOpenProfilePage, so at most one is
     * true. Any other value, or null, makes both false.
     */
    public boolean shouldOpenMainPage() {
        return "open_main".equalsIgnoreCase(nextAction);
    }

    public boolean shouldOpenProfilePage() {
        return "open_profile".equalsIgnoreCase(nextAction);
    }

    @SerializedName("access_token")
    @Expose
    private String accessToken;

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("next_action")
    @Expose
    private String nextAction;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("status_text")
    @Expose
    private String statusText;
}
