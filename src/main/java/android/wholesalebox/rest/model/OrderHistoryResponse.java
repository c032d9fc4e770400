/*
 * Gson model of one page of order history: the orders, bank details, paging counters, return
 * reasons, and address and contact strings. Object getters return new default instances (new
 * Orders(), new BankDetails()) when the JSON lacks them. String getters fall back to "" or go
 * through Utils.treatNullValue. The paging counters stay boxed and can be null, and setNextPage
 * lets a caller change the page value after parsing.
 */
package android.wholesalebox.rest.model;

import android.wholesalebox.rest.model.order.Orders;
import android.wholesalebox.rest.model.returnReplacement.BankDetails;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;

public class OrderHistoryResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private Orders data;

    @SerializedName("bank_details")
    @Expose
    private BankDetails bankDetails;

    /**
     * Boxed Integer, so an absent next_page stays null rather than 0. Unboxing getNextPage() into
     * an int then throws NullPointerException.
     */
    @SerializedName("next_page")
    @Expose
    private Integer nextPage;

    @SerializedName("total_orders")
    @Expose
    private Integer totalOrders;

    @SerializedName("total_page")
    @Expose
    private Integer totalPage;

    /**
     * Outer keys map to inner string maps. Both levels are LinkedHashMap and keep the JSON order.
     */
    @SerializedName("return_reason")
    @Expose
    private LinkedHashMap<String, LinkedHashMap<String, String>> returnReason;

    @SerializedName("wsb_address")
    @Expose
    private String address;

    @SerializedName("text_no_wsb_tape")
    @Expose
    private String wsbTapeMsg;

    @SerializedName("text_no_offline_invoice")
    @Expose
    private String wsbInvoiceMsg;

    @SerializedName("support_telephone")
    @Expose
    private String supportTelephone;

    @SerializedName("telephone")
    @Expose
    private String telephone;

    /**
     * A new Orders is built on each call when data is absent and is not stored; use setData to
     * attach one.
     */
    public Orders getData() {
        return (data == null) ? new Orders() : data;
    }

    public void setData(Orders data) {
        this.data = data;
    }

    public BankDetails getBankDetails() {
        return (bankDetails == null) ? new BankDetails() : bankDetails;
    }

    public Integer getTotalOrders() {
        return totalOrders;
    }

    public Integer getNextPage() {
        return nextPage;
    }

    public String getAddress() {
        return (address == null) ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Both message getters use Utils.treatNullValue, while address and the telephone fields use an
     * explicit null-to-"" check.
     */
    public String getWsbInvoiceMsg() {
        return Utils.treatNullValue(wsbInvoiceMsg);
    }

    public String getWsbTapeMsg() {
        return Utils.treatNullValue(wsbTapeMsg);
    }

    public String getSupportTelephone() {
        return (supportTelephone == null) ? "" : supportTelephone;
    }

    public String getTelephone() {
        return (telephone == null) ? "" : telephone;
    }

    @Override
    public String getMessage() {
        return (message == null) ? "" : message;
    }

    public LinkedHashMap<String, LinkedHashMap<String, String>> getReturnReason() {
        return (returnReason == null) ? new LinkedHashMap<>() : returnReason;
    }

    public void setNextPage(Integer nextPage) {
        this.nextPage = nextPage;
    }
}
