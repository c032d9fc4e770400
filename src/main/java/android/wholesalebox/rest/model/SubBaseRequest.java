/*
 * Common fields of every request. It holds a RequestInfo with the path and attempt count, plus
 * language, country code, device and push ids, and app and device build info. The constructor
 * reads these from Utils and shared preferences once, so a later preference change does not alter
 * a request already built. increaseCount hands the retry decision to RequestInfo.
 */
package android.wholesalebox.rest.model;

import android.content.Context;
import android.os.Build;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubBaseRequest {

    @SerializedName("request_info")
    @Expose
    private RequestInfo requestInfo;

    /**
     * Sent as retry_count and set to 0 by the constructor. Attempts are counted in
     * RequestInfo.attemptedCount, not here.
     */
    @SerializedName("retry_count")
    @Expose
    private int count = 0;

    @SerializedName("language")
    @Expose
    private String language;

    /**
     * Protected, so subclasses can replace the value read from preferences.
     */
    @SerializedName("country_code")
    @Expose
    protected String countryCode;

    @SerializedName("device_id")
    @Expose
    private String device_id;

    /**
     * Package-private so UpdateProfileRequest.setGcmID can overwrite it.
     */
    @SerializedName("gcm_id")
    @Expose
    String gcm_id;

    @SerializedName("is_session_from_mswipe")
    @Expose
    private boolean is_session_from_mswipe;

    @SerializedName("version")
    @Expose
    private String version = "2";

    @SerializedName("app_version_code")
    @Expose
    private String current_version_code = "190";

    /**
     * Build values are read when the instance is created.
     */
    @SerializedName("device_model")
    @Expose
    private String deviceModel = Build.MODEL;

    @SerializedName("device_manufacturer")
    @Expose
    private String deviceManufacturer = Build.MANUFACTURER;

    @SerializedName("os_version")
    @Expose
    private String osVersion = "" + Build.VERSION.SDK_INT;

    public SubBaseRequest(Context context, String requestAPI) {
        this.requestInfo = new RequestInfo().setRequestedPath(requestAPI);
        this.count = 0;
        this.language = Utils.getLanguageCodeForAPI(context);
        this.countryCode = Utils.getSharedPreferenceStringData(context, "country_code");
        this.gcm_id = Utils.getGcmId(context);
        this.device_id = Utils.getDeviceId(context);
        this.is_session_from_mswipe = false;
    }

    /**
     * @param REQUEST_RETRY_COUNT maximum number of attempts
     * @return boolean - true if another attempt is allowed, else false
     */
    public boolean increaseCount(int REQUEST_RETRY_COUNT) {
        // When requestInfo is null this returns true without counting.
        return (requestInfo == null || requestInfo.increaseCount(REQUEST_RETRY_COUNT));
    }
}
