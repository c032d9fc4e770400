/*
 * Holds the parameters of an action received as JSON, mapped by Gson through the @SerializedName
 * keys, and answers what the app should open or do with them. String getters pass each field
 * through Utils.treatNullValue before returning it. The should*, isActionEmpty and doHaveUTMData
 * checks compare values against fixed strings such as "", "0" and "1". Setters that return this
 * let callers build an Action in one chain, and getSearchTerm is the only getter that also writes
 * back to its field. clearUTMData and clearPromotionTrackingRelatedData reset tracking data, and
 * triggerWebEngageEventIfAny turns an encoded payload into a tracked EventMap.
 */
package android.wholesalebox.rest.model.gcm;

import android.content.Context;
import android.wholesalebox.rest.model.search.Phrase;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventMap;
import android.wholesalebox.util.analytics.EventTracker;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;

/**
 * Implements Serializable for Java serialization. Every field is a String except closePrevious and
 * promotionID, so any field added here must also be serializable.
 */
public class Action implements Serializable {

    @SerializedName("action_id")
    @Expose
    private String actionID;

    @SerializedName("order_number")
    @Expose
    private String orderNumber;

    @SerializedName("offer_key")
    @Expose
    private String offer_key;

    @SerializedName("order_id")
    @Expose
    private String orderID;

    @SerializedName("invoice_no")
    @Expose
    private String invoiceNumber;

    @SerializedName("category_id")
    @Expose
    private String category_id;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    @SerializedName("search_term")
    @Expose
    private String searchTerm;

    @SerializedName("filter_options")
    @Expose
    private String filterOptions;

    @SerializedName("sort_options")
    @Expose
    private String sortOptions;

    @SerializedName("product_ids")
    @Expose
    private String productIDS;

    @SerializedName("product_id")
    @Expose
    private String productID;

    @SerializedName("show_latest_product")
    @Expose
    private String showLatestProduct;

    @SerializedName("phrase_id")
    @Expose
    private String phraseID;

    @SerializedName("price_filter")
    @Expose
    private String price_filter;

    @SerializedName("invoice_date_from")
    @Expose
    private String invoiceDateFrom;

    @SerializedName("invoice_date_to")
    @Expose
    private String invoiceDateTo;

    @SerializedName("ordered_date_from")
    @Expose
    private String orderedDateFrom;

    @SerializedName("ordered_date_to")
    @Expose
    private String orderedDateTo;

    @SerializedName("open_view")
    @Expose
    private String openView;

    @SerializedName("web_view_url")
    @Expose
    private String webViewURL;

    @SerializedName("button_name")
    @Expose
    private String buttonName;

    @SerializedName("action_message")
    @Expose
    private String actionMessage;

    @SerializedName("event")
    @Expose
    private String event;

    @SerializedName("action_image_url")
    @Expose
    private String actionImageURL;

    /**
     * Stays false when close_previous is missing. shouldClosePrevious also returns true whenever
     * an event value is set, even if this flag is false.
     */
    @SerializedName("close_previous")
    @Expose
    private boolean closePrevious;

    @SerializedName("headline")
    @Expose
    private String headline;

    @SerializedName("store_type")
    @Expose
    private String storeType;

    /**
     * Only the exact value "1" means yes in shouldOpenInOldWebView; any other value, including
     * null, means no.
     */
    @SerializedName("open_in_old_web_view")
    @Expose
    private String openInOldWebView;

    /**
     * Starts at 0, which clearPromotionTrackingRelatedData restores; Gson replaces it only when
     * promotion_id is present in the JSON.
     */
    @SerializedName("promotion_id")
    @Expose
    private int promotionID = 0;

    /**
     * The generic JSON keys place, name and type fill the three promotion fields.
     * clearPromotionTrackingRelatedData empties all three together with promotionID.
     */
    @SerializedName("place")
    @Expose
    private String promotionPlace;
    @SerializedName("name")
    @Expose
    private String promotionName;
    @SerializedName("type")
    @Expose
    private String promotionType;

    /**
     * The four UTM fields are read together by doHaveUTMData and reset together by clearUTMData.
     */
    @SerializedName("utm_source")
    @Expose
    private String utmSource;
    @SerializedName("utm_medium")
    @Expose
    private String utmMedium;
    @SerializedName("utm_campaign")
    @Expose
    private String utmCampaign;
    @SerializedName("utm_channel")
    @Expose
    private String utmChannel;

    /**
     * The JSON key ana_event_to_track differs from the field name. The value is the encoded event
     * payload that triggerWebEngageEventIfAny decodes.
     */
    @SerializedName("ana_event_to_track")
    @Expose
    private String webengageEventToTrack;

    public String getActionID() {
        return Utils.treatNullValue(actionID);
    }

    public String getOrderNumber() {
        return Utils.treatNullValue(orderNumber);
    }

    public String getInvoiceNumber() {
        return Utils.treatNullValue(invoiceNumber);
    }

    public String getCategoryName() {
        return Utils.treatNullValue(categoryName);
    }

    public String getCategory_id() {
        return Utils.treatNullValue(category_id);
    }

    public String getPriceFilter() {
        return Utils.treatNullValue(price_filter);
    }

    public String getSearchTerm() {
        // URL-decodes the term and stores the decoded text back into the field, so later reads see
        // the decoded form. For example, red+shoes%21 becomes "red shoes!".
        if (searchTerm != null) searchTerm = URLDecoder.decode(searchTerm);
        return Utils.treatNullValue(searchTerm);
    }

    public String getFilterOptions() {
        return Utils.treatNullValue(filterOptions);
    }

    public String getSortOptions() {
        return Utils.treatNullValue(sortOptions);
    }

    /**
     * Returns this so the URL can be set inside a builder chain, like the other chaining setters.
     */
    public Action setWebViewURL(String webViewURL) {
        this.webViewURL = webViewURL;
        return this;
    }

    public String getWebViewURL() {
        return Utils.treatNullValue(webViewURL);
    }

    public String getProductID() {
        return Utils.treatNullValue(productID);
    }

    public String getProductIDS() {
        return Utils.treatNullValue(productIDS);
    }

    /**
     * Returns the value of the event key. A non-empty result also makes shouldClosePrevious return
     * true.
     */
    public String getEventForWSBTracking() {
        return Utils.treatNullValue(event);
    }

    public String getButtonName() {
        return Utils.treatNullValue(buttonName);
    }

    public void setActionMessage(String actionMessage) {
        this.actionMessage = actionMessage;
    }

    public String getActionMessage() {
        return Utils.treatNullValue(actionMessage);
    }

    public void setActionImageURL(String actionImageURL) {
        this.actionImageURL = actionImageURL;
    }

    public String getActionImageURL() {
        return Utils.treatNullValue(actionImageURL);
    }

    public boolean shouldClosePrevious() {
        // True if the close_previous flag is set or an event is present. For example,
        // closePrevious false with event "x" still gives true.
        return closePrevious || !getEventForWSBTracking().equals("");
    }

    public boolean shouldSwitchToSingleStore(Context context) {
        // Asks for a switch only when the payload names store type "0" while
        // Utils.isWholesaleStore reports true for the current context.
        return Utils.treatNullValue(storeType).equals("0") && Utils.isWholesaleStore(context);
    }

    public boolean shouldSwitchToWholesaleStore(Context context) {
        // The mirror case of shouldSwitchToSingleStore: store type "1" while Utils.isSingleStore
        // reports true.
        return Utils.treatNullValue(storeType).equals("1") && Utils.isSingleStore(context);
    }

    public Action setProductID(String productID) {
        this.productID = productID;
        return this;
    }

    public Action setProductIDS(String productIDS) {
        this.productIDS = productIDS;
        return this;
    }

    public Action setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
        return this;
    }

    public Action setOffer_key(String offer_key) {
        this.offer_key = offer_key;
        return this;
    }

    public String getOffer_key() {
        return Utils.treatNullValue(offer_key);
    }

    public Action setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    public void setPromotionPlace(String promotionPlace) {
        this.promotionPlace = promotionPlace;
    }

    public String getPromotionPlace() {
        return Utils.treatNullValue(promotionPlace);
    }

    public String getPromotionName() {
        return Utils.treatNullValue(promotionName);
    }

    public String getPromotionType() {
        return Utils.treatNullValue(promotionType);
    }

    public String getUtmSource() {
        return Utils.treatNullValue(utmSource);
    }

    public String getUtmMedium() {
        return Utils.treatNullValue(utmMedium);
    }

    public String getUtmCampaign() {
        return Utils.treatNullValue(utmCampaign);
    }

    public String getUtmChannel() {
        return Utils.treatNullValue(utmChannel);
    }

    /**
     * Sets empty strings rather than null, the value doHaveUTMData treats as absent, so it returns
     * false afterwards.
     */
    public void clearUTMData() {
        utmCampaign = "";
        utmChannel = "";
        utmMedium = "";
        utmSource = "";
    }

    public void clearPromotionTrackingRelatedData() {
        promotionID = 0;
        promotionName = "";
        promotionType = "";
        promotionPlace = "";
    }

    /**
     * True as soon as any one of the four UTM values is non-empty. For example, a payload with
     * only utm_medium "email" gives true.
     */
    public boolean doHaveUTMData() {
        return !getUtmCampaign().equals("") || !getUtmMedium().equals("") || !getUtmSource().equals("") || !getUtmChannel().equals("");
    }

    public int getPromotionID() {
        return promotionID;
    }

    public String getHeadline() {
        return Utils.treatNullValue(headline);
    }

    public void setOpenInOldWebView(String openInOldWebView) {
        this.openInOldWebView = openInOldWebView;
    }

    public boolean shouldOpenInOldWebView() {
        // Calling equals on the constant makes a null field give false instead of throwing.
        return "1".equals(openInOldWebView);
    }

    /**
     * Returns early when there is no payload. Otherwise it decodes the field with
     * Utils.decodeBase64, parses the text into an EventMap with a plain Gson, and tracks only a
     * non-null result, since Gson gives null for empty input. An exception from decoding, parsing
     * or tracking is printed, not thrown to the caller.
     */
    public void triggerWebEngageEventIfAny() {
        if (Utils.treatNullValue(webengageEventToTrack).equals("")) {
            return;
        }

        try {
            String decodedEventMap = Utils.decodeBase64(webengageEventToTrack);
            EventMap eventMap = new Gson().fromJson(decodedEventMap, EventMap.class);
            if (eventMap != null) {
                EventTracker.Companion.trackEvent(eventMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getInvoiceDateFrom() {
        return Utils.treatNullValue(invoiceDateFrom);
    }

    public String getInvoiceDateTo() {
        return Utils.treatNullValue(invoiceDateTo);
    }

    public String getOrderedDateFrom() {
        return Utils.treatNullValue(orderedDateFrom);
    }

    public String getOrderedDateTo() {
        return Utils.treatNullValue(orderedDateTo);
    }

    public String getOrderID() {
        return Utils.treatNullValue(orderID);
    }

    public String getOpenView() {
        return Utils.treatNullValue(openView);
    }

    public Action setOpenView(String openView) {
        this.openView = openView;
        return this;
    }

    public boolean shouldShowLatestProduct() {
        // Only the exact value "1" turns this on.
        return Utils.treatNullValue(showLatestProduct).equals("1");
    }

    public Action setCategory_id(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public Action setFilterOptions(String filterOptions) {
        this.filterOptions = filterOptions;
        return this;
    }

    public Action setSortOptions(String sortOptions) {
        this.sortOptions = sortOptions;
        return this;
    }

    public Action setHeadline(String headline) {
        this.headline = headline;
        return this;
    }

    public Action setShowLatestProduct(String showLatestProduct) {
        this.showLatestProduct = showLatestProduct;
        return this;
    }

    public Action setButtonName(String buttonName) {
        this.buttonName = buttonName;
        return this;
    }

    /**
     * Copies the phrase text into searchTerm, the category into category_id, and the phrase id
     * into phraseID, leaving all other fields as they were. A null phrase throws a
     * NullPointerException.
     */
    public Action setPhraseSearch(Phrase phrase) {
        searchTerm = phrase.getPhrase();
        category_id = phrase.getCategoryID();

        phraseID = phrase.getPhraseID();
        searchTerm = phrase.getPhrase();

        return this;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    /**
     * Reads the raw fields, so null and "" both count as empty. Returns true only when all seven
     * target fields are empty; order, invoice, actionID, promotion and UTM fields are ignored. For
     * example, an Action with only orderID set still counts as empty, and a single space in
     * openView makes it non-empty.
     */
    public boolean isActionEmpty() {
        boolean isSearchTermEmpty= (searchTerm == null) || (searchTerm!=null && searchTerm.equals(""));
        boolean isOfferKeyEmpty = (offer_key == null) || (offer_key!=null && offer_key.equals(""));
        boolean isCategoryIdEmpty = (category_id == null || (category_id!=null && category_id.equals("")));
        boolean isProductIDEmpty = (productID == null) || (productID!=null && productID.equals(""));
        boolean isProductsIDsEmpty = (productIDS == null) || (productIDS!=null && productIDS.equals(""));
        boolean isWebViewEmpty = (webViewURL == null) || (webViewURL!=null && webViewURL.equals(""));
        boolean isOpenViewEmpty = (openView == null) || (openView!=null && openView.equals(""));

        return (isSearchTermEmpty && isOfferKeyEmpty && isCategoryIdEmpty && isProductIDEmpty && isProductsIDsEmpty && isWebViewEmpty && isOpenViewEmpty);
    }

}
