package android.wholesalebox.rest.model.returnReplacement;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The type Bank details.
 */
public class BankDetails {

	/**
	 * Getters return "" for missing values, except bank_details_verified, which goes through
	 * Utils.treatNullValue instead.
	 */
	@Expose
	@SerializedName("bank_ac_holder_name")
	private String bankAcHolderName;

	@Expose
	@SerializedName("bank_ac_number")
	private String bankAcNumber;

	/**
	 * Kept as a string rather than a boolean; this class gives no meaning to its values.
	 */
	@Expose
	@SerializedName("bank_details_verified")
	private String bankDetailsVerified;

	@Expose
	@SerializedName("ifsc_code")
	private String ifscCode;

	/**
	 * Gets bank ac holder name.
	 *
	 * @return the bank ac holder name
	 */
	public String getBankAcHolderName() {
		return bankAcHolderName == null ? "" : bankAcHolderName;
	}

	/**
	 * Gets bank ac number.
	 *
	 * @return the bank ac number
	 */
	public String getBankAcNumber() {
		return bankAcNumber == null ? "" : bankAcNumber;
	}

	/**
	 * Gets bank details verified.
	 *
	 * @return the bank details verified
	 */
	public String getBankDetailsVerified() {
		return Utils.treatNullValue(bankDetailsVerified);
	}

	/**
	 * Gets ifsc code.
	 *
	 * @return the ifsc code
	 */
	public String getIfscCode() {
		return ifscCode == null ? "" : ifscCode;
	}

	/**
	 * Sets bank ac holder name.
	 *
	 * @param bankAcHolderName the bank ac holder name
	 */
	public void setBankAcHolderName(final String bankAcHolderName) {
		this.bankAcHolderName = bankAcHolderName;
	}

	/**
	 * Sets bank ac number.
	 *
	 * @param bankAcNumber the bank ac number
	 */
	public void setBankAcNumber(final String bankAcNumber) {
		this.bankAcNumber = bankAcNumber;
	}

	/**
	 * Sets bank details verified.
	 *
	 * @param bankDetailsVerified the bank details verified
	 */
	public void setBankDetailsVerified(final String bankDetailsVerified) {
		this.bankDetailsVerified = bankDetailsVerified;
	}

	/**
	 * Sets ifsc code.
	 *
	 * @param ifscCode the ifsc code
	 */
	public void setIfscCode(final String ifscCode) {
		this.ifscCode = ifscCode;
	}

}
