package android.wholesalebox.rest.model.helpdesk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply to createHelpDeskCustomer: the help-desk envelope (statusCode, message) plus the id of the
 * help-desk customer. The caller also reads the id on failure, where a positive id means the
 * customer already existed.
 */
public class CreateCustomerResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Never null; a missing "data" gives a new empty Data whose id is 0.
     */
    public Data getData() {
        return data == null ? new Data() : data;
    }

    public static class Data implements Serializable {

        @SerializedName("customer_id")
        @Expose
        private int customerId;

        public int getCustomerId() {
            return customerId;
        }
    }
}
