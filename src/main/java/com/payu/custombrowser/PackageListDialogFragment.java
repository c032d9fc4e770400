/*
 * Passes the given VPA string to a new VpaVerifier for verification.
 */
package com.payu.custombrowser;

import com.payu.custombrowser.vpa.VpaVerifier;

public class PackageListDialogFragment{

    public void verifyVpa(String vpa){
        new VpaVerifier().verify(vpa);
    }
}
