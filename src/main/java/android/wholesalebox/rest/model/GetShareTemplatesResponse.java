/*
 * Holds a share-templates reply: template options, a list of short tags and key-value sample
 * entries, alongside status fields and a message. The three lists start empty, so they are
 * non-null unless parsing or a setter supplies null.
 */
package android.wholesalebox.rest.model;

import android.wholesalebox.rest.model.templates.Option;
import android.wholesalebox.rest.model.templates.OptionKeyValueTemplate;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetShareTemplatesResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("status_text")
    @Expose
    private String statusText;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<Option> data = new ArrayList<>();

    @SerializedName("short_tags")
    @Expose
    private ArrayList<String> shortTags = new ArrayList<>();

    @SerializedName("dummy_text")
    @Expose
    private ArrayList<OptionKeyValueTemplate> dummyTags = new ArrayList<>();

    public List<Option> getData() {
        return data;
    }

    public ArrayList<OptionKeyValueTemplate> getDummyTags() {
        return dummyTags;
    }

    /**
     * Only the message goes through Utils.treatNullValue; status and statusText are returned raw
     * and may be null.
     */
    public String getMessage() {
        return Utils.treatNullValue(message);
    }

    public ArrayList<String> getShortTags() {
        return shortTags;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    /**
     * The setters replace the list reference rather than copying it, so later changes made through
     * the caller's list also show here.
     */
    public void setData(List<Option> data) {
        this.data = data;
    }

    public void setDummyTags(ArrayList<OptionKeyValueTemplate> dummyTags) {
        this.dummyTags = dummyTags;
    }

    public void setShortTags(ArrayList<String> shortTags) {
        this.shortTags = shortTags;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

}
