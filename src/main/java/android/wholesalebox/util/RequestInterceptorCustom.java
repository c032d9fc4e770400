/*
 * Retrofit interceptor that adds headers to every outgoing request built with it. The headers
 * cover a millisecond timestamp, the stored country code and the caller type. CRM sessions also
 * get user, role and margin headers, and non-India sessions get a currency header when one is
 * stored. Preferences are read again on each call, so changes apply from the next request.
 */
package android.wholesalebox.util;

import android.content.Context;

import java.util.Calendar;

import retrofit.RequestInterceptor;

public class RequestInterceptorCustom implements RequestInterceptor{
    /**
     * The context is kept for preference reads on every intercept call.
     */
    Context mContext = null;
    public RequestInterceptorCustom(Context context)
    {
        this.mContext = context;
    }
    @Override
    public void intercept(RequestFacade request) {
        // REQUEST_DATE is the current epoch time in milliseconds, written as a decimal string.
        long time = Calendar.getInstance().getTimeInMillis();
        request.addHeader("REQUEST_DATE", ""+time );
        request.addHeader("SIGNATURE", "");
        request.addHeader("country_code",Utils.getSharedPreferenceStringData(mContext,"country_code"));
        // CRM logins are marked "CRM APP" and send three extra CRM headers; all other sessions are
        // marked "ANDROID APP".
        if(Utils.isLoggedInFromCRM(mContext))
        {
            request.addHeader("REQUEST_BY", "CRM APP");
            request.addHeader("crm_user_id",Utils.getCRMUserID(mContext));
            request.addHeader("crm_role_id",Utils.getSharedPreferenceStringData(mContext,"CRM_ROLE_ID_PREF"));
            request.addHeader("franchise_margin",Utils.getSharedPreferenceStringData(mContext,"CRM_FRANCHISEE_MARGIN_PREF"));
        }
        else {
            request.addHeader("REQUEST_BY", "ANDROID APP");
        }
        request.addHeader("is_session_from_mswipe","false ");
        if(!Utils.isCountryINDIA(mContext))
        {
            String currencyCode = Utils.getSharedPreferenceStringData(mContext,"DEFAULT_CURRENCY_CODE_STRING_PREF");
            // The currency header is added only outside India and only when a non-empty code is
            // stored.
            if(!currencyCode.equals(""))
            {
                request.addHeader("currency",currencyCode);
            }
        }
    }


}
