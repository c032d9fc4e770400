/*
 * Holds a reply id and its single Attachment, parsed from JSON.
 */
package android.wholesalebox.rest.model.helpdesk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConverstaionReply implements Serializable {

    @SerializedName("reply_id")
    @Expose
    private Integer replyId;
    @SerializedName("attachment")
    @Expose
    private Attachment attachment;

    public Attachment getAttachment() {
        // A missing attachment yields a new empty Attachment on each call. It is not stored, so
        // changes to it are lost.
        return attachment == null ? new Attachment() : attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public Integer getReplyId() {
        // Integer rather than int, so this returns null when reply_id is absent.
        return replyId;
    }

    public void setReplyId(Integer replyId) {
        this.replyId = replyId;
    }

}
