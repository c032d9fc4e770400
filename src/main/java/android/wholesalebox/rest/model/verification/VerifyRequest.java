/*
 * Carries the mobile number, otp and device id for a verification call as a plain bean. Nothing is
 * validated or defaulted, so any field that is never set stays null when sent.
 */
package android.wholesalebox.rest.model.verification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyRequest {
	
	@Expose
	@SerializedName("mobile")
	private String mobile;
	@Expose
	@SerializedName("otp")
	private String otp;
	@Expose
	@SerializedName("device_id")
	private String device_id;
	
	public String getDevice_id() {
		return device_id;
	}
	public String getMobile() {
		return mobile;
	}
	public String getOtp() {
		return otp;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setOtp(String otp) {
		this.otp = otp;
	}
}
