/*
 * Gson model that carries only the status string returned after posting a question.
 */
package android.wholesalebox.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AskAQuestionResponse {
    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus(){
        return status;
    }
}
