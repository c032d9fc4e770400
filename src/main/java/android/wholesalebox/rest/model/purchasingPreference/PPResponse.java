/*
 * Wraps the purchasing-preference reply: the data object holding the category list, plus a
 * preference_text title, alongside the message inherited from BaseResponse.
 */
package android.wholesalebox.rest.model.purchasingPreference;

import android.wholesalebox.rest.model.BaseResponse;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PPResponse extends BaseResponse {
    @Expose
    @SerializedName(value = "data")
    private PPResponseData PPResponseData;

    @Expose
    @SerializedName(value = "preference_text")
    private String postRequirementTitleText;

    @Override
    public String getMessage() {
        return message;
    }

    public String getPostRequirementTitleText() {
        return Utils.treatNullValue(postRequirementTitleText);
    }

    /**
     * Returns a new empty PPResponseData when data was missing, so callers need no null check
     * here, though that object's category list is still null.
     */
    public PPResponseData getPurchasingPreferenceResponseData() {
        return PPResponseData == null ? new PPResponseData() : PPResponseData;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPurchasingPreferenceResponseData(PPResponseData PPResponseData) {
        this.PPResponseData = PPResponseData;
    }
}
