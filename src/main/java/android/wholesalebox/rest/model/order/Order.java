/*
 * Represents one order as returned by the server: identifiers, date, totals, payment method, bank
 * slip details and flat billing and shipping address fields. Most getters replace null with an
 * empty value. The address fields are not exposed one by one but assembled on each call into a new
 * ShippingPaymentAddress. getDateAdded reformats the timestamp for the device locale and
 * getTotalAmount swaps a currency prefix, so both return display text rather than raw data.
 */
package android.wholesalebox.rest.model.order;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Order implements Serializable {

    @SerializedName("bank_slip_image")
    @Expose
    private String bankSlipImage;

    @SerializedName("date_added")
    @Expose
    private String dateAdded;

    @SerializedName("order_no")
    @Expose
    private String order_number;

    @SerializedName("order_id")
    @Expose
    private String order_id;

    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;

    @SerializedName("total_amt")
    @Expose
    private String totalAmount;

    /**
     * LinkedHashMap keeps the server's key order, so getOrderTotalLHM and getTotalOrderIdArray
     * walk the totals in the same sequence.
     */
    @SerializedName("order_totals")
    @Expose
    private LinkedHashMap<String, OrderTotalsModel> orderTotalLHM;

    @SerializedName("order_status_hex_color")
    @Expose
    private String orderStatusHexColor;

    @SerializedName("payment_firstname")
    @Expose
    private String paymentFirstName;

    @SerializedName("payment_lastname")
    @Expose
    private String paymentLastName;

    @SerializedName("payment_address_1")
    @Expose
    private String paymentAddressLine1;

    @SerializedName("payment_address_2")
    @Expose
    private String paymentAddressLine2;

    @SerializedName("payment_postcode")
    @Expose
    private String paymentPostcode;

    @SerializedName("payment_company")
    @Expose
    private String paymentCompany;

    @SerializedName("payment_zone")
    @Expose
    private String paymentStateName;

    @SerializedName("payment_country")
    @Expose
    private String paymentCountry;

    @SerializedName("reported_deposit_amount")
    @Expose
    private String reportedDepositAmount;

    @SerializedName("shipping_firstname")
    @Expose
    private String shippingFirstName;

    @SerializedName("shipping_lastname")
    @Expose
    private String shippingLastName;

    @SerializedName("shipping_address_1")
    @Expose
    private String shippingAddressLine1;

    @SerializedName("shipping_address_2")
    @Expose
    private String shippingAddressLine2;

    @SerializedName("shipping_city")
    @Expose
    private String shippingCity;

    @SerializedName("shipping_postcode")
    @Expose
    private String shippingPostcode;

    @SerializedName("shipping_company")
    @Expose
    private String shippingCompany;

    @SerializedName("shipping_zone")
    @Expose
    private String shippingStateName;

    @SerializedName("shipping_country")
    @Expose
    private String shippingCountry;

    @SerializedName("should_upload_bank_slip")
    @Expose
    private String shouldUploadBankSlip;

    public String getBankSlipImage() {
        return bankSlipImage == null ? "" : bankSlipImage;
    }

    /**
     * responsible for formatting date which comes in yyyy-mm-dd hh:mm:ss format from server
     * <p>
     * return date which is formatted according to the default locale, or the raw value if it cannot be parsed
     */
    public String getDateAdded() {
        if (dateAdded == null) {
            return "";
        } else {
            try {
                // Parses the server pattern yyyy-MM-dd HH:mm:ss, then formats with the
                // default-locale date style, so the time of day is dropped from what the caller
                // sees.
                return DateFormat.getDateInstance().format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateAdded));
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure the unformatted server string is returned, so the caller
                // still gets text; parsing fails only when the start of the string does not fit
                // the pattern, since trailing text is ignored.
                return dateAdded;
            }
        }
    }

    public String getLastDepositAmount() {
        return Utils.treatNullValue(reportedDepositAmount);
    }


    public String getOrderNumber() {
        return order_number == null ? "" : order_number;
    }

    /**
     * Unlike the other string getters, this returns the field as is, so it can be null when the
     * key is absent.
     */
    public String getOrderStatusColor() {
        return orderStatusHexColor;
    }

    public LinkedHashMap<String, OrderTotalsModel> getOrderTotalLHM() {
        return orderTotalLHM == null ? new LinkedHashMap<>() : orderTotalLHM;
    }

    public String getOrder_id() {
        return order_id == null ? "" : order_id;
    }

    public ShippingPaymentAddress getPaymentAddress() {
        // A new object is built on every call, so changes to the returned address never reach this
        // order's fields.
        ShippingPaymentAddress paymentAddressObject = new ShippingPaymentAddress()
                .setFirstname(paymentFirstName)
                .setLastname(paymentLastName)
                .setAddress_1(paymentAddressLine1)
                .setAddress_2(paymentAddressLine2)
                .setCity_postcode(paymentPostcode)
                .setZone(paymentStateName)
                .setCompany(paymentCompany)
                .setCountry(paymentCountry);

        return paymentAddressObject;
    }

    public String getPaymentMethod() {
        return paymentMethod == null ? "" : paymentMethod;
    }

    public ShippingPaymentAddress getShippingAddress() {
        // Built the same way as the payment address, with shippingCity also passed through
        // setShipping_city.
        ShippingPaymentAddress shippingAddressObject = new ShippingPaymentAddress()
                .setFirstname(shippingFirstName)
                .setLastname(shippingLastName)
                .setAddress_1(shippingAddressLine1)
                .setShipping_city(shippingCity)
                .setAddress_2(shippingAddressLine2)
                .setCity_postcode(shippingPostcode)
                .setZone(shippingStateName)
                .setCompany(shippingCompany)
                .setCountry(shippingCountry);
        return shippingAddressObject;
    }

    public String getTotalAmount(String currency_code) {
        // replaceAll reads "Rs." as a regex whose dot matches any character, and reads
        // currency_code as replacement text; e.g. "Rs.1,200" with "INR " gives "INR 1,200".
        return totalAmount == null ? "" : totalAmount.replaceAll("Rs.", currency_code);
    }

    public ArrayList<String> getTotalOrderIdArray() {
        // Returns the total keys as a list in map order, empty when the map is null or empty.
        return orderTotalLHM != null && orderTotalLHM.size() != 0 ? new ArrayList<>(orderTotalLHM.keySet()) :
                new ArrayList<>();
    }

    public Boolean shouldUploadBankSlip() {
        // Only the text true, in any case, counts, so null or a value such as "1" gives false; the
        // boxed Boolean is never null.
        return shouldUploadBankSlip != null && shouldUploadBankSlip.equalsIgnoreCase("true");
    }
}
