package android.wholesalebox.rest.model.cart;

import android.wholesalebox.rest.model.BaseResponse;

/**
 * Reply to addCommentOnProduct. Only the common envelope (status, message) is read.
 */
public class AddCommentResponse extends BaseResponse {
}
