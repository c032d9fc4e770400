/*
 * Builds the body that reports a push notification back to the server. The constructor hands the
 * context and endpoint path to BaseRequest, and the setters fill the campaign and notification
 * identifiers that Gson sends under their @SerializedName keys.
 */
package android.wholesalebox.rest.model.gcm;

import android.content.Context;
import android.wholesalebox.rest.model.BaseRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GcmConfirmationRequest extends BaseRequest {

    @SerializedName("campaign_event_no")
    @Expose
    private String campaignEventNumber;

    @SerializedName("campaign_id")
    @Expose
    private String campaignID;

    @SerializedName("notification_id")
    @Expose
    private String notification_id;

    /**
     * Defaults to "1" and has no setter, so every request built here reports read status "1".
     */
    @SerializedName("read_status")
    @Expose
    private String read_status = "1";

    public GcmConfirmationRequest(Context context) {
        super(context, "/crmapi/campaigns/pushNotificationTracking/");
    }

    public GcmConfirmationRequest setCampaignEventNumber(String campaignEventNumber) {
        this.campaignEventNumber = campaignEventNumber;
        return this;
    }

    public GcmConfirmationRequest setCampaignID(String campaignID) {
        this.campaignID = campaignID;
        return this;
    }

    /**
     * Returns void, unlike the two setters above, so it must be called as its own statement after
     * any chain.
     */
    public void setNotificationID(String notificationID) {
        this.notification_id = notificationID;
    }
}
