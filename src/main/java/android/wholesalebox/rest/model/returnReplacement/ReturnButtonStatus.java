package android.wholesalebox.rest.model.returnReplacement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The type Return button status.
 */
public class ReturnButtonStatus {

	/**
	 * The enabled flag stays a raw string; this class does not decide which values mean enabled.
	 */
	@Expose
	@SerializedName("button_enabled")
	private String buttonEnabled;

	@Expose
	@SerializedName("button_text")
	private String buttonText;

	@Expose
	@SerializedName("return_message")
	private String returnMessage;

	/**
	 * Gets button enabled.
	 *
	 * @return the button enabled
	 */
	public String getButtonEnabled() {
		// All three getters return "" for missing values, so a missing button_enabled and an empty
		// one look the same to callers.
		return buttonEnabled == null ? "" : buttonEnabled;
	}

	/**
	 * Gets button text.
	 *
	 * @return the button text
	 */
	public String getButtonText() {
		return buttonText == null ? "" : buttonText;
	}

	/**
	 * Gets return message.
	 *
	 * @return the return message
	 */
	public String getReturnMessage() {
		return returnMessage == null ? "" : returnMessage;
	}

	/**
	 * Sets button enabled.
	 *
	 * @param buttonEnabled the button enabled
	 */
	public void setButtonEnabled(final String buttonEnabled) {
		this.buttonEnabled = buttonEnabled;
	}

	/**
	 * Sets button text.
	 *
	 * @param buttonText the button text
	 */
	public void setButtonText(final String buttonText) {
		this.buttonText = buttonText;
	}

	/**
	 * Sets return message.
	 *
	 * @param returnMessage the return message
	 */
	public void setReturnMessage(final String returnMessage) {
		this.returnMessage = returnMessage;
	}

}
