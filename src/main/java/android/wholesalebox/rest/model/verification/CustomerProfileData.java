/*
 * Maps the customer profile reply: identity and address fields, counters, banner lists, nested
 * categories, help-desk ticket types, popup settings, credit status and notification settings.
 * Getters turn the raw strings into what callers use: null becomes an empty value, "1" or "true"
 * flags become booleans, and numeric strings become ints with fallbacks. Missing lists and nested
 * objects are replaced by new empty instances on each call and are not kept, except the customer
 * type and its list, which are written back into their fields. Some getters, such as getName,
 * getEmail and getCustomerId, return the raw value and may yield null.
 */
package android.wholesalebox.rest.model.verification;

import android.content.Context;
import android.wholesalebox.rest.model.CustomerTypeModel;
import android.wholesalebox.rest.model.Popup.PopupModel;
import android.wholesalebox.rest.model.helpdesk.TicketTypeData;
import android.wholesalebox.util.Utils;

import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CustomerProfileData {

    /**
     * Read from the key hd_ticket_type_new, not from the field's own name, and
     * getHelpDeskTicketTypeList hands out a new empty list when it is absent.
     */
    @Expose
    @SerializedName("hd_ticket_type_new")
    private ArrayList<TicketTypeData> helpDeskTicketTypeList;

    @Expose
    @SerializedName("customer_id")
    private String customerId;
    @Expose
    @SerializedName("helpdesk_id")
    private String helpDeskId;

    /**
     * The cart and wish-list counts are kept as raw strings, and their getters do no null or
     * number handling, so callers that parse them must expect null.
     */
    @Expose
    @SerializedName("total_cart")
    private String totalCart;

    @Expose
    @SerializedName("wishlist_count")
    private String wishListCount;

    /**
     * Read from the key offers, and like singleStorebanners it comes back as a new empty list when
     * missing.
     */
    @Expose
    @SerializedName("offers")
    private ArrayList<OfferObject> wholesaleStoreBanners;

    @Expose
    @SerializedName("single_store_banner")
    private ArrayList<OfferObject> singleStorebanners;

    /**
     * getCategories returns a new CategoriesData when the key is absent and does not store it, so
     * edits to that fallback are lost.
     */
    @Expose
    @SerializedName("categories")
    private CategoriesData categories;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("mobile")
    private String mobile;

    @Expose
    @SerializedName("pincode")
    private String pin_code;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("address_2")
    private String address2;

    @Expose
    @SerializedName("country_id")
    private String countryID;

    @Expose
    @SerializedName("zone_id")
    private String zoneID;

    @Expose
    @SerializedName("gst_number")
    private String gstNumber;

    @Expose
    @SerializedName("gst_regex")
    private String gstRegex;

    /**
     * Its getter returns the raw string, with "" for null, and does not turn it into a boolean the
     * way the exclusive and website flags are.
     */
    @Expose
    @SerializedName("is_dropshipper")
    private String is_dropshipper;

    @Expose
    @SerializedName("is_customer_exclusive")
    private String isCustomerExclusive;

    @Expose
    @SerializedName("customer_type")
    private String customerType;

    @Expose
    @SerializedName("customer_types")
    private ArrayList<CustomerTypeModel> customerTypeArray;

    @Expose
    @SerializedName("is_preferences_saved")
    private String isPreferenceSaved;

    @Expose
    @SerializedName("popular_search")
    private List<LinkedHashMap<String, String>> popularSearchHashMap;

    @Expose
    @SerializedName("popup_model")
    private PopupModel popupModel;

    @Expose
    @SerializedName("business_name")
    private String businessName;

    @Expose
    @SerializedName("has_website")
    private String has_website;

    /**
     * A real boolean, so a missing key leaves the default false.
     */
    @Expose
    @SerializedName("is_show_my_returns")
    private boolean isShowMyReturns;

    @Expose
    @SerializedName("customer_vpa")
    private String customerVpa;

    /** The shop's payment QR image that PayTMQRCodeActivity shows (pref PAYTM_QR_CODE_URL_STRING_PREF). */
    @Expose
    @SerializedName("paytm_qr_code_url")
    private String paytmQrCodeUrl;

    /**
     * Returned as is, with no parsing, unlike the form step next to it.
     */
    @Expose
    @SerializedName("credit_activation_status")
    private String activationStatus;

    /**
     * Held as text and turned into an int only in getCreditApplicationFormStep.
     */
    @Expose
    @SerializedName("credit_application_form_status")
    private String creditApplicationFormStep;

    /**
     * Held as text, and getShowPrefAgainAfterDays supplies the fallback.
     */
    @Expose
    @SerializedName("show_pref_again_after_days")
    private String showPrefAgainAfterDays;

    @Expose
    @SerializedName("text_msg_permit")
    private String textMsgPermit;

    /**
     * Read only by shouldShowUploadShopImagePopUp, which compares it with the exact string "0".
     */
    @Expose
    @SerializedName("store_image")
    private String storeImagesCount;

    /** The reminder settings, under the preference keys that the alarm receivers read. */
    @Expose
    @SerializedName("notification_settings")
    private LinkedHashMap<String, JsonPrimitive> notificationSettings;

    public CustomerProfileData() {
    }

    /**
     * Returns a new empty map when the key is missing, and that map is not stored, so entries put
     * into it are lost.
     */
    public LinkedHashMap<String, JsonPrimitive> getNotificationSettings() {
        return notificationSettings == null ? new LinkedHashMap<>() : notificationSettings;
    }

    public String getActivationStatus() {
        return activationStatus;
    }

    public String getAddress1() {
        return Utils.treatNullValue(address);
    }

    public String getAddress2() {
        return Utils.treatNullValue(address2);
    }

    public String getBusinessName() {
        return businessName;
    }

    public CategoriesData getCategories() {
        return categories == null ? new CategoriesData() : categories;
    }

    public String getCity() {
        return Utils.treatNullValue(city);
    }

    /**
     * getCountryID and getZoneID pass "-1" as a second argument to Utils.treatNullValue, where the
     * other address getters pass only the field.
     */
    public String getCountryID() {
        return Utils.treatNullValue(countryID, "-1");
    }

    /**
     * Parses the step number. A null, empty or non-numeric value throws, is printed and yields 0,
     * so "2" gives 2 and "x" gives 0.
     */
    public int getCreditApplicationFormStep() {
        try {
            return Integer.parseInt(creditApplicationFormStep);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String getCustomerId() {
        return customerId;
    }

    /**
     * The empty string is stored back into the field, so after this call the object carries ""
     * instead of null.
     */
    public String getCustomerType() {
        if (customerType == null) {
            customerType = "";
        }
        return customerType;
    }

    public ArrayList<CustomerTypeModel> getCustomerTypeArray() {
        if (customerTypeArray == null) {
            customerTypeArray = new ArrayList<CustomerTypeModel>();
        }
        return customerTypeArray;
    }

    public String getCustomerVpa() {
        return Utils.treatNullValue(customerVpa);
    }

    public String getPaytmQrCodeUrl() {
        return Utils.treatNullValue(paytmQrCodeUrl);
    }

    public String getEmail() {
        return email;
    }

    public String getGstNumber() {
        return Utils.treatNullValue(gstNumber);
    }

    public String getGstRegex() {
        return Utils.treatNullValue(gstRegex);
    }

    public String getHelpDeskId() {
        return helpDeskId == null ? "" : helpDeskId;
    }

    public ArrayList<TicketTypeData> getHelpDeskTicketTypeList() {
        return helpDeskTicketTypeList == null ? new ArrayList<TicketTypeData>() : helpDeskTicketTypeList;
    }

    /**
     * True only for "1"; null, "0" or "yes" give false.
     */
    public boolean getIsCustomerExclusive() {
        return isCustomerExclusive != null && isCustomerExclusive.equalsIgnoreCase("1");
    }

    public String getIsDropShipper() {
        return is_dropshipper == null ? "" : is_dropshipper;
    }

    /**
     * Accepts "true" in any case, while null or "1" give false, and the boxed result is never
     * null.
     */
    public Boolean getIsPreferenceSaved() {
        return isPreferenceSaved != null && isPreferenceSaved.equalsIgnoreCase("true");
    }

    public String getMobile() {
        return Utils.treatNullValue(mobile);
    }

    public String getName() {
        return name;
    }

    public String getPinCode() {
        return Utils.treatNullValue(pin_code);
    }

    public PopupModel getPopupModel() {
        return popupModel;
    }

    /**
     * Starts from 7 and replaces it only when the string parses. Null or "" skip the parse and
     * "abc" fails it, so all three give 7, while "3" gives 3.
     */
    public Integer getShowPrefAgainAfterDays() {
        int showAfterDays = 7;  //defaulting to 7 days here
        if (showPrefAgainAfterDays != null && !showPrefAgainAfterDays.isEmpty()) {
            try {
                showAfterDays = Integer.parseInt(showPrefAgainAfterDays);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return showAfterDays;
    }

    public ArrayList<OfferObject> getSingleStorebanners() {
        return singleStorebanners == null ? new ArrayList<OfferObject>() : singleStorebanners;
    }

    public String getTotalCart() {
        return totalCart;
    }

    public ArrayList<OfferObject> getWholesaleStoreBanners() {
        return wholesaleStoreBanners == null ? new ArrayList<OfferObject>() : wholesaleStoreBanners;
    }

    public String getWishListCount() {
        return wishListCount;
    }

    public String getZoneID() {
        return Utils.treatNullValue(zoneID, "-1");
    }

    public boolean isShowMyReturns() {
        return isShowMyReturns;
    }

    /**
     * Needs exactly "1", so "true", null or " 1" all give false.
     */
    public boolean isWebsiteBuilt() {
        return "1".equals(has_website);
    }

    public void savePopularSearch(Context context) {
        List<String> searchList = new ArrayList<>();
        if (popularSearchHashMap != null) {
            LinkedHashMap<String, String> hashMap;
            for (int i = 0; i < popularSearchHashMap.size(); i++) {
                hashMap = popularSearchHashMap.get(i);
                for (String key : hashMap.keySet()) {
                    searchList.add(hashMap.get(key));
                }
            }
        }
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setCategories(CategoriesData categories) {
        this.categories = categories;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHelpDeskId(String helpDeskId) {
        this.helpDeskId = helpDeskId;
    }

    public void setHelpDeskTicketTypeList(ArrayList<TicketTypeData> ticket_type_list) {
        this.helpDeskTicketTypeList = ticket_type_list;
    }

    public void setIsPreferenceSaved(String isPreferenceSaved) {
        this.isPreferenceSaved = isPreferenceSaved;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowMyReturns(boolean showMyReturns) {
        isShowMyReturns = showMyReturns;
    }

    public void setTotalCart(String totalCart) {
        this.totalCart = totalCart;
    }

    public void setWishListCount(String wishListCount) {
        this.wishListCount = wishListCount;
    }

    /**
     * True only when the website flag is exactly "1" and the image count is exactly "0". With
     * has_website "1" and store_image "2" or missing, it is false.
     */
    public boolean shouldShowUploadShopImagePopUp() {
        return (isWebsiteBuilt() && "0".equals(storeImagesCount));
    }

    /**
     * Matches only the string "1", so null and "0" give false.
     */
    public boolean shouldSyncMessage() {
        return "1".equalsIgnoreCase(this.textMsgPermit);
    }
}
