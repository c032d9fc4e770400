/*
 * Request body for saving a template: credentials, the template's id, title and text, an app
 * version and a language code. Only language is filled in by the class, once, in the constructor,
 * from Utils.getLanguageCodeForAPI. Every other field stays null until its setter is called, and
 * nothing checks them before serialization. Language has no getter or setter, so a different
 * language needs a new request.
 */
package android.wholesalebox.rest.model.templates;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveTemplatesRequest {

    @SerializedName("language")
    @Expose
    private String language;

    /**
     * The Context is read only to derive the language code and is not kept in a field.
     */
    public SaveTemplatesRequest(Context context) {
        language = Utils.getLanguageCodeForAPI(context);
    }

    @SerializedName("access_token")
    @Expose
    private String access_token;

    /**
     * Field names are the snake_case JSON keys themselves, which is why the accessors carry
     * underscores.
     */
    @SerializedName("template_id")
    @Expose
    private String template_id;

    @SerializedName("template_text")
    @Expose
    private String template_text;

    @SerializedName("template_title")
    @Expose
    private String template_title;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    @SerializedName("version")
    @Expose
    private String version;

    public String getAccess_token() {
        return access_token;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public String getTemplate_text() {
        return template_text;
    }

    public String getTemplate_title() {
        return template_title;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVersion() {
        return version;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public void setTemplate_text(String template_text) {
        this.template_text = template_text;
    }

    public void setTemplate_title(String template_title) {
        this.template_title = template_title;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
