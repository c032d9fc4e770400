/*
 * Builds a profile request body: user, business, contact, address, help-desk, device and referral
 * fields, plus UTM info and an access token. The constructor fills the language from the context
 * and sets a fixed app version code. Callers set the rest through the setters before Gson
 * serializes the object under the annotated key names, and any field a caller never sets stays
 * null.
 */
package android.wholesalebox.rest.model.verification;

import android.content.Context;
import android.wholesalebox.ui.referral.UtmInfo;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileRequest {
	@Expose
	@SerializedName("user_id")
	private String user_id;
	@Expose
	@SerializedName("business_name")
	private String business_name;
	@Expose
	@SerializedName("password")
	private String password;
	@Expose
	@SerializedName("customer_type_id")
	private String customer_type_id;
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("email")
	private String email;
	@Expose
	@SerializedName("mobile")
	private String mobile;
	@Expose
	@SerializedName("zone_id")
	private String zoneID;
	@Expose
	@SerializedName("country_id")
	private String countryID;
	@Expose
	@SerializedName("address")
	private String address;
	@Expose
	@SerializedName("address_2")
	private String address_2;
	@Expose
	@SerializedName("city")
	private String city;
	/**
	 * Sent under the key pin_code, while CustomerProfileData reads the same value back from the
	 * key pincode.
	 */
	@Expose
	@SerializedName("pin_code")
	private String pinCode;
	@Expose
	@SerializedName("helpdesk_id")
	private String helpDeskId;
	@Expose
	@SerializedName("language")
	private String language;
	@Expose
	@SerializedName("version")
	private String version;
	@Expose
	@SerializedName("app_version_code")
	private String app_version_code;
	@Expose
	@SerializedName("show_single")
	private String show_single;
	@Expose
	@SerializedName("device_id")
	private String device_id;
	@Expose
	@SerializedName("gcm_id")
	private String gcm_id;
	@Expose
	@SerializedName("lead_mobile")
	private String leadMobile;
	
	@Expose
	@SerializedName("utm_info")
	private UtmInfo utmInfo;
	
	@Expose
	@SerializedName("access_token")
	private String access_token;
	
	@Expose
	@SerializedName("gst_number")
	private String gstNumber;
	
	@Expose
	@SerializedName("referral_code")
	private String referralCode;
	

	/**
	 * Needs a Context only to read the API language code through Utils.getLanguageCodeForAPI. The
	 * app_version_code is the fixed string "190" for every instance, so it changes only if this
	 * line changes.
	 */
	public ProfileRequest(Context context) {
		language = Utils.getLanguageCodeForAPI(context);
		app_version_code = "190";
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getAddress_2() {
		return address_2;
	}

	public String getBusiness_name() {
		return business_name;
	}

	public String getCustomer_type_id() {
		return customer_type_id;
	}

	public String getEmail() {
		return email;
	}

	public String getGcm_id() {
		return gcm_id;
	}

	public String getHelpDeskId() {
		return helpDeskId;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public String getShow_single() {
		return show_single;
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

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddress_2(String address_2) {
		this.address_2 = address_2;
	}

	public void setBusiness_name(String business_name) {
		this.business_name = business_name;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountryID(String countryID) {
		this.countryID = countryID;
	}

	/**
	 * Writes customer_type_id, whereas the profile reply reports the type under the separate key
	 * customer_type.
	 */
	public void setCustomerTypeID(String customer_type_id) {
		this.customer_type_id = customer_type_id;
	}

	public void setDeviceID(String device_id) {
		this.device_id = device_id;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * When Utils.isLoggedInFromCRM reports true, the given id is ignored and gcm_id keeps its
	 * earlier value, which is null if it was never set; otherwise the id is stored. The Context is
	 * needed only for that check.
	 */
	public void setGcm_id(Context ctx, String gcm_id) {
		if (!Utils.isLoggedInFromCRM(ctx)) {
			this.gcm_id = gcm_id;
		}
	}

	/**
	 * The only setter that returns this, so it can be chained, as in new
	 * ProfileRequest(ctx).setGstNumber(value); every other setter returns void.
	 */
	public ProfileRequest setGstNumber(String gstNumber) {
		this.gstNumber = gstNumber;
		return this;
	}

	public void setHelpDeskId(String helpDeskId) {
		this.helpDeskId = helpDeskId;
	}

	public void setLeadMobile(String leadMobile) {
		this.leadMobile = leadMobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public void setReferralCode(String referralCode) {
		this.referralCode = referralCode;
	}

	public void setShow_single(String show_single) {
		this.show_single = show_single;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUtmInfo(UtmInfo utmInfo) {
		this.utmInfo = utmInfo;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setZoneID(String zoneID) {
		this.zoneID = zoneID;
	}

}
