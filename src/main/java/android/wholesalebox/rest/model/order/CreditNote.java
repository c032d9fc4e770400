/*
 * Holds one credit note parsed by Gson, whose @SerializedName keys map snake_case JSON names such
 * as credit_note_no onto camelCase fields. Getters never return a field directly but pass it
 * through Utils.treatNullValue, while setters store values unchanged.
 */
package android.wholesalebox.rest.model.order;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, and since every field is a String, Java serialization needs nothing
 * extra for this class.
 */
public class CreditNote implements Serializable {

    @SerializedName("credit_note_amount")
    @Expose
    private String creditNoteAmount;

    @SerializedName("credit_note_link")
    @Expose
    private String creditNoteLink;

    @SerializedName("credit_note_no")
    @Expose
    private String creditNoteNo;

    @SerializedName("date_added")
    @Expose
    private String dateAdded;

    public String getCreditNoteAmount() {
        return Utils.treatNullValue(creditNoteAmount);
    }

    public String getCreditNoteLink() {
        return Utils.treatNullValue(creditNoteLink);
    }

    public String getCreditNoteNo() {
        return Utils.treatNullValue(creditNoteNo);
    }

    public String getDateAdded() {
        return Utils.treatNullValue(dateAdded);
    }

    public void setCreditNoteAmount(String creditNoteAmount) {
        this.creditNoteAmount = creditNoteAmount;
    }

    public void setCreditNoteLink(String creditNoteLink) {
        this.creditNoteLink = creditNoteLink;
    }

    public void setCreditNoteNo(String creditNoteNo) {
        this.creditNoteNo = creditNoteNo;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }
}
