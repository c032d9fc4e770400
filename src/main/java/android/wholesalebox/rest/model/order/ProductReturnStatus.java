/*
 * Holds a product's return status message and button label, each read as "" when null.
 */
package android.wholesalebox.rest.model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductReturnStatus implements Serializable {
    @Expose
    @SerializedName("return_message")
    private String returnMessage;

    @Expose
    @SerializedName("button_text")
    private String buttonText;

    public String getButtonText() {
        return buttonText == null ? "" : buttonText ;
    }

    public String getReturnMessage() {
        return returnMessage == null ? "" : returnMessage;
    }
}
