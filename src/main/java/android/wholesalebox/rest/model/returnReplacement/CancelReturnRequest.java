package android.wholesalebox.rest.model.returnReplacement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body for cancelling a return, identified by master_return_id together with the user id and
 * access token.
 */
public class CancelReturnRequest {
	/**
	 * The Access token.
	 */
	@Expose
	@SerializedName("access_token")
	String accessToken;

	/**
	 * Fields start null and getters return them as set, with no empty-string defaults, unlike the
	 * response classes.
	 */
	@Expose
	@SerializedName("master_return_id")
	private String masterReturnId;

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
	 * Gets master return id.
	 *
	 * @return the master return id
	 */
	public String getMasterReturnId() {
		return masterReturnId;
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
	 * Sets master return id.
	 *
	 * @param masterReturnId the master return id
	 */
	public void setMasterReturnId(final String masterReturnId) {
		this.masterReturnId = masterReturnId;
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
