/*
 * Describes one file attached to a helpdesk conversation, filled by Gson from its JSON keys. Most
 * getters pass their field through Utils.treatNullValue, while getAttachment_url and getFileName
 * turn null into "" themselves.
 */
package android.wholesalebox.rest.model.helpdesk;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Must stay Serializable, because Conversation is Serializable and holds a list of these objects.
 */
public class Attachment implements Serializable {

    @SerializedName("attachment_id")
    @Expose
    private String attachmentId;
    @SerializedName("attachment_name")
    @Expose
    private String attachmentName;
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("attachment_url")
    @Expose
    private String attachment_url;

    public String getAttachmentId() {
        return Utils.treatNullValue(attachmentId);
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getAttachmentName() {
        return Utils.treatNullValue(attachmentName);
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getPath() {
        return Utils.treatNullValue(path);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return Utils.treatNullValue(size);
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getType() {
        return Utils.treatNullValue(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Checks for null directly, so a missing attachment_url always reads as "".
     */
    public String getAttachment_url() {
        return attachment_url == null ? "" : attachment_url;
    }

    public void setAttachment_url(String attachment_url) {
        this.attachment_url = attachment_url;
    }

    public String getFileName() {
        // Same direct null check as getAttachment_url: a missing file_name reads as "".
        return fileName == null ? "" : fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Declared after the methods that use it, which Java allows; it is still filled from the
     * file_name key.
     */
    @SerializedName("file_name")
    @Expose
    private String fileName;

}
