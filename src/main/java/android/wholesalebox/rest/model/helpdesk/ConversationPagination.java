/*
 * Carries paging details for a conversation listing: the current and next page as strings, and the
 * item count as an int that stays 0 when data_count is missing.
 */
package android.wholesalebox.rest.model.helpdesk;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConversationPagination implements Serializable {

    /**
     * Page markers are kept as the strings received; nothing here parses them as numbers.
     */
    @SerializedName("cur_page")
    @Expose
    private String curPage;
    @SerializedName("data_count")
    @Expose
    private int dataCount;
    @SerializedName("next_page")
    @Expose
    private String nextPage;

    public String getCurPage() {
        return Utils.treatNullValue(curPage);
    }

    public void setCurPage(String curPage) {
        this.curPage = curPage;
    }

    public int getDataCount() {
        // Returns the raw int, so 0 can mean an empty page or a missing key.
        return dataCount ;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public String getNextPage() {
        return Utils.treatNullValue(nextPage);
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }
}
