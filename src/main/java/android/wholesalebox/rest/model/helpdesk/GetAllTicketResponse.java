/*
 * Top-level reply for the ticket list: status, message and a GetAllTicketData payload. isSuccess
 * is true only for status 200.
 */
package android.wholesalebox.rest.model.helpdesk;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllTicketResponse {

    @SerializedName("statusCode")
    @Expose
    private int statusCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private GetAllTicketData data;

    public String getMessage() {
        return Utils.treatNullValue(message);
    }

    public String getStausCode() {
        // Builds the text by concatenation before passing it to Utils.treatNullValue. For example,
        // 404 gives "404", and a missing status gives "0".
        return Utils.treatNullValue(statusCode + "");
    }

    public GetAllTicketData getData() {
        // A new GetAllTicketData is returned when data is absent; its own getters then give an
        // empty list and a new Pagination.
        return data == null ? new GetAllTicketData() : data;
    }

    public boolean isSuccess() {
        return statusCode == 200;
    }
}
