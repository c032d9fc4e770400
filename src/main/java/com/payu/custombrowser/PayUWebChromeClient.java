/*
 * Turns WebChromeClient progress updates into page start and finish events on a Bank. The
 * progressing flag makes onPageStarted fire once per load below 100. At 100, onPageStarted, then
 * onPageFinished, are called and the flag is reset. For example, progress 10, 50, 100 gives a
 * start at 10, nothing at 50, then start and finish at 100.
 */
package com.payu.custombrowser;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class PayUWebChromeClient extends WebChromeClient {

    private boolean progressing = false;

    private Bank bank;

    public PayUWebChromeClient(Bank bank) {
        this.bank = bank;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        // Returning false means no new windows are created.
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        if (bank != null) {

            if (!progressing && newProgress < 100) {

                progressing = true;
                bank.onPageStarted();

            } else if (newProgress == 100) {

                bank.onPageStarted();
                progressing = false;
                bank.onPageFinished();

            }

            bank.onProgressChanged(newProgress);
        }
    }

}
