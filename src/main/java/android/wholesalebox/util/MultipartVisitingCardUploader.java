/*
 * Uploads a visiting card image and an optional shop image, along with the stored name, phone and
 * login values, as a multipart form and reports the result through a callback. The constructor
 * does all the work. It picks the endpoint from the REST client class, sends the form and scans
 * the reply lines for a status of "1". It then deletes the card file if it sits in the app's temp
 * folder and calls onSuccess or onUnSuccess.
 */
package android.wholesalebox.util;

import android.content.Context;
import android.util.Log;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.RestClientDevelopment;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MultipartVisitingCardUploader {

    public MultipartVisitingCardUploader( final Context context,File file,File shopImage, final CustomCallBack customCallBack)
    {
        final String requestURL;
        if(App.getRestClient(context).getClass().getName().equalsIgnoreCase(RestClientDevelopment.class.getName()))
        {requestURL = "http://dev.shop.example/index.php?route=restapi/restapi/requestExclusiveCollection/";}
        else
        {requestURL = "https://www.shop.example/index.php?route=restapi/restapi/requestExclusiveCollection/";}
        String responseMessage = "";
        boolean requestSuccess = false;
        try {
            MultipartUtility multipart = new MultipartUtility(requestURL, "UTF-8",false);
            multipart.addHeaderField("REQUEST_BY", "ANDROID");
            multipart.addFormField("access_token", Utils.getSharedPreferenceStringData(context,"token"));
            multipart.addFormField("user_id", Utils.getSharedPreferenceStringData(context,"customerID"));
            multipart.addFormField("first_name",Utils.getSharedPreferenceStringData(context,"name"));
            multipart.addFormField("mobile",Utils.getSharedPreferenceStringData(context,"phone"));
            if (file != null) {
                multipart.addFilePart("image", file);
            }
            if (shopImage != null) {
                multipart.addFilePart("shop_image", shopImage);
            }
            List<String> response = new ArrayList<String>();
            try {
                response = multipart.finish();
            } catch (Exception e) {
                responseMessage = context.getString(R.string.default_error);
            }
            Log.e("SERVER REPLIED", new Gson().toJson(response));
            // The first line with status "1" ends the scan as a success. Earlier lines with
            // another status leave their non-empty message in responseMessage, so
            // {"status":"0","message":"X"} followed by {"status":"1"} gives onSuccess("X"). Lines
            // without a status key throw and are skipped.
            for (String line : response)
            {
                try {
                    JSONObject jobj = new JSONObject(line);
                    String status = jobj.getString("status");
                    if(status!=null&&status.equalsIgnoreCase("1"))
                    {
                        requestSuccess = true;
                        break;
                    }
                    else
                    {
                        try {
                            if(jobj.getString("message")!=null&&!jobj.getString("message").equalsIgnoreCase(""))
                            {responseMessage = jobj.getString("message");}
                        }catch (Exception ignored){}
                    }
                } catch (Exception ignored) {

                }
            }
            // Only a card file whose parent folder is the app's temp folder is deleted, so
            // caller-owned files elsewhere and the shop image are kept. This runs even when finish
            // failed.
            if (file != null && FileUtils.getWSBTempFolder(context).equals(file.getParentFile())) {file.delete();}
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (requestSuccess) {
            // With no server message, success shows the thanks text and failure shows the default
            // error.
            if (responseMessage == null || responseMessage.equals("")) {responseMessage = context.getString(R.string.thanks);}
            customCallBack.onSuccess(responseMessage);
        } else {
            if (responseMessage == null || responseMessage.equals("")) {responseMessage = context.getString(R.string.default_error);}
            customCallBack.onUnSuccess(responseMessage);
        }
    }
}
