/*
 * Maps a categories reply that carries a status, a status text, a MoreCategory payload and two
 * phone numbers. The getters for the payload and the two numbers swap null for an empty value, so
 * callers need no null checks, while status and status text come back raw and may be null.
 */
package android.wholesalebox.rest.model.verification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoriesData {
	@Expose
	@SerializedName("status_text")
	private String statusText;
	@Expose
	@SerializedName("status")
	private String status;
	@Expose
	@SerializedName("data")
	private MoreCategory data;

	@Expose
	@SerializedName("phone_number")
	private String phoneNumber;

	/**
	 * A missing payload yields a new MoreCategory on each call, and it is not stored, so changes
	 * made to it are lost.
	 */
	public MoreCategory getData() {
		return data == null ? new MoreCategory() : data;
	}

	public String getPhoneNumber() {
		return phoneNumber == null ? "" : phoneNumber;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusText() {
		return statusText;
	}

	public String getWhatsAppNumber() {
		return whatsappNumber == null ? "" : whatsappNumber;
	}

	@Expose
	@SerializedName("whatsapp_number")
	private String whatsappNumber;

	public void setData(MoreCategory data) {
		this.data = data;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

}
