/*
 * Holds one postal address, and OrderSubDetails uses this type for both its payment and its
 * shipping address. Because the JSON keys carry a "shipping_" prefix, except zone_code and
 * country, the payment address JSON must also use those keys to be read. Each setter returns this
 * so calls can be chained, for example new
 * ShippingPaymentAddress().setFirstname(a).setLastname(b).setCountry(c).
 */
package android.wholesalebox.rest.model.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShippingPaymentAddress implements Serializable {

    /**
     * These annotations are the only link to the JSON keys; the field names here do not match
     * them.
     */
    @Expose
    @SerializedName("shipping_company")
    private String company;
    @Expose
    @SerializedName("shipping_address_1")
    private String address_1;
    @Expose
    @SerializedName("shipping_address_2")
    private String address_2;
    @Expose
    @SerializedName("shipping_city")
    private String shipping_city;
    @Expose
    @SerializedName("shipping_zone")
    private String zone;
    @Expose
    @SerializedName("zone_code")
    private String zone_code;
    @Expose
    @SerializedName("shipping_postcode")
    private String city_postcode;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("shipping_firstname")
    private String firstname;
    @Expose
    @SerializedName("shipping_lastname")
    private String lastname;

    public String getAddressLine1() {
        return address_1;
    }

    public String getAddressLine2() {
        return address_2;
    }

    public String getCityPostCode() {
        return city_postcode;
    }

    public String getCompanyName() {
        return company;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Joins the first and last name with one space and no null check. With string concatenation, a
     * null part appears as the text "null", so firstname "A" with lastname null gives "A null".
     */
    public String getName() {
        return firstname + " " + lastname;
    }

    /**
     * Only the city getter turns null into ""; the other getters can return null.
     */
    public String getShipping_city() {
        return shipping_city == null ? "" : shipping_city;
    }

    public String getZone() {
        return zone;
    }

    public String getZoneCode() {
        return zone_code;
    }

    /**
     * Returns this after assigning, so address fields can be set in one chained expression.
     */
    public ShippingPaymentAddress setAddress_1(String address_1) {
        this.address_1 = address_1;
        return this;
    }

    public ShippingPaymentAddress setAddress_2(String address_2) {
        this.address_2 = address_2;
        return this;
    }

    public ShippingPaymentAddress setCity_postcode(String city_postcode) {
        this.city_postcode = city_postcode;
        return this;
    }

    public ShippingPaymentAddress setCompany(String company) {
        this.company = company;
        return this;
    }

    public ShippingPaymentAddress setCountry(String country) {
        this.country = country;
        return this;
    }

    public ShippingPaymentAddress setFirstname(String firstname) {
        this.firstname = firstname;
        return this;
    }

    public ShippingPaymentAddress setLastname(String lastname) {
        this.lastname = lastname;
        return this;
    }

    public ShippingPaymentAddress setShipping_city(String shipping_city) {
        this.shipping_city = shipping_city;
        return this;
    }

    public ShippingPaymentAddress setZone(String zone) {
        this.zone = zone;
        return this;
    }

    public ShippingPaymentAddress setZone_code(String zone_code) {
        this.zone_code = zone_code;
        return this;
    }
}
