/*
 * Hosts the PayU custom browser for one checkout. onCreate reads the salt and a PayuConfig from
 * the launching intent, picks the live or test post endpoint from the config's environment, and
 * parses the post data for the merchant key, transaction id and payment gateway. Those values
 * configure a CustomBrowserConfig, which is started with a callback that shows the page's
 * JavaScript alerts and confirms as app dialogs. The callback also turns the browser's success or
 * failure into this activity's result and then finishes it. Setup happens only on a fresh start;
 * when the activity is recreated with saved state, onCreate sets nothing up.
 */
package android.wholesalebox.ui.checkout;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.wholesalebox.R;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.payu.custombrowser.Bank;
import com.payu.custombrowser.CustomBrowser;
import com.payu.custombrowser.PackageListDialogFragment;
import com.payu.custombrowser.PayUCustomBrowserCallback;
import com.payu.custombrowser.PayUWebChromeClient;
import com.payu.custombrowser.bean.CustomBrowserConfig;
import com.payu.india.Extras.PayUChecksum;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PostData;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PaymentsActivity extends FragmentActivity {

    public static String TAG = "payu payments screen";
    private String UTF = "UTF-8";
    /**
     * Set to true only when the post data carries pg=NB; it is passed to the browser config as the
     * wide-viewport switch.
     */
    private boolean viewPortWide = false;

    private PayuConfig payuConfig;
    private Bundle bundle;
    private String salt;
    private String url;
    /**
     * Stays null when the post data has no txnid entry, and is then handed to CustomBrowserConfig
     * as null.
     */
    private String txnId = null;
    /**
     * Added to the result intent as the merchant_hash extra only when it is non-null.
     */
    private String merchantHash;
    private String merchantKey;
    private PayUChecksum checksum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a first launch; on recreation the fields stay unset and no browser
        // is added.
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();

            if (bundle != null) {
                salt = bundle.getString("salt");
            }

            if (bundle != null) {
                payuConfig = bundle.getParcelable("payuConfig");
            }

            if (payuConfig != null) {
                // Environment 0 selects the live payment host; any other value posts to the test
                // host.
                if (payuConfig.getEnvironment() == 0) {
                    url = "https://secure.payu.in/_payment";
                } else {
                    url = "https://test.payu.in/_payment";
                }

                // Pull the merchant key, transaction id and payment gateway out of the post data
                String[] data = null;
                String dataString = payuConfig.getData();
                // The data is an ampersand-separated key=value list, e.g. key=abc&txnid=42&pg=NB
                // gives merchantKey abc, txnId 42 and a wide viewport.
                if (dataString != null) data = dataString.split("&");
                if (data != null) {
                    for (String aData : data) {
                        String[] keyData = aData.split("=");
                        // Pairs without a value are skipped: split drops trailing empty strings,
                        // so "key=" yields one element and leaves merchantKey unchanged.
                        if (keyData.length >= 2) {
                            String key = keyData[0];
                            switch (key) {
                                case "key":
                                    merchantKey = keyData[1];
                                    break;
                                case "txnid":
                                    txnId = keyData[1];
                                    break;
                                case "pg":
                                    if (keyData[1].contentEquals("NB"))
                                        viewPortWide = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }

                PayUCustomBrowserCallback callback = new PayUCustomBrowserCallback() {

                    @Override
                    public void setCBProperties(WebView webview, Bank bank) {
                        // PayUWebChromeClient is extended so that page alerts and confirms appear
                        // as the app's own dialogs instead of the WebView defaults.
                        webview.setWebChromeClient(new PayUWebChromeClient(bank) {
                                                       @Override
                                                       public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                                                           // The JsResult must be confirmed from the dialog
                                                           // button, or the page stays blocked on its alert;
                                                           // returning true tells the WebView the alert is
                                                           // handled here. Without a view or context it falls
                                                           // back to the default handling.
                                                           if (view != null && view.getContext() != null) {
                                                               Utils.showNoticeDialog(view.getContext(), getString(R.string.ok), message, (dialog, which) -> result.confirm());
                                                               return true;
                                                           }
                                                           return super.onJsAlert(view, url, message, result);
                                                       }

                                                       @Override
                                                       public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
                                                           if (view != null && view.getContext() != null) {
                                                               // OK maps to result.confirm() and Cancel to
                                                               // result.cancel(), so the page's confirm() call
                                                               // receives true or false.
                                                               Utils.showNegativePositiveDialog(view.getContext(), message, getString(R.string.ok), getString(R.string.cancel),
                                                                       (dialog, which) -> result.confirm(), (dialog, which) -> result.cancel());
                                                               return true;
                                                           }

                                                           return super.onJsConfirm(view, url, message, result);
                                                       }
                                                   }

                        );
                    }

                    // Wraps a code, status and payload in PostData; the two-argument overload
                    // below fixes the status to ERROR.
                    protected PostData getReturnData(int code, String status, String result) {
                        PostData postData = new PostData();
                        postData.setCode(code);
                        postData.setStatus(status);
                        postData.setResult(result);
                        return postData;
                    }

                    protected PostData getReturnData(int code, String result) {
                        return getReturnData(code, "ERROR", result);
                    }

                    private PostData calculateHash(String hashString) {
                        try {
                            StringBuilder hash = new StringBuilder();
                            MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
                            messageDigest.update(hashString.getBytes());
                            byte[] mdbytes = messageDigest.digest();

                            for (byte hashByte : mdbytes) {
                                // Adding 0x100 forces three hex digits, so substring(1) keeps
                                // exactly two and preserves leading zeros: byte 0x0a gives 266,
                                // then "10a", then "0a". A 64-byte SHA-512 digest thus becomes 128
                                // hex characters.
                                hash.append(Integer.toString((hashByte & 0xff) + 0x100, 16).substring(1));
                            }

                            return getReturnData(0, "SUCCESS", hash.toString());

                        } catch (NoSuchAlgorithmException e) {
                            // Reports code 5015 with status ERROR when the runtime offers no
                            // SHA-512 digest.
                            return getReturnData(5015, " Message digest sha 512 not found!");
                        }
                    }

                    @Override
                    public void onPaymentFailure(String payuResponse, String merchantResponse) {
                        Intent intent = new Intent();
                        intent.putExtra(getString(R.string.cb_result), merchantResponse);
                        intent.putExtra(getString(R.string.cb_payu_response), payuResponse);
                        if (merchantHash != null) {
                            intent.putExtra("merchant_hash", merchantHash);
                        }
                        // Both outcomes return the merchant and PayU responses under the same
                        // extras; the caller tells them apart only by RESULT_CANCELED versus
                        // RESULT_OK.
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }

                    @Override
                    public void onPaymentSuccess(String payuResponse, String merchantResponse) {

                        Intent intent = new Intent();
                        intent.putExtra(getString(R.string.cb_result), merchantResponse);
                        intent.putExtra(getString(R.string.cb_payu_response), payuResponse);
                        if (merchantHash != null) {
                            intent.putExtra("merchant_hash", merchantHash);
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onCBErrorReceived(int code, String errMsg) {
                        // Browser errors are only shown as a short toast; the activity stays open.
                        Toast.makeText(PaymentsActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onVpaEntered(String vpa, PackageListDialogFragment fetchOptionFragmet) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Builds the pipe-joined string merchant key, validateVPA, the entered VPA
                        // and the salt text, hashes it with SHA-512, and passes the hex digest to
                        // the fragment for VPA verification.
                        stringBuilder.append(merchantKey).append("|validateVPA|");
                        stringBuilder.append(vpa);
                        stringBuilder.append("|");
                        stringBuilder.append("YOUR_MERCHANT_SALT");

                        fetchOptionFragmet.verifyVpa(calculateHash(stringBuilder.toString()).getResult());
                    }

                    // Termination and an approved back press both finish without setting a result,
                    // so the caller receives RESULT_CANCELED with no data.
                    @Override
                    public void onPaymentTerminate() {
                        finish();
                    }

                    @Override
                    public void onBackApprove() {
                        finish();
                    }

                    @Override
                    public void onBackButton(AlertDialog.Builder builder) {
                        // Keeps the library's default back-dialog behaviour and only logs the
                        // press.
                        super.onBackButton(builder);
                        Log.e("back", "back");
                    }


                    @Override
                    public void onBackDismiss() {
                        super.onBackDismiss();
                    }
                };

                CustomBrowserConfig customBrowserConfig = new CustomBrowserConfig(merchantKey, txnId);
                customBrowserConfig.setViewPortWideEnable(viewPortWide);
                // Auto-approve and OTP auto-select are on, the merchant SMS permission flag is
                // off, and the back-button confirmation dialog stays enabled.
                customBrowserConfig.setAutoApprove(true);
                customBrowserConfig.setAutoSelectOTP(true);
                customBrowserConfig.setMerchantSMSPermission(false);
                customBrowserConfig.setDisableBackButtonDialog(false);
                customBrowserConfig.setEnableSurePay(0);
                // Fully qualified name of the merchant checkout activity, given to the library as
                // a plain string.
                customBrowserConfig.setMerchantCheckoutActivityPath("android.wholesalebox.ui.checkout.PayuActivity");
                customBrowserConfig.setPostURL(url);
                if (payuConfig != null) {
                    // The raw post data string is posted to the endpoint chosen above as it is.
                    customBrowserConfig.setPayuPostData(payuConfig.getData());
                }

                CustomBrowser customBrowser = new CustomBrowser();
                // Starts the custom browser on this activity; from here control returns only
                // through the callback methods above, several of which finish this activity.
                customBrowser.addCustomBrowser(this, customBrowserConfig, callback);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen view under TAG on every start, including returns from the background.
        EventTracker.Companion.trackScreenNavigated(TAG);
    }
}
