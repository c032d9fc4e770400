package android.wholesalebox.rest.model.returnReplacement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The type Add return response.
 */
public class AddReturnResponse {

	/**
	 * Every getter turns a missing value into "", so callers can compare or display results
	 * without null checks. A setter given null leads to the same "".
	 */
	@Expose
	@SerializedName("message")
	private String message;

	/**
	 * Amounts arrive as strings and are not parsed here. The JSON key is matched exactly as
	 * written, so it must not be respelled.
	 */
	@Expose
	@SerializedName("shipping_adjustment_ammount")
	private String shippingAdjustmentAmmount;

	@Expose
	@SerializedName("shipping_method")
	private String shippingMethod;

	@Expose
	@SerializedName("status")
	private String status;

	@Expose
	@SerializedName("status_text")
	private String statusText;

	/**
	 * A tentative amount is kept as text; any arithmetic on it has to parse it first.
	 */
	@Expose
	@SerializedName("tentative_refund_amount")
	private String tentativeRefundAmount;

	/**
	 * Gets message.
	 *
	 * @return the message
	 */
	public String getMessage() {
		return message == null ? "" : message;
	}

	/**
	 * Gets shipping adjustment ammount.
	 *
	 * @return the shipping adjustment ammount
	 */
	public String getShippingAdjustmentAmmount() {
		return shippingAdjustmentAmmount == null ? ""
		        : shippingAdjustmentAmmount;
	}

	/**
	 * Gets shipping method.
	 *
	 * @return the shipping method
	 */
	public String getShippingMethod() {
		return shippingMethod == null ? "" : shippingMethod;
	}

	/**
	 * Gets status.
	 *
	 * @return the status
	 */
	public String getStatus() {
		return status == null ? "" : status;
	}

	/**
	 * Gets status text.
	 *
	 * @return the status text
	 */
	public String getStatusText() {
		return statusText == null ? "" : statusText;
	}

	/**
	 * Gets tentative refund amount.
	 *
	 * @return the tentative refund amount
	 */
	public String getTentativeRefundAmount() {
		return tentativeRefundAmount == null ? "" : tentativeRefundAmount;
	}

	/**
	 * Sets message.
	 *
	 * @param message the message
	 */
	public void setMessage(final String message) {
		this.message = message;
	}

	/**
	 * Sets shipping adjustment ammount.
	 *
	 * @param shippingAdjustmentAmmount the shipping adjustment ammount
	 */
	public void setShippingAdjustmentAmmount(
	        final String shippingAdjustmentAmmount) {
		this.shippingAdjustmentAmmount = shippingAdjustmentAmmount;
	}

	/**
	 * Sets shipping method.
	 *
	 * @param shippingMethod the shipping method
	 */
	public void setShippingMethod(final String shippingMethod) {
		this.shippingMethod = shippingMethod;
	}

	/**
	 * Sets status.
	 *
	 * @param status the status
	 */
	public void setStatus(final String status) {
		this.status = status;
	}

	/**
	 * Sets status text.
	 *
	 * @param statusText the status text
	 */
	public void setStatusText(final String statusText) {
		this.statusText = statusText;
	}

	/**
	 * Sets tentative refund amount.
	 *
	 * @param tentativeRefundAmount the tentative refund amount
	 */
	public void setTentativeRefundAmount(final String tentativeRefundAmount) {
		this.tentativeRefundAmount = tentativeRefundAmount;
	}
}
