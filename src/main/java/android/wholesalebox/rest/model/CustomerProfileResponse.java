package android.wholesalebox.rest.model;

import android.content.Context;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.customerProfileResponse.Result;
import android.wholesalebox.rest.model.verification.CustomerProfileData;
import android.wholesalebox.util.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reply to getCustomerProfile and setCustomerProfile: the common envelope, the profile data, the
 * main-page layout sections and the support contacts. On failure, error_code tells what went
 * wrong ("1003" session expired, "1005" profile not set up yet) and error_field names the request
 * field that was rejected (for example "referral_code").
 */
public class CustomerProfileResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private CustomerProfileData data;

    @SerializedName("result")
    @Expose
    private ArrayList<Result> result;

    @SerializedName("support_array")
    @Expose
    private ArrayList<SupportModel> supportArray;

    @SerializedName("error_field")
    @Expose
    private String errorField;

    /**
     * May be null; callers check it before use.
     */
    public CustomerProfileData getData() {
        return data;
    }

    /**
     * The main-page sections. May be null; callers keep only sections whose layout status is "1".
     */
    public ArrayList<Result> getResult() {
        return result;
    }

    /**
     * May be null. Stored as JSON in SUPPORT_ARRAY_JSON_PREF, which Utils reads back as
     * SupportModel[].
     */
    public ArrayList<SupportModel> getSupportArray() {
        return supportArray;
    }

    public String getErrorField() {
        return Utils.treatNullValue(errorField);
    }

    /**
     * Copies the profile into preferences and the App-wide counters. Does nothing when there is no
     * data. Identity values, the help-desk id, the UPI id, the customer type and the JSON lists
     * only overwrite what is stored when the server sends a non-empty value; the billing address,
     * GST values and the flags always follow the server. Popular searches, "phoneCall" and
     * "isProfileSet" are left to the callers.
     */
    public void checkAndSetVariable(Context context) {
        if (data == null) {
            return;
        }
        Gson gson = new Gson();

        putIfNotEmpty(context, "customerID", data.getCustomerId());
        putIfNotEmpty(context, "name", data.getName());
        putIfNotEmpty(context, "businessName", data.getBusinessName());
        putIfNotEmpty(context, "email", data.getEmail());
        putIfNotEmpty(context, "phone", data.getMobile());

        // Billing address, read by isBillingAddressIncomplete and the profile screen. A missing
        // country or zone ("-1" from the getters) is stored as "".
        Utils.setSharedPreferenceStringData(context, "ADDRESS1_STRING_PREF", data.getAddress1());
        Utils.setSharedPreferenceStringData(context, "ADDRESS2_STRING_PREF", data.getAddress2());
        Utils.setSharedPreferenceStringData(context, "city", data.getCity());
        Utils.setSharedPreferenceStringData(context, "pin_code", data.getPinCode());
        Utils.setSharedPreferenceStringData(context, "COUNTRY_ID_PREF", "-1".equals(data.getCountryID()) ? "" : data.getCountryID());
        Utils.setSharedPreferenceStringData(context, "ZONE_ID_PREF", "-1".equals(data.getZoneID()) ? "" : data.getZoneID());

        Utils.setSharedPreferenceStringData(context, "GST_NUMBER_PREF", data.getGstNumber());
        Utils.setSharedPreferenceStringData(context, "GST_REGEX_PREF", data.getGstRegex());

        putIfNotEmpty(context, "CUSTOMER_TYPE_SHARED_PREF_ID", data.getCustomerType());
        if (data.getCustomerTypeArray().size() > 0) {
            Utils.setSharedPreferenceStringData(context, "CUSTOMER_TYPE_ARRAY_PREF", gson.toJson(data.getCustomerTypeArray()));
        }

        Utils.setDropShipper(context, data.getIsDropShipper());
        Utils.setCreditActivationStatus(context, data.getActivationStatus());
        Utils.setSharedPreferenceBooleanData(context, "IS_CUSTOMER_EXCLUSIVE_PREF", data.getIsCustomerExclusive());
        boolean websiteBuilt = data.isWebsiteBuilt();
        Utils.isWebsiteBuilt = websiteBuilt;
        Utils.setSharedPreferenceBooleanData(context, "IS_WEBSITE_BUILT_PREF", websiteBuilt);
        putIfNotEmpty(context, "UPI_VPA", data.getCustomerVpa());
        putIfNotEmpty(context, "PAYTM_QR_CODE_URL_STRING_PREF", data.getPaytmQrCodeUrl());

        // An id created earlier through createHelpDeskCustomer is kept when the profile has none.
        putIfNotEmpty(context, "PREF_HELP_DESK_ID", data.getHelpDeskId());
        if (data.getHelpDeskTicketTypeList().size() > 0) {
            Utils.setSharedPreferenceStringData(context, "HELP_DESK_TICKET_TYPE_LIST", gson.toJson(data.getHelpDeskTicketTypeList()));
            // The support button's help-desk row is offered once the server sends ticket types.
            Utils.setSharedPreferenceBooleanData(context, "IS_SHOW_HELP_DESK_SUPPORT", true);
        }

        // Reminder counts and minutes are read as ints, their texts as strings.
        for (Map.Entry<String, JsonPrimitive> e : data.getNotificationSettings().entrySet()) {
            if (e.getValue().isNumber()) Utils.setSharedPreferenceIntegerData(context, e.getKey(), e.getValue().getAsInt());
            else Utils.setSharedPreferenceStringData(context, e.getKey(), e.getValue().getAsString());
        }

        if (supportArray != null && supportArray.size() > 0) {
            Utils.setSharedPreferenceStringData(context, "SUPPORT_ARRAY_JSON_PREF", gson.toJson(supportArray));
        }

        if (data.getTotalCart() != null) {
            Utils.setSharedPreferenceStringData(context, "cart_count", data.getTotalCart());
            App.setBagCount(data.getTotalCart());
        }
        if (data.getWishListCount() != null) {
            App.setWishListCount(data.getWishListCount());
        }
        App.setOfferList(context, data.getWholesaleStoreBanners(), data.getSingleStorebanners());
        if (data.getCategories() != null && data.getCategories().getData().getCategories() != null) {
            App.setCategoryList(context, data.getCategories().getData().getCategories());
        }
    }

    private static void putIfNotEmpty(Context context, String key, String value) {
        if (value != null && !value.trim().isEmpty()) {
            Utils.setSharedPreferenceStringData(context, key, value);
        }
    }
}
