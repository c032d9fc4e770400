/*
 * Request body that carries one pin code under the "pincode" key; setPinCode returns this so the
 * request can be built in one chained expression.
 */
package android.wholesalebox.rest.model.pinCodeModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Request {

    @SerializedName("pincode")
    @Expose
    private String pincode;

    public Request setPinCode(String pinCode){
        this.pincode = pinCode;
        return this;
    }
}
