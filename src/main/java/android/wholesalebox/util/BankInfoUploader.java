/*
 * Posts bank account fields, and optionally an image file, as a multipart form, then reports the
 * outcome through a CustomCallBack. All work runs inside the constructor: it reads the stored
 * token and customer id, picks a base URL, sends the fields, parses each reply line as a
 * BaseResponse, and ends by calling onSuccess or onUnSuccess.
 */
package android.wholesalebox.util;

import android.content.Context;
import android.util.Log;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.RestClientDevelopment;
import android.wholesalebox.rest.model.BaseResponse;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BankInfoUploader {
    public BankInfoUploader(Context context, String ac_holder_name, String ac_number, String uhf_code, String vpa_id, File file, CustomCallBack callBack) {
        String token = Utils.getSharedPreferenceStringData(context, "token");
        String customer_id = Utils.getSharedPreferenceStringData(context, "customerID");
        String charset = "UTF-8";
        String api;
        // Staging base only when the app's rest client is the development class, with names
        // compared ignoring case; any other client gets the live BASE_URL.
        if (App.getRestClient(context).getClass().getName().equalsIgnoreCase(RestClientDevelopment.class.getName())) {
            api = ApiDetails.BASE_URL_STAGING + ApiDetails.UPDATE_BANK_DETAIL_NEW;
        } else {
            api = ApiDetails.BASE_URL + ApiDetails.UPDATE_BANK_DETAIL_NEW;
        }
        String message = "";
        boolean isSuccess = false;
        try {
            MultipartUtility multipart = new MultipartUtility(api, charset, false);
            multipart.addFormField("user_id", customer_id);
            multipart.addFormField("access_token", token);
            multipart.addFormField("account_holder_name", ac_holder_name);
            multipart.addFormField("account_number", ac_number);
            multipart.addFormField("ifsc_code", uhf_code);
            multipart.addFormField("customer_vpa", vpa_id);
            if (file != null) multipart.addFilePart("image", file);

            List<String> response = new ArrayList<>();
            try {
                // If finish throws, response stays an empty list, so the loop below does nothing
                // and the failure branch reports the default error.
                response = multipart.finish();
            } catch (Exception e) {
                message = context.getString(R.string.default_error);
            }

            Log.e("SERVER REPLIED", new Gson().toJson(response));

            // Each reply line is parsed on its own. A line that is not JSON is skipped by the
            // empty catch, later lines overwrite message, and once a status of 1 sets isSuccess it
            // stays true. For example, lines with status 1 then 0 still succeed but carry the
            // second line's message.
            for (String responseData : response) {
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    BaseResponse baseModel = new Gson().fromJson(jsonObject.toString(), BaseResponse.class);
                    if (baseModel != null && baseModel.getStatus().equalsIgnoreCase("1")) {
                        isSuccess = true;
                        message = baseModel.getMessage();
                    } else
                        message = baseModel.getMessage();
                } catch (Exception e) {

                }
            }
        } catch (Exception exception) {
            // A failure outside finish lands here with only a stack trace; message may stay empty,
            // and the failure branch turns that into the default error.
            exception.printStackTrace();
        }
        if (isSuccess) {
            // On success an empty or null message becomes an empty string rather than the default
            // error text.
            callBack.onSuccess(message != null && !message.equalsIgnoreCase("") ? message : "");
        } else {
            callBack.onUnSuccess(message != null && !message.equalsIgnoreCase("") ? message : context.getString(R.string.default_error));
        }
    }
}
