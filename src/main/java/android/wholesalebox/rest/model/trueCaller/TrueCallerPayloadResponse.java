/*
 * Gson model of a caller-verification profile payload: names, gender, country code, phone number,
 * two flags, a nonce and a request time. Most getters return the raw field, which is null when its
 * key was absent. getPhoneNumber and getRequestNonce instead pass the field through
 * Utils.treatNullValue. Setters store values exactly as given.
 */
package android.wholesalebox.rest.model.trueCaller;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrueCallerPayloadResponse {
    public String getCountryCode() {
        return countryCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Boxed Boolean, so it is null when the key is missing. Unboxing that null in a condition
     * throws NullPointerException.
     */
    public Boolean getIsAmbassador() {
        return isAmbassador;
    }

    public Boolean getIsTrueName() {
        return isTrueName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber() {
        // Only this getter and getRequestNonce wrap the value through Utils.treatNullValue.
        return Utils.treatNullValue(phoneNumber);
    }

    public String getRequestNonce() {
        return Utils.treatNullValue(requestNonce);
    }

    /**
     * Boxed Integer, so it is null when absent. Gson must fit the JSON number into an int, or
     * parsing fails.
     */
    public Integer getRequestTime() {
        return requestTime;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsAmbassador(Boolean isAmbassador) {
        this.isAmbassador = isAmbassador;
    }

    public void setIsTrueName(Boolean isTrueName) {
        this.isTrueName = isTrueName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRequestNonce(String requestNonce) {
        this.requestNonce = requestNonce;
    }

    public void setRequestTime(Integer requestTime) {
        this.requestTime = requestTime;
    }

    @SerializedName("countryCode")
    @Expose
    private String countryCode;

    @SerializedName("firstName")
    @Expose
    private String firstName;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("isAmbassador")
    @Expose
    private Boolean isAmbassador;

    @SerializedName("isTrueName")
    @Expose
    private Boolean isTrueName;

    @SerializedName("lastName")
    @Expose
    private String lastName;

    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;

    @SerializedName("requestNonce")
    @Expose
    private String requestNonce;

    @SerializedName("requestTime")
    @Expose
    private Integer requestTime;
}
