/*
 * Request for the customer feedback route built on BaseRequest. The caller sets the feedback text
 * through a chainable setter.
 */
package android.wholesalebox.rest.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerFeedbackRequest  extends BaseRequest {
    @Expose
    @SerializedName("feedback_text")
    private String feedBackText;

    /**
     * Session and profile fields come from BaseRequest; only feedback_text is added here and stays
     * null until set.
     */
    public CustomerFeedbackRequest(Context context) {
        super(context, "/index.php?route=restapi/restapi/customerFeedback/");
    }

    public CustomerFeedbackRequest setFeedBackText(String feedBackText) {
        this.feedBackText = feedBackText;
        return this;
    }
}
