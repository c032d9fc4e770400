/*
 * Models one help-desk ticket as Gson reads it, including its attachments, its conversation
 * entries and a conversation paging block. Most string getters route their field through
 * Utils.treatNullValue, and the list and pagination getters substitute new empty objects when the
 * field is missing. Gson fills every field, and afterwards only two of them can be changed.
 */
package android.wholesalebox.rest.model.helpdesk;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TicketData implements Serializable {

	@SerializedName("unread_reply")
	@Expose
	private String unreadReply;

	@SerializedName("type")
	@Expose
	private String type;

	@SerializedName("assigned_to")
	@Expose
	private String assignedTo;

	@SerializedName("group_id")
	@Expose
	private String groupId;

	@SerializedName("agent_id")
	@Expose
	private String agentId;

	@SerializedName("ticket_creater")
	@Expose
    private String ticketCreater;

	@SerializedName("status")
	@Expose
	private String status;

	@SerializedName("updated_at")
	@Expose
	private String updatedAt;

	@SerializedName("ticket_id")
	@Expose
	private String ticketId;

	@SerializedName("customer_id")
	@Expose
	private String customerId;

	@SerializedName("attachment")
	@Expose
	ArrayList<Attachment> attachmentList;

	@SerializedName("priority")
	@Expose
	private String priority;

	@SerializedName("source_id")
	@Expose
	private String sourceId;

	@SerializedName("description")
	@Expose
	private String description;

	@SerializedName("email_number")
	@Expose
	private String emailNumber;

	@SerializedName("subject")
	@Expose
	private String subject;

	@SerializedName("conversation_pagination")
	@Expose
	private ConversationPagination conversationPagination;

	@SerializedName("created_at")
	@Expose
	private String createdAt;

	@SerializedName("return_no")
	@Expose
    private String returnNo;

	@SerializedName("order_no")
	@Expose
    private String orderNo;

    @SerializedName("customer_name")
    @Expose
	private String customerName;

    @SerializedName("conversation")
    @Expose
	ArrayList<Conversation> conversationsList;

    public String getAgentId() {
        return Utils.treatNullValue(agentId);
    }

    public String getAssignedTo() {
        // Returns the raw field, unlike most getters here, so callers must handle null.
        // getCreatedAt, getCustomerName, getPriority, getStatus and getUpdatedAt behave the same
        // way.
        return assignedTo;
    }

    public ArrayList<Attachment> getAttachmentList() {
        // A missing list gives a new empty list on every call, and it is not stored back, so items
        // added to it are lost. getConversationsList and getConversationPagination work the same
        // way.
        return attachmentList == null ? new ArrayList<>() : attachmentList;
    }

    public ConversationPagination getConversationPagination() {
        return conversationPagination == null ? new ConversationPagination() : conversationPagination;
    }

    public ArrayList<Conversation> getConversationsList() {
        return conversationsList == null ? new ArrayList<>() : conversationsList;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCustomerId() {
        return Utils.treatNullValue(customerId);
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDescription() {
        return Utils.treatNullValue(description);
    }

    public String getEmailNumber() {
        return Utils.treatNullValue(emailNumber);
    }

    public String getGroupId() {
        return Utils.treatNullValue(groupId);
    }

    public String getOrderNo() {
        return Utils.treatNullValue(orderNo);
    }

    public String getPriority() {
        return priority;
    }

    public String getReturnNo() {
        return Utils.treatNullValue(returnNo);
    }

    public String getSourceId() {
        return Utils.treatNullValue(sourceId);
    }

    public String getStatus() {
        return status;
    }

    public String getSubject() {
        return Utils.treatNullValue(subject);
    }

    public String getTicketCreater() {
        return Utils.treatNullValue(ticketCreater);
    }

    public String getTicketId() {
        return Utils.treatNullValue(ticketId);
    }

    public String getType() {
        return Utils.treatNullValue(type);
    }

    public String getUnreadReply() {
        return Utils.treatNullValue(unreadReply);
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setTicketCreater(String ticketCreater) {
        // ticketCreater and unreadReply are the only fields with setters, so they alone can be
        // changed after parsing.
        this.ticketCreater = ticketCreater;
    }

    public void setUnreadReply(String unreadReply) {
        this.unreadReply = unreadReply;
    }
}
