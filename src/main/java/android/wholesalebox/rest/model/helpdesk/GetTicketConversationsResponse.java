/*
 * Top-level reply that carries a ticket's conversations as a list of Conversation, plus the
 * message and a success test on status 200.
 */
package android.wholesalebox.rest.model.helpdesk;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetTicketConversationsResponse implements Serializable {

    @SerializedName("statusCode")
    @Expose
    private int statusCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ArrayList<Conversation> data = null;

    public String getMessage() {
        return Utils.treatNullValue(message);
    }

    public ArrayList<Conversation> getData() {
        // A new empty list replaces a missing data array. It is not stored, so additions to it are
        // lost.
        return data == null ? new ArrayList<>() : data;
    }

    public boolean isSuccess() {
        // A reply without statusCode leaves 0 here and therefore reports failure.
        return statusCode == 200;
    }
}
