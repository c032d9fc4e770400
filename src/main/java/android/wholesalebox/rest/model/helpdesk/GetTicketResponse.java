/*
 * Top-level reply for a single ticket: it wraps one TicketData with the status and message.
 */
package android.wholesalebox.rest.model.helpdesk;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetTicketResponse implements Serializable {

    @SerializedName("statusCode")
    @Expose
    private int statusCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private TicketData data;

    public String getMessage() {
        return Utils.treatNullValue(message);
    }

    public TicketData getData() {
        // Creates a new TicketData on each call when data is absent; nothing is cached.
        return data == null ? new TicketData() : data;
    }

    public boolean isSuccess() {
        // Only status 200 counts as success; a missing code leaves 0.
        return statusCode == 200;
    }

}
