/*
 * Models one message in a helpdesk ticket thread, parsed from JSON together with its list of
 * Attachment objects. ticketDataJson and isExpanded carry no @SerializedName or @Expose
 * annotations. A Gson built to require @Expose therefore skips them, and they change only through
 * their setters. Getters pass strings through Utils.treatNullValue and replace a missing
 * attachment list with an empty one.
 */
package android.wholesalebox.rest.model.helpdesk;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable; this only works because Attachment, the element type of the list field, is
 * Serializable too.
 */
public class Conversation implements Serializable {

    @SerializedName("conversation_id")
    @Expose
    private String conversationId;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("ticket_id")
    @Expose
    private String ticketId;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("agent_id")
    @Expose
    private String agentId;
    @SerializedName("agent_name")
    @Expose
    private String agentName;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("email_number")
    @Expose
    private String emailNumber;
    /**
     * Stays null when the attachment key is absent; getAttachment hides that from callers.
     */
    @SerializedName("attachment")
    @Expose
    private ArrayList<Attachment> attachment = null;

    /**
     * Has no Gson annotations, so it is filled by setTicketDataJson rather than taken from the
     * conversation JSON under a mapped key.
     */
    private String ticketDataJson;

    /**
     * Has no Gson annotations and starts false; only setExpanded changes it.
     */
    private boolean isExpanded;

    public String getConversationId() {
        return Utils.treatNullValue(conversationId);
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getCustomerId() {
        return Utils.treatNullValue(customerId);
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getTicketId() {
        return Utils.treatNullValue(ticketId);
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getCustomerName() {
        return Utils.treatNullValue(customerName);
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getAgentId() {
        return Utils.treatNullValue(agentId);
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAgentName() {
        return Utils.treatNullValue(agentName);
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getBody() {
        return Utils.treatNullValue(body);
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreatedAt() {
        return Utils.treatNullValue(createdAt);
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getEmailNumber() {
        return Utils.treatNullValue(emailNumber);
    }

    public void setEmailNumber(String emailNumber) {
        this.emailNumber = emailNumber;
    }

    public ArrayList<Attachment> getAttachment() {
        // Returns a new empty list when none was parsed. That list is not stored, so items added
        // to it are lost; use setAttachment to keep a list.
        return attachment == null ? new ArrayList<>() : attachment;
    }

    public void setAttachment(ArrayList<Attachment> attachment) {
        this.attachment = attachment;
    }

    /********************************************** EXTRA *********************************************************************/

    public String getTicketDataJson() {
        return Utils.treatNullValue(ticketDataJson);
    }

    public void setTicketDataJson(String ticketDataJson) {
        this.ticketDataJson = ticketDataJson;
    }

    /**
     * Returns the flag kept by setExpanded, false until it is set.
     */
    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
