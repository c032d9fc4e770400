/*
 * Stand-in for the PayTabs payment SDK (no registry serves it). It holds only what the app uses:
 * the activity that it starts for a result. A payment stand-in answers unpaid: the activity
 * finishes at once with RESULT_CANCELED and no "pt_response_code" of "100". Only a test's own
 * call to setAnswerForTest can make it answer otherwise.
 */
package com.paytabs.paytabs_sdk.payment.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayTabActivity extends Activity {

    private static int answerCode = Activity.RESULT_CANCELED;
    private static Intent answerData;

    /** For tests only: the result code and data that the next payments finish with. */
    public static synchronized void setAnswerForTest(int resultCode, Intent data) {
        answerCode = resultCode;
        answerData = data;
    }

    /** Back to the unpaid answer. */
    public static synchronized void clearAnswerForTest() {
        answerCode = Activity.RESULT_CANCELED;
        answerData = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (PayTabActivity.class) {
            if (answerData != null) {
                setResult(answerCode, new Intent(answerData));
            } else {
                setResult(answerCode);
            }
        }
        finish();
    }
}
