package android.wholesalebox.rest.model;

import android.wholesalebox.rest.model.sort.Option;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to getQualityExpOptions and updateQualityExpectations: the common envelope plus the
 * quality options (key, value, selected).
 */
public class GetQualityExpResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Option> data;

    /**
     * Never null; a missing list gives a new empty one that is not kept.
     */
    public List<Option> getData() {
        return data == null ? new ArrayList<Option>() : data;
    }
}
