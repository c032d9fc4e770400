package android.wholesalebox.rest.model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply to getCreditNote: the customer's credit notes. Standalone: status is numeric here
 * (callers compare it with 1), so this cannot extend BaseResponse, whose status is a String.
 */
public class CreditNoteData {

    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private ArrayList<CreditNote> data;

    /**
     * A missing status reads as 0.
     */
    public int getStatus() {
        return status == null ? 0 : status;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    /**
     * May be null; the caller checks for null before using the list.
     */
    public ArrayList<CreditNote> getData() {
        return data;
    }
}
