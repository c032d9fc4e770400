/*
 * Wraps a page of ticket results: the TicketData list, its count and a Pagination object. When a
 * part is absent, the getters return new empty objects instead of null. Those substitutes are not
 * stored, so changes to them are lost.
 */
package android.wholesalebox.rest.model.helpdesk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAllTicketData implements Serializable {

    @SerializedName("data_res")
    @Expose
    private ArrayList<TicketData> dataRes = null;
    @SerializedName("data_count")
    @Expose
    private int dataCount;
    @SerializedName("pagination")
    @Expose
    private Pagination pagination;

    public int getDataCount() {
        // Stays 0 when data_count is missing from the reply.
        return dataCount;
    }

    public ArrayList<TicketData> getDataRes() {
        return dataRes == null ? new ArrayList<>() : dataRes;
    }

    public Pagination getPagination() {
        return pagination == null ? new Pagination() : pagination;
    }
}
