package android.wholesalebox.rest.model;

import android.content.Context;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForceNonSSLResponse extends BaseResponse {

    @SerializedName("ssl_status")
    @Expose
    private String sslStatus;

    @SerializedName("do_ssl_handshake")
    @Expose
    private Boolean do_ssl_handshake;

    /**
     * A missing do_ssl_handshake counts as true, so the check stays on unless the server sends
     * false.
     */
    public boolean shouldCheckSSLCerificate() {
        return do_ssl_handshake == null ? true : do_ssl_handshake;
    }

    /**
     * True when this answer's certificate check differs from the stored one. Only such an answer
     * is worth a retry after a handshake failure; otherwise the call would fail the same way.
     */
    public boolean changesCertificateCheck(Context context) {
        return shouldCheckSSLCerificate() != Utils.shouldCheckCertificate(context);
    }

    /**
     * Only the value "0" gives true; null and any other value give false.
     */
    public boolean shouldUserForceNonSSL() {
        return "0".equalsIgnoreCase(sslStatus);
    }
}
