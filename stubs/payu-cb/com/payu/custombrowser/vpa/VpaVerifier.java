/*
 * Stand-in for PayU CustomBrowser internals (the served in.payu:payu-custom-browser:7.10.1 hides
 * this class under an obfuscated name). It holds only the members that the project's own
 * PackageListDialogFragment copy calls. Payment stand-ins answer unpaid: nothing is verified
 * with PayU; the value passed is only kept in memory, where a test can read it.
 */
package com.payu.custombrowser.vpa;

public class VpaVerifier {

    private static String lastVerified;

    public VpaVerifier() {
    }

    public void verify(String vpa) {
        synchronized (VpaVerifier.class) {
            lastVerified = vpa;
        }
    }

    /** For tests: the value last passed to verify, or null. */
    public static synchronized String getLastVerifiedForTest() {
        return lastVerified;
    }
}
