/*
 * Wraps a BaseResponse together with the parsed deep-link target, which is read from the JSON key
 * data.
 */
package android.wholesalebox.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeepLinkParseResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private DeepLinkURLParseData data;

    public DeepLinkURLParseData getData() {
        return data;
    }
}
