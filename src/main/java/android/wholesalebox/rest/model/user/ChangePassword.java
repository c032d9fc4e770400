/*
 * Holds a password-change request as a mutable bean whose four string fields map to the JSON keys
 * user_id, password, version and access_token through Gson annotations, so a caller fills it with
 * the setters before it is serialized.
 */
package android.wholesalebox.rest.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePassword {
	@Expose
	@SerializedName("user_id")
	private String user_id;
	@Expose
	@SerializedName("password")
	private String password;
	@Expose
	@SerializedName("version")
	private String version;

	@Expose
	@SerializedName("access_token")
	private String access_token;

	/**
	 * The no-argument constructor leaves every field null, so any value that no setter receives
	 * stays null.
	 */
	public ChangePassword() {
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getPassword() {
		return password;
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

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
