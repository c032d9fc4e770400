/*
 * Describes one selectable help-desk ticket type read from a group record: group_name becomes the
 * title, group_description the description and group_id the type id.
 */
package android.wholesalebox.rest.model.helpdesk;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TicketTypeData implements Serializable {

    @SerializedName("group_name")
    @Expose
    private String title;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("group_description")
    @Expose
    private String description;

    @SerializedName("group_id")
    @Expose
    private String ticketTypeId;

    public String getDescription() {
        return Utils.treatNullValue(description);
    }

    public String getTicketTypeId() {
        // Returned raw, unlike title and description, so it is null when group_id was missing.
        return ticketTypeId;
    }

    public String getTitle() {
        return Utils.treatNullValue(title);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTicketTypeId(String ticketTypeId) {
        this.ticketTypeId = ticketTypeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
