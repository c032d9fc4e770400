package android.wholesalebox.rest.model.returnReplacement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;

/**
 * The type Add return replacement request.
 */
public class AddReturnReplacementRequest {
	/**
	 * The Access token.
	 */
	@Expose
	@SerializedName("access_token")
	String accessToken;

	/**
	 * All fields start null and the getters return them unchanged, so a caller must set each value
	 * it needs before sending.
	 */
	@Expose
	@SerializedName("order_id")
	private String orderId;

	@Expose
	@SerializedName("order_no")
	private String orderNumber;

	/**
	 * A LinkedHashMap keeps insertion order, so the "data" object lists products in the order they
	 * were put in. Putting an existing key again replaces its product without moving it.
	 */
	@Expose
	@SerializedName("data")
	private LinkedHashMap<String, ReturnOrderProduct> retrunOrderProduct;

	/**
	 * Plain strings throughout; no defaults are applied, unlike AddReturnResponse, where getters
	 * swap null for "".
	 */
	@Expose
	@SerializedName("shipping_method")
	private String shippingMethod;

	@Expose
	@SerializedName("suborder_id")
	private String subOrderId;

	@Expose
	@SerializedName("user_id")
	private String userId;

	/**
	 * Gets access token.
	 *
	 * @return the access token
	 */
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Gets order id.
	 *
	 * @return the order id
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * Gets order number.
	 *
	 * @return the order number
	 */
	public String getOrderNumber() {
		return orderNumber;
	}

	/**
	 * Gets retrun order product.
	 *
	 * @return the retrun order product
	 */
	public LinkedHashMap<String, ReturnOrderProduct> getRetrunOrderProduct() {
		return retrunOrderProduct;
	}

	/**
	 * Gets shipping method.
	 *
	 * @return the shipping method
	 */
	public String getShippingMethod() {
		return shippingMethod;
	}

	/**
	 * Gets sub order id.
	 *
	 * @return the sub order id
	 */
	public String getSubOrderId() {
		return subOrderId;
	}

	/**
	 * Gets user id.
	 *
	 * @return the user id
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Sets access token.
	 *
	 * @param accessToken the access token
	 */
	public void setAccessToken(final String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Sets order id.
	 *
	 * @param orderId the order id
	 */
	public void setOrderId(final String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Sets order number.
	 *
	 * @param orderNumber the order number
	 */
	public void setOrderNumber(final String orderNumber) {
		this.orderNumber = orderNumber;
	}

	/**
	 * Sets retrun order product.
	 *
	 * @param retrunOrderProduct the retrun order product
	 */
	public void setRetrunOrderProduct(
	        final LinkedHashMap<String, ReturnOrderProduct> retrunOrderProduct) {
		this.retrunOrderProduct = retrunOrderProduct;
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
	 * Sets sub order id.
	 *
	 * @param subOrderId the sub order id
	 */
	public void setSubOrderId(final String subOrderId) {
		this.subOrderId = subOrderId;
	}

	/**
	 * Sets user id.
	 *
	 * @param userId the user id
	 */
	public void setUserId(final String userId) {
		this.userId = userId;
	}

}
