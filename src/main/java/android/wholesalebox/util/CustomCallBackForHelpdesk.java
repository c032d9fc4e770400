/*
 * Helpdesk request callback: plain success, success with a parsed conversation reply, an
 * unsuccessful-result text, or a Retrofit error.
 */
package android.wholesalebox.util;

import android.wholesalebox.rest.model.helpdesk.ConverstaionReply;

import retrofit.RetrofitError;

public interface CustomCallBackForHelpdesk {
    void onSuccess(String result);
    void onSuccessReply(String result, ConverstaionReply converstaionReply);

    void onUnSuccess(String result);

    void onRetrofitFailure(RetrofitError r);
}
