/*
 * Serializable Gson model of a layout's display settings: title, size, flags and status. Size and
 * flag values are kept as the strings that were sent. Every getter except getLayoutId and
 * getStatus returns "" in place of null, and getStatus leaves that to Utils.treatNullValue.
 */
package android.wholesalebox.rest.model.customerProfileResponse;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Layout implements Serializable {
    @SerializedName("is_show_layout_title")
    @Expose
    private String isShowLayoutTitle;

    @SerializedName("is_single_image")
    @Expose
    private String isSingleImage;

    @SerializedName("layout_height")
    @Expose
    private String layoutHeight;

    /**
     * Boxed Integer, so a missing layout_id stays null and getLayoutId can return null.
     */
    @SerializedName("layout_id")
    @Expose
    private Integer layoutId;

    @SerializedName("layout_title")
    @Expose
    private String layoutTitle;

    @SerializedName("layout_width")
    @Expose
    private String layoutWidth;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * The flag getters hand back the raw strings and parse nothing, leaving their meaning to the
     * caller.
     */
    public String getIsShowLayoutTitle() {
        return isShowLayoutTitle == null ? "" : isShowLayoutTitle;
    }

    public String getIsSingleImage() {
        return isSingleImage == null ? "" : isSingleImage;
    }

    public String getLayoutHeight() {
        return layoutHeight == null ? "" : layoutHeight;
    }

    public Integer getLayoutId() {
        return layoutId;
    }

    public String getLayoutTitle() {
        // Removes every "amp;", so "A &amp; B" becomes "A & B"; the result is written back to the
        // field.
        if (layoutTitle != null)
            layoutTitle = layoutTitle.replaceAll("amp;", "");
        // replaceAll takes a regular expression, but "amp;" holds no special characters, so it
        // matches literally wherever it appears in the text.
        return layoutTitle != null ? layoutTitle : "";
    }

    public String getLayoutWidth() {
        return layoutWidth == null ? "" : layoutWidth;
    }

    public String getStatus() {
        return Utils.treatNullValue(status);
    }

    public void setIsShowLayoutTitle(String isShowLayoutTitle) {
        this.isShowLayoutTitle = isShowLayoutTitle;
    }

    public void setIsSingleImage(String isSingleImage) {
        this.isSingleImage = isSingleImage;
    }

    public void setLayoutHeight(String layoutHeight) {
        this.layoutHeight = layoutHeight;
    }

    public void setLayoutId(Integer layoutId) {
        this.layoutId = layoutId;
    }

    public void setLayoutTitle(String layoutTitle) {
        this.layoutTitle = layoutTitle;
    }

    public void setLayoutWidth(String layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
