package android.wholesalebox.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.wholesalebox.ui.referral.UtmInfo;
import android.wholesalebox.util.analytics.EventTracker;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.gson.Gson;

import java.net.URLDecoder;

public class InstallReferrer extends BroadcastReceiver {

    public InstallReferrer() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        String referrer = URLDecoder.decode(extras != null ? extras.getString("referrer", "") : "");
        UtmInfo utmInfo = new UtmInfo();
        String[] referrerArray = referrer.split("&");

        for (String rfrr : referrerArray) {
            String value = rfrr.split("=")[0];
            switch (value) {
                case "utm_campaign":
                    utmInfo.setUtmCampaign(rfrr.split("=", -1)[1]);
                    break;
                case "utm_medium":
                    utmInfo.setUtmMedium(rfrr.split("=", -1)[1]);
                    break;
                case "utm_source":
                    utmInfo.setUtmSource(rfrr.split("=", -1)[1]);
                    break;
                case "utm_channel":
                    utmInfo.setUtmChannel(rfrr.split("=", -1)[1]);
                    break;
                case "utm_term":
                    utmInfo.setUtmTerm(rfrr.split("=", -1)[1]);
                    break;
                case "referral_code":
                    utmInfo.setReferralCode(rfrr.split("=", -1)[1]);
                    break;
                case "m":
                    utmInfo.setLeadMobile(rfrr.split("=", -1)[1]);
                    break;
            }
        }
        Utils.setSharedPreferenceStringData(context, "PLAY_STORE_UTM_MODEL_PREF", new Gson().toJson(utmInfo));
        if (utmInfo.isUtmHaveAnyInfo()) {
            EventTracker.Companion.registerAppInstalled(utmInfo);
        }
        EventTracker.Companion.onInstallReferrer(intent);
        new CampaignTrackingReceiver().onReceive(context, intent);
    }
}
