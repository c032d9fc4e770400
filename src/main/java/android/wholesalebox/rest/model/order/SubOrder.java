/*
 * Holds one sub-order of an order as parsed by Gson from the keys named in each @SerializedName,
 * and hands it out through getters that put an empty string, empty list or empty map in place of a
 * missing value. Some getters reshape the data: the added date is reparsed and reformatted for the
 * device locale, map keys are flattened into ordered lists or a comma-joined string, and the total
 * amount has its currency prefix swapped. The should methods turn server strings into show or hide
 * decisions, and several of them depend on the fallback values the getters return, such as "NA"
 * for the invoice number.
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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class SubOrder implements Serializable {

    @SerializedName("date_added")
    @Expose
    private String dateAdded;
    @SerializedName("invoice_no")
    @Expose
    private String invoiceNo;
    /**
     * Only the keys of this map are used, by getMasterReturnsIDS; the values are never read, and
     * LinkedHashMap keeps the keys in JSON order.
     */
    @SerializedName("master_return_ids")
    @Expose
    private LinkedHashMap<String, String> masterReturnids;
    @SerializedName("max_date_for_replacement")
    @Expose
    private String maxDateForReplacement;
    @SerializedName("order_history")
    @Expose
    private List<OrderHistory> orderHistory = null;
    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("order_product")
    @Expose
    private List<OrderProduct> orderProduct = null;
    @SerializedName("order_status")
    @Expose
    private String orderStatus;
    @SerializedName("pickup_city")
    @Expose
    private String pickupCity;
    @SerializedName("quality_reason_disabled")
    @Expose
    private String qualityReasonDisabled;
    @SerializedName("return_replacement_message")
    @Expose
    private String returnReplacementMessage;
    /**
     * Keyed by id; getReturnStatusIDArray lists these keys in JSON order so a caller can walk them
     * and look up each status here.
     */
    @SerializedName("return_status")
    @Expose
    private LinkedHashMap<String, ProductReturnStatus> returnStatusLHM;
    @SerializedName("show_return_replacement_button")
    @Expose
    private String showRetrunReplacementButton;
    @SerializedName("suborder_id")
    @Expose
    private String suborderId;
    @SerializedName("suborder_total")
    @Expose
    private String suborderTotalAmount;
    /**
     * Keyed the same way as the return statuses; getTotalKeyArray gives the keys in order for
     * lookups into getTotal.
     */
    @SerializedName("total")
    @Expose
    private LinkedHashMap<String, TotalingModel> totalingModelLHM;
    @SerializedName("tracking_no")
    @Expose
    private String trackingNo;
    @SerializedName("tracking_url")
    @Expose
    private String trackingURL;
    /**
     * A string flag, not a boolean; it is read only through the private getter below and compared
     * with "yes".
     */
    @SerializedName("upload_courier_details_button_enabled")
    @Expose
    private String uploadCourierDetailsButtonEnabled;
    @SerializedName("no_invoice_with_shipment")
    @Expose
    private String isShowNoInvoice;
    @SerializedName("no_wsb_tape")
    @Expose
    private String isShowNoTape;
    @SerializedName("show_product_review")
    @Expose
    private String showProductReview;

    @SerializedName("courier_partner")
    @Expose
    private String courierPartner;

    @SerializedName("shipment_status_text")
    @Expose
    private String shipmentStatusText;

    @SerializedName("shipment_status_hex_color")
    @Expose
    private String shipmentStatusHexColor;

    /**
     * Private so that callers get the decision from shouldShowUploadCourierDetailsButton and not
     * the raw string.
     */
    private String getUploadCourierDetailsButtonEnabled() {
        if (uploadCourierDetailsButtonEnabled == null) {
            return "";
        }
        return uploadCourierDetailsButtonEnabled;
    }

    /**
     * True only for "yes" in any letter case, so "YES" passes while null, "" or "no" give false.
     */
    public boolean shouldShowUploadCourierDetailsButton() {
        return getUploadCourierDetailsButtonEnabled().equalsIgnoreCase("yes");
    }

    public String getCourierPartner() {
        if (courierPartner == null) {
            return "";
        }
        return courierPartner;
    }

    /**
     * Parses the server form yyyy-MM-dd HH:mm:ss and prints only the date part in the device's
     * default style, so a value at 14:30:00 loses its time. If parsing fails, the raw string is
     * returned unchanged instead of an empty one.
     */
    public String getDateAdded() {
        if (dateAdded == null) {
            return "";
        }
        DateFormat dateFormat;
        String dateStr = "";

        // Created on each call and never shared, since SimpleDateFormat keeps mutable state while
        // parsing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(dateAdded);
            // getDateInstance uses the default locale and the DEFAULT style, so the output text
            // differs from one device language to another.
            dateFormat = DateFormat.getDateInstance();
            dateStr = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateAdded;
        }
        return dateStr;
    }

    /**
     * Null, empty and "0" all collapse to "NA"; shouldShowInvoiceButton tests for that marker, so
     * changing it here means changing it there as well.
     */
    public String getInvoiceNo() {
        if (invoiceNo == null || invoiceNo.equalsIgnoreCase("") || invoiceNo.equalsIgnoreCase("0")) {
            return "NA";
        }
        return invoiceNo;
    }

    /* Master return IDs joined with commas */
    public String getMasterReturnsIDS() {
        // Worked example: keys "12" and "15" build "12,15," in the loop, and the trim below leaves
        // "12,15". A null or empty map skips the loop and returns "".
        ArrayList<String> masterReturnidsArray;

        if (masterReturnids == null || masterReturnids.size() == 0) {
            masterReturnidsArray = new ArrayList<>();
        } else {
            masterReturnidsArray = new ArrayList<>(masterReturnids.keySet());
        }

        StringBuilder resultOrderIDs = new StringBuilder();
        for (String id : masterReturnidsArray) {
            resultOrderIDs.append(id).append(",");
        }

        // Needed because on an empty builder substring(0, -1) would throw
        // StringIndexOutOfBoundsException.
        if (resultOrderIDs.length() > 0)
            resultOrderIDs = new StringBuilder(resultOrderIDs.substring(0, resultOrderIDs.length() - 1));

        return resultOrderIDs.toString();
    }

    public String getMaxDateForReplacement() {
        if (maxDateForReplacement == null) {
            return "";
        }

        return maxDateForReplacement;
    }

    /**
     * When null, a new empty list is returned but not stored, so items added to it are not kept in
     * this object.
     */
    public List<OrderHistory> getOrderHistory() {
        if (orderHistory == null) {
            return new ArrayList<>();
        }
        return orderHistory;
    }

    public String getOrderId() {
        if (orderId == null) {
            return "";
        }
        return orderId;
    }

    public List<OrderProduct> getOrderProduct() {
        if (orderProduct == null) {
            return new ArrayList<>();
        }
        return orderProduct;
    }

    public String getOrderStatus() {
        if (orderStatus == null) {
            return "";
        }
        return orderStatus;
    }

    public String getPickupCity() {
        return Utils.treatNullValue(pickupCity);
    }

    public String getQualityReasonDisabled() {
        if (qualityReasonDisabled == null) {
            return "";
        }
        return qualityReasonDisabled;
    }

    public String getReturnReplacementMessage() {
        if (returnReplacementMessage == null) {
            return "";
        }
        return returnReplacementMessage;
    }

    /**
     * Returns a fresh copy of the keys in insertion order; changing the list does not change the
     * map.
     */
    public ArrayList<String> getReturnStatusIDArray() {
        ArrayList<String> returnStatusIDArray;

        if (returnStatusLHM == null || returnStatusLHM.size() == 0) {
            returnStatusIDArray = new ArrayList<>();
        } else {
            returnStatusIDArray = new ArrayList<>(returnStatusLHM.keySet());
        }
        return returnStatusIDArray;
    }

    /**
     * Returns the live map when one exists, so edits show up in this object; the empty map used
     * for null is not stored.
     */
    public LinkedHashMap<String, ProductReturnStatus> getReturnStatusLHM() {
        if (returnStatusLHM == null) {
            return new LinkedHashMap<>();
        }
        return returnStatusLHM;
    }

    /**
     * Utils.treatNullValue is called twice, once to test for an empty result and once to return
     * it.
     */
    public String getShipmentStatusHexColor() {
        if (!Utils.treatNullValue(shipmentStatusHexColor).equals("")) {
            return Utils.treatNullValue(shipmentStatusHexColor);
        }

        // Default Red
        return "#FF0000";
    }

    public String getShipmentStatusText() {
        return Utils.treatNullValue(shipmentStatusText);
    }

    public String getShowProductReview() {
        return Utils.treatNullValue(showProductReview);
    }

    public String getShowRetrunReplacementButton() {
        if (showRetrunReplacementButton == null) {
            return "";
        }
        return showRetrunReplacementButton;
    }

    /**
     * Reads the suborder_id key.
     */
    public String getSuborderNumber() {
        if (suborderId == null) {
            return "";
        }
        return suborderId;
    }

    /**
     * Replaces every "Rs." in the amount with searchString, case-sensitively; for example "Rs.250"
     * with "INR " gives "INR 250", and an amount without "Rs." is returned as is.
     */
    public String getSuborderTotalAmount(String searchString) {
        if (suborderTotalAmount == null) {
            return "";
        }
        return suborderTotalAmount.replace("Rs.", searchString);
    }

    public LinkedHashMap<String, TotalingModel> getTotal() {
        if (totalingModelLHM == null) {
            return new LinkedHashMap<>();
        }
        return totalingModelLHM;
    }

    /**
     * A copy of the total keys in JSON order; a null or empty map gives an empty list.
     */
    public ArrayList<String> getTotalKeyArray() {
        ArrayList<String> keyArray;

        if (totalingModelLHM == null || totalingModelLHM.size() == 0) {
            keyArray = new ArrayList<>();
        } else {
            keyArray = new ArrayList<>(totalingModelLHM.keySet());
        }
        return keyArray;
    }

    public String getTrackingNo() {
        if (trackingNo == null) {
            return "";
        }
        return trackingNo;
    }

    public String getTrackingURL() {
        return Utils.treatNullValue(trackingURL);
    }

    /**
     * Shown whenever the tracking URL is non-empty; the tracking number is not consulted.
     */
    public boolean shouldShowTrackingButton() {
        return !getTrackingURL().equals("");
    }

    /**
     * Relies on the "NA" marker from getInvoiceNo; the comparison ignores case, so an invoice
     * number "na" would also hide the button.
     */
    public boolean shouldShowInvoiceButton() {
        return !getInvoiceNo().equalsIgnoreCase("NA");
    }

    /**
     * Decided only from the order status, "Delivered" in any case; the
     * show_return_replacement_button value is read separately through
     * getShowRetrunReplacementButton.
     */
    public boolean shoulsShowReturnReplacementButton() {
        return getOrderStatus().equalsIgnoreCase("Delivered");
    }

    /**
     * Returns the raw flag string rather than a boolean, leaving callers to interpret it.
     */
    public String shouldShowNoTapeOption() {
        return Utils.treatNullValue(isShowNoTape);
    }

    public String shouldShowNoInvoiceText() {
        return Utils.treatNullValue(isShowNoInvoice);
    }
}
