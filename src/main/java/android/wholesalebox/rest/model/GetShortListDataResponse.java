/*
 * Holds one page of shortlist results with paging data: total and current page, total records, and
 * previous and next page strings around a ShortListData body. Getters return the parsed values,
 * except that data and status are guarded against absence.
 */
package android.wholesalebox.rest.model;

import android.wholesalebox.rest.model.shortlist.ShortListData;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetShortListDataResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("status_text")
    @Expose
    private String statusText;

    /**
     * These boxed Integers stay null when their key is absent, and unboxing such a value into an
     * int throws NullPointerException.
     */
    @SerializedName("total_page")
    @Expose
    private Integer totalPage;

    @SerializedName("current_page")
    @Expose
    private Integer currentPage;

    @SerializedName("total_records")
    @Expose
    private Integer totalRecords;

    @SerializedName("previous_page")
    @Expose
    private String previousPage;

    @SerializedName("next_page")
    @Expose
    private String nextPage;

    @SerializedName("data")
    @Expose
    private ShortListData data;

    public Integer getCurrentPage() {
        return currentPage;
    }

    /**
     * Builds a new empty ShortListData on each call without storing it, so changes made to that
     * object are not kept by this response.
     */
    public ShortListData getData() {
        return data == null ? new ShortListData() : data;
    }

    public String getNextPage() {
        return nextPage;
    }

    public String getPreviousPage() {
        return previousPage;
    }

    /**
     * Status goes through Utils.treatNullValue, while statusText is returned raw and may be null.
     */
    public String getStatus() {
        return Utils.treatNullValue(status);
    }

    public String getStatusText() {
        return statusText;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setData(ShortListData data) {
        this.data = data;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public void setPreviousPage(String previousPage) {
        this.previousPage = previousPage;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }

}
