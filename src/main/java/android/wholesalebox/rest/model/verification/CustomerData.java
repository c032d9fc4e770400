/*
 * Maps a customer record from a reply: ids, type, the list of types, contact fields and an access
 * token. Most getters turn null into "" on the fly, but getCustomerType and getCustomerTypeArray
 * write the empty value back into the field, so the object itself changes on its first read.
 */
package android.wholesalebox.rest.model.verification;

import android.wholesalebox.rest.model.CustomerTypeModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CustomerData {
	@Expose
	@SerializedName("customer_id")
	private String customerId;

	@Expose
	@SerializedName("customer_type")
	private String customerType;

	@Expose
	@SerializedName("customer_types")
	private ArrayList<CustomerTypeModel> customerTypeArray;

	@Expose
	@SerializedName("email")
	private String email;

	@Expose
	@SerializedName("mobile")
	private String mobile;

	@Expose
	@SerializedName("access_token")
	private String accessToken;

	public CustomerData() {
	}

	public String getAccessToken() {
		return accessToken == null ? "" : accessToken;
	}

	public String getCustomerId() {
		return customerId == null ? "" : customerId;
	}

	public String getCustomerType() {
		if (customerType == null) {
			customerType = "";
		}
		return customerType;
	}

	/**
	 * Because the new list is stored, items a caller adds to the returned list stay in this object
	 * and are seen by later calls.
	 */
	public ArrayList<CustomerTypeModel> getCustomerTypeArray() {
		if (customerTypeArray == null) {
			customerTypeArray = new ArrayList<CustomerTypeModel>();
		}
		return customerTypeArray;
	}

	public String getEmail() {
		return email == null ? "" : email;
	}

	public String getMobile() {
		return mobile == null ? "" : mobile;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
