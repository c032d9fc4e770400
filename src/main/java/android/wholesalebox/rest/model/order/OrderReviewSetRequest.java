/*
 * Request body for saving a review of one ordered product, holding the order product ID, the
 * earlier review text and the new review text. The endpoint URL and the common request data come
 * from the caller through BaseRequest's constructor.
 */
package android.wholesalebox.rest.model.order;

import android.content.Context;
import android.wholesalebox.rest.model.BaseRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderReviewSetRequest extends BaseRequest {
    @Expose
    @SerializedName("previous_review")
    private String previousReview;

    @Expose
    @SerializedName("order_product_id")
    private String orderProductId;

    @Expose
    @SerializedName("review")
    private String review;

    /**
     * Callers choose the endpoint; the three review fields stay null until their setters are
     * called.
     */
    public OrderReviewSetRequest(Context contxt, String url) {
        super(contxt, url);
    }

    public void setOrderProductId(String orderProductId) {
        this.orderProductId = orderProductId;
    }

    public void setPreviousReview(String previousReview) {
        this.previousReview = previousReview;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
