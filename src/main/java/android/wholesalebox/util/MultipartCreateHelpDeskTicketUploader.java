/*
 * Sends a new help-desk ticket, with an optional attachment, as a multipart form and reports the
 * outcome through a callback. All the work runs in the constructor. It picks the endpoint from the
 * REST client class, reads the stored login and contact values, builds the form and parses each
 * reply line as a BaseResponse, then calls onSuccess or onUnSuccess.
 */
package android.wholesalebox.util;

import android.content.Context;
import android.util.Log;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.RestClientDevelopment;
import android.wholesalebox.rest.model.helpdesk.BaseResponse;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MultipartCreateHelpDeskTicketUploader {

    public MultipartCreateHelpDeskTicketUploader( final Context context,String subject, String message, String groupId, File file, final CustomCallBack customCallBack)
    {
        final String requestURL;
        // The development endpoint is chosen only when the app's REST client is exactly
        // RestClientDevelopment, compared by class name. A subclass or any other client gets the
        // production endpoint.
        if(App.getRestClient(context).getClass().getName().equalsIgnoreCase(RestClientDevelopment.class.getName()))
        {
            requestURL = "http://dev.shop.example/helpdesk/api/api/ticket/createTicket";
        }
        else
        {
            requestURL = "https://www.shop.example/helpdesk/api/api/ticket/createTicket";
        }
        String token = Utils.getSharedPreferenceStringData(context,"token");
        String customerID = Utils.getSharedPreferenceStringData(context,"customerID");
        String phone = Utils.getSharedPreferenceStringData(context,"phone");
        String email = Utils.getSharedPreferenceStringData(context,"email");
        // This stays empty unless finish fails or a parsed reply carries a message. A null or
        // empty value is replaced by the default error before onUnSuccess.
        String responseMessage = "";
        boolean requestSuccess = false;
        try {
            MultipartUtility multipart = new MultipartUtility(requestURL, "UTF-8",true);
            multipart.addFormField("ticket_subject", subject);
            multipart.addFormField("description", message);
            multipart.addFormField("group_id", groupId);
            multipart.addFormField("priority", "4");
            multipart.addFormField("status","1");
            multipart.addFormField("agent_id","1");
            multipart.addFormField("source_id","5");
            multipart.addFormField("notify_customer","1");
            multipart.addFormField("customer_access_token", token);
            multipart.addFormField("user_id", customerID);
            multipart.addFormField("wsb_id",customerID);
            multipart.addFormField("customer_email", email);
            multipart.addFormField("customer_mobile",phone);
            multipart.addFormField("app_version_code", "190");
            // customer_id carries the stored help-desk id, while user_id and wsb_id both carry the
            // stored customerID.
            multipart.addFormField("customer_id",Utils.getSharedPreferenceStringData(context,"PREF_HELP_DESK_ID"));
            if (file != null) {
                multipart.addFilePart("attachment", file);
            }

            List<String> response = new ArrayList<String>();
            try {
                // If finish throws, response stays the empty list, so the loop does nothing and
                // the caller gets onUnSuccess with the default error text.
                response = multipart.finish();
            } catch (Exception e) {
                responseMessage = context.getString(R.string.default_error);
            }
            Log.e("SERVER REPLIED", new Gson().toJson(response));
            // requestSuccess latches true once any line parses as a successful BaseResponse.
            // responseMessage is overwritten by every parsed line, so the last JSON line sets the
            // text. Lines that are not JSON objects are skipped.
            for (String line : response)
            {
                try {
                    JSONObject jobj = new JSONObject(line);
                    BaseResponse baseResponse = new Gson().fromJson( jobj.toString(), BaseResponse.class);
                    if(baseResponse!=null&&baseResponse.isSuccess()){requestSuccess = true;}
                    if(baseResponse!=null)
                    {responseMessage = baseResponse.getMessage();}
                } catch (Exception ignored) {

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (requestSuccess) {
            customCallBack.onSuccess(responseMessage);
        } else {
            if(responseMessage==null || responseMessage.equalsIgnoreCase("") )
            {
                responseMessage = context.getString(R.string.default_error);
            }
            customCallBack.onUnSuccess(responseMessage);
        }
    }
}
