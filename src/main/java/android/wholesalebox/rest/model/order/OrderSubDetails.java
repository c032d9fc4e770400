/*
 * Maps the detail view of one order: its numbers, dates, payment and shipping addresses, product
 * rows and a list of total rows. getTotalingLayDetails is the only method with logic: on its first
 * call it inserts two CST rows, built from the CST label and amount fields, into the server's
 * totals list at index 1. It then sets a marker field so later calls return the same list without
 * inserting again. That list is changed in place, so every caller shares the merged result.
 */
package android.wholesalebox.rest.model.order;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderSubDetails implements Serializable {
    @Expose
    @SerializedName("date_added")
    private String date_added;
    @Expose
    @SerializedName("order_no")
    private String order_number;
    @Expose
    @SerializedName("invoice_no")
    private String invoice_number;
    @Expose
    @SerializedName("order_total")
    private String totalAmount;
    @Expose
    @SerializedName("total_pieces_order")
    private String total_pieces_order;
    @Expose
    @SerializedName("bank_slip_image")
    private String bank_slip_url;
    @Expose
    @SerializedName("payment_method")
    private String payment_method;
    @Expose
    @SerializedName("shipping_method")
    private String shipping_method;
    @Expose
    @SerializedName("should_upload_slip")
    private String shouldUploadBankSlip;
    @Expose
    @SerializedName("payment_address")
    private ShippingPaymentAddress payment_address;
    @Expose
    @SerializedName("shipping_address")
    private ShippingPaymentAddress shipping_address;
    @Expose
    @SerializedName("product")
    private List<ProductODModel> product;
    @Expose
    @SerializedName("total")
    private List<TotalingModel> totalLayDetails;

    //CST Details
    @Expose
    @SerializedName("cst_lable")
    private String cst_lable;
    @Expose
    @SerializedName("cst_with_cform")
    private String cst_with_cform;
    @Expose
    @SerializedName("refundable_cform")
    private String refundable_cform;
    @Expose
    @SerializedName("cst_refundable_lable")
    private String refundable_cst_lable;
    @Expose
    @SerializedName("cform_submit")
    private String cform_submit;
    @Expose
    @SerializedName("payment_tin_no")
    private String payment_tin_no;
    @Expose
    @SerializedName("shipping_tin_no")
    private String shipping_tin_no;
    @Expose
    @SerializedName("tracking_url")
    private String tracking_url;
    @Expose
    @SerializedName("totaling_model_final")
    private String totaling_model_final;

    /**
     * Builds the two CST rows in a fixed order: the CST with C-form amount, then the refundable
     * CST amount. It returns an empty list when shouldShowCSTTiles is false, and that empty list
     * inserts nothing.
     */
    private List<TotalingModel> getCSTTotalingModelList() {
        List<TotalingModel> totalingModelList = new ArrayList<>();
        if (shouldShowCSTTiles()) {
            TotalingModel totalingModel = new TotalingModel();
            totalingModel.setTitle(cst_lable);
            totalingModel.setAmount(cst_with_cform);

            TotalingModel refundableTotalingModel = new TotalingModel();
            refundableTotalingModel.setTitle(refundable_cst_lable);
            refundableTotalingModel.setAmount(refundable_cform);
            totalingModelList.add(totalingModel);
            totalingModelList.add(refundableTotalingModel);
        }
        return totalingModelList;
    }

    public String getBank_slip_url() {
        // Replaces a null with "" and stores it, so later reads and the serialized object also
        // hold "".
        if (bank_slip_url == null)
            bank_slip_url = "";
        return bank_slip_url;
    }

    public String getDateAdded() {
        return date_added;
    }

    public String getInvoiceNumber() {
        return invoice_number;
    }

    public String getOrderNumber() {
        return order_number;
    }

    public ShippingPaymentAddress getPaymentAddress() {
        return payment_address;
    }

    public String getPaymentMethod() {
        return payment_method;
    }

    public String getPaymentTinNumber() {
        return payment_tin_no;
    }

    public List<ProductODModel> getProductList() {
        return product;
    }

    public String getProductQuantity() {
        return total_pieces_order;
    }

    public ShippingPaymentAddress getShippingAddress() {
        return shipping_address;
    }

    public String getShippingMethod() {
        return shipping_method;
    }

    public String getShippingTinNumber() {
        return shipping_tin_no;
    }

    public String getTotalAmount(String rupeeUnit) {
        // Replaces "Rs." first and then removes all spaces, so "Rs. 1,200" with rupeeUnit "₹"
        // becomes "₹1,200". Any space inside rupeeUnit is removed as well.
        return totalAmount == null ? "" : totalAmount.replace("Rs.", rupeeUnit).replace(" ", "");
    }

    public List<TotalingModel> getTotalingLayDetails() {
        // The list is merged lazily, only on the first call, using totaling_model_final as a
        // "done" marker.
        List<TotalingModel> totalingModelList;
        if (totaling_model_final == null) {
            totalingModelList = new ArrayList<>();
            // This points at the deserialized totals list itself, so the new ArrayList from the
            // line above is discarded and the insertion changes totalLayDetails directly.
            totalingModelList = totalLayDetails;
            // Index 1 puts the CST rows after the first total row. For example, [Subtotal,
            // Shipping, Total] becomes [Subtotal, CST, Refundable CST, Shipping, Total]. The
            // totals list must be non-null and hold at least one row for this index to be valid.
            totalingModelList.addAll(1, getCSTTotalingModelList());
            // Any non-null value works as the marker because only its nullness is checked. A copy
            // made by Java serialization keeps the marker and will not insert the rows twice.
            totaling_model_final = "dd";
        } else {
            totalingModelList = totalLayDetails;
        }
        return totalingModelList;
    }

    public String getTrackingURL() {
        return Utils.treatNullValue(tracking_url);
    }

    public Boolean isUploadingBankSlipRequired() {
        // Only the string "true", in any case, requires a bank slip upload; null gives false.
        return shouldUploadBankSlip != null && shouldUploadBankSlip.equalsIgnoreCase("true");
    }

    public void setBank_slip_url(String bank_slip_url) {
        this.bank_slip_url = bank_slip_url;
    }

    public void setShouldUploadBankSlip(String shouldUploadBankSlip) {
        this.shouldUploadBankSlip = shouldUploadBankSlip;
    }

    public Boolean shouldShowCSTTiles() {
        // CST rows are shown only when the C-form status is "will_submit" or "submitted", in any
        // case.
        return cform_submit != null && (cform_submit.equalsIgnoreCase("will_submit") || cform_submit.equalsIgnoreCase("submitted"));
    }
}
