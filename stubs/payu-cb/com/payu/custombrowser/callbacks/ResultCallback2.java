/*
 * Stand-in for PayU CustomBrowser internals (the served in.payu:payu-custom-browser:7.10.1 hides
 * this type under an obfuscated name). It holds only the member that the project's own
 * VerifyTask copy calls: the answer to one request, with the caller's tag.
 */
package com.payu.custombrowser.callbacks;

public interface ResultCallback2 {

    void onResult(String result, String tag);
}
