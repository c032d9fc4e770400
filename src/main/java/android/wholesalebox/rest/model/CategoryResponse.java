/*
 * Gson model for a category listing with data, status and status text. It does not extend
 * BaseResponse, so none of the null-to-empty getters or isSuccess apply, and getters return raw
 * values that may be null.
 */
package android.wholesalebox.rest.model;

import android.wholesalebox.rest.model.categories.CategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryResponse {
    @SerializedName("data")
    @Expose
    private CategoryData data;
    @SerializedName("status_text")
    @Expose
    private String statusText;
    @SerializedName("status")
    @Expose
    private String status;

    public CategoryData getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setData(CategoryData data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
