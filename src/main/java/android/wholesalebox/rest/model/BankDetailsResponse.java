/*
 * Gson model for a bank branch lookup keyed by IFSC. The JSON keys are all upper case, for example
 * "IFSC" and "BRANCH", and are mapped by @SerializedName regardless of the Java field names.
 * Getters return raw values, so any key missing from the response reads as null.
 */
package android.wholesalebox.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankDetailsResponse {

    @SerializedName("ADDRESS")
    @Expose
    private String aDDRESS;
    @SerializedName("BANK")
    @Expose
    private String bank;
    @SerializedName("BRANCH")
    @Expose
    private String bRANCH;
    @SerializedName("CITY")
    @Expose
    private String city;
    /**
     * Typed Object so Gson accepts whatever JSON shape arrives here, such as a string, number,
     * array or object. Callers must check the runtime type.
     */
    @SerializedName("CONTACT")
    @Expose
    private Object cONTACT;
    @SerializedName("DISTRICT")
    @Expose
    private String dISTRICT;
    @SerializedName("IFSC")
    @Expose
    private String ifsc;
    @SerializedName("STATE")
    @Expose
    private String sTATE;

    public String getADDRESS() {
        return aDDRESS;
    }

    public String getBANK() {
        return bank;
    }

    public String getBRANCH() {
        return bRANCH;
    }

    public String getCITY() {
        return city;
    }

    public Object getCONTACT() {
        return cONTACT;
    }

    public String getDISTRICT() {
        return dISTRICT;
    }

    /**
     * Returns the value from the "IFSC" key.
     */
    public String getIFSC() {
        return ifsc;
    }

    public String getSTATE() {
        return sTATE;
    }

    public void setADDRESS(String aDDRESS) {
        this.aDDRESS = aDDRESS;
    }

    public void setBANK(String bank) {
        this.bank = bank;
    }

    public void setBRANCH(String bRANCH) {
        this.bRANCH = bRANCH;
    }

    public void setCITY(String city) {
        this.city = city;
    }

    public void setCONTACT(Object cONTACT) {
        this.cONTACT = cONTACT;
    }

    public void setDISTRICT(String dISTRICT) {
        this.dISTRICT = dISTRICT;
    }

    public void setIFSC(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setSTATE(String sTATE) {
        this.sTATE = sTATE;
    }
}
