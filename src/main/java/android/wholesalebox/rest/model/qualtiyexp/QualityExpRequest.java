package android.wholesalebox.rest.model.qualtiyexp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The type Quality expectations request.
 */
public class QualityExpRequest {
    /**
     * Every field stays null until its setter is called. Nothing is read from preferences here,
     * unlike the purchasing-preference requests.
     */
    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("access_token")
    private String access_token;

    /**
     * The version travels as a string, next to the quality expectations.
     */
    @Expose
    @SerializedName("version")
    private String version;

    /**
     * The expectations travel as a single string under "quality_expectations".
     */
    @Expose
    @SerializedName("quality_expectations")
    private String quality_expectations ;

    /**
     * Instantiates a new Quality expectations request.
     */
    public QualityExpRequest() {
    }

    /**
     * Gets access token.
     *
     * @return the access token
     */
    public String getAccess_token() {
        return access_token;
    }

    /**
     * Gets quality_expectations.
     *
     * @return the quality_expectations
     */
    public String getQuality_expectations() {
        return quality_expectations;
    }

    /**
     * Gets user id.
     *
     * @return the user id
     */
    public String getUser_id() {
        return user_id;
    }

    /**
     * Gets version.
     *
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets access token.
     *
     * @param access_token the access token
     */
    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Sets quality_expectations.
     *
     * @param quality_expectations the quality_expectations
     */
    public void setQuality_expectations(String quality_expectations) {
        this.quality_expectations = quality_expectations;
    }

    /**
     * Sets user id.
     *
     * @param user_id the user id
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Sets version.
     *
     * @param version the version
     */
    public void setVersion(String version) {
        this.version = version;
    }
}
