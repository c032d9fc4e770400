package android.wholesalebox.rest.model;

import android.wholesalebox.rest.model.sort.Option;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to getSortOptions: the common envelope plus the sort choices, carried under "data".
 */
public class GetSortOptionResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Option> options;

    /**
     * Never null; a missing list gives a new empty one that is not kept.
     */
    public List<Option> getOptions() {
        return options == null ? new ArrayList<Option>() : options;
    }
}
