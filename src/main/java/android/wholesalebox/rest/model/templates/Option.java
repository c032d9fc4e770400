/*
 * Gson-mapped model of one template entry, where each field is bound to a snake_case JSON key by
 * @SerializedName and marked @Expose. @Expose only matters when Gson is built to skip fields
 * without it. The getters and setters only read and write the field, with no checks or defaults.
 * So a key missing from the JSON leaves its getter returning null. Status and the admin-default
 * flag are kept as raw strings.
 */
package android.wholesalebox.rest.model.templates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Option {

    /**
     * Kept as a String, not a boolean, so any reading of it as a flag is left to callers.
     */
    @SerializedName("is_admin_default")
    @Expose
    private String is_admin_default;

    public String getIs_admin_default() {
        return is_admin_default;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplatePreviewTxt() {
        return templatePreviewTxt;
    }

    public String getTemplateStatus() {
        return templateStatus;
    }

    public String getTemplateText() {
        return templateText;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setIs_admin_default(String is_admin_default) {
        this.is_admin_default = is_admin_default;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplatePreviewTxt(String templatePreviewTxt) {
        this.templatePreviewTxt = templatePreviewTxt;
    }

    public void setTemplateStatus(String templateStatus) {
        this.templateStatus = templateStatus;
    }

    public void setTemplateText(String templateText) {
        this.templateText = templateText;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    @SerializedName("template_id")
    @Expose
    private String templateId;

    /**
     * The Java name differs from the JSON key "template_preview", so mapping depends on this
     * annotation, not on the field name.
     */
    @SerializedName("template_preview")
    @Expose
    private String templatePreviewTxt;

    @SerializedName("template_status")
    @Expose
    private String templateStatus;

    @SerializedName("template_text")
    @Expose
    private String templateText;

    @SerializedName("template_title")
    @Expose
    private String templateTitle;

}
