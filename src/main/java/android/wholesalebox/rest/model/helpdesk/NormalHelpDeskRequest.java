/*
 * Builds the request body shared by the help-desk calls. The constructor fills identity values
 * from stored preferences plus fixed literals, and callers then set page, ticket, status and
 * notification fields before Gson serializes it under the keys given by @SerializedName. Under
 * Gson's default settings null fields are left out of the JSON, so optional values never set
 * simply do not appear.
 */
package android.wholesalebox.rest.model.helpdesk;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NormalHelpDeskRequest implements Serializable {

    @SerializedName("app_version_code")
    @Expose
    private String current_version_code;

    @SerializedName("customer_access_token")
    @Expose
    public String access_token;

    @SerializedName("user_id")
    @Expose
    public String user_id;

    @SerializedName("customer_id")
    @Expose
    private String heldDeskId;

    @SerializedName("wsb_id")
    @Expose
    public String wsbId;

    @SerializedName("source_id")
    @Expose
    private String sourceId;

    @SerializedName("ticket_status")
    @Expose
    private String ticketStatus;

    @SerializedName("notify_customer")
    @Expose
    private String notifyCustomer;

    @SerializedName("page")
    @Expose
    private String page;

    @SerializedName("ticket_id")
    @Expose
    private String ticketId;

    @SerializedName("status")
    @Expose
    private String status;

    public NormalHelpDeskRequest(Context context) {

        // Each value is read through Utils.getSharedPreferenceStringData under the given key, so
        // the context must be usable when the request is built.
        access_token = Utils.getSharedPreferenceStringData(context, "token");

        user_id = Utils.getSharedPreferenceStringData(context, "customerID");

        heldDeskId = Utils.getSharedPreferenceStringData(context, "PREF_HELP_DESK_ID");

        sourceId = "5";
        // wsbId copies user_id once here, so reassigning the public user_id field later does not
        // change it.
        wsbId = user_id;
        notifyCustomer = "1";

        // Fixed literal, sent as app_version_code whatever build is installed.
        current_version_code = "190";
    }

    public String getHeldDeskId() {
        return heldDeskId;
    }

    public String getNotifyCustomer() {
        return notifyCustomer;
    }

    public String getPage() {
        return page;
    }

    public String getSourceId() {
        // Reassigns the field before returning, so this always yields "5" whatever the field held.
        sourceId = "5";
        return sourceId;
    }

    public String getStatus() {
        return status;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setHeldDeskId(String heldDeskId) {
        this.heldDeskId = heldDeskId;
    }

    public void setNotifyCustomer(String notifyCustomer) {
        this.notifyCustomer = notifyCustomer;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }
}
