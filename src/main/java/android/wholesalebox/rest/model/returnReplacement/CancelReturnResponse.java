package android.wholesalebox.rest.model.returnReplacement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to cancelReturn. Standalone: status is numeric here (callers compare it with 1), so this
 * cannot extend BaseResponse, whose status is a String.
 */
public class CancelReturnResponse {

    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * A missing status reads as 0.
     */
    public int getStatus() {
        return status == null ? 0 : status;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }
}
