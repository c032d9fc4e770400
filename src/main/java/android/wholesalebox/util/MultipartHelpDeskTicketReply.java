/*
 * Posts a customer's reply, with an optional attachment, to an existing help-desk ticket and
 * reports the outcome through a callback. All the work runs in the constructor. It picks the
 * endpoint from the REST client class and sends the stored identity fields with the ticket id and
 * body. It then parses each reply line as a ReplayResponse and calls onSuccessReply or
 * onUnSuccess.
 */
package android.wholesalebox.util;

import android.content.Context;
import android.util.Log;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.RestClientDevelopment;
import android.wholesalebox.rest.model.helpdesk.ReplayResponse;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MultipartHelpDeskTicketReply {

    public MultipartHelpDeskTicketReply( final Context context,String ticketID, String message, File file, final CustomCallBackForHelpdesk customCallBackForHelpdesk)
    {
        final String requestURL;
        if(App.getRestClient(context).getClass().getName().equalsIgnoreCase(RestClientDevelopment.class.getName()))
        {
            requestURL = "http://dev.shop.example/helpdesk/api/api/ticket/createReply";
        }
        else
        {
            requestURL = "https://www.shop.example/helpdesk/api/api/ticket/createReply";
        }
        String token = Utils.getSharedPreferenceStringData(context,"token");
        String customerID = Utils.getSharedPreferenceStringData(context,"customerID");
        String phone = Utils.getSharedPreferenceStringData(context,"phone");
        String email = Utils.getSharedPreferenceStringData(context,"email");
        // Only the failed-finish path assigns this, and that path leaves the loop empty, so it can
        // never succeed. As a result, onSuccessReply always gets the reply-added text and
        // onUnSuccess always gets the default error.
        String responseMessage = "";
        boolean requestSuccess = false;
        // Holds the response from the last line that parsed; it supplies the conversation on
        // success.
        ReplayResponse replayResponse = null;
        try {
            MultipartUtility multipart = new MultipartUtility(requestURL, "UTF-8",true);
            multipart.addFormField("ticket_id", ticketID);
            multipart.addFormField("customer_id",Utils.getSharedPreferenceStringData(context,"PREF_HELP_DESK_ID"));
            multipart.addFormField("source_id","5");
            multipart.addFormField("customer_access_token", token);
            multipart.addFormField("user_id", customerID);
            multipart.addFormField("wsb_id",customerID);
            multipart.addFormField("body", message);
            multipart.addFormField("customer_email", email);
            multipart.addFormField("customer_mobile",phone);
            multipart.addFormField("app_version_code", "190");
            if (file != null) {
                multipart.addFilePart("attachment", file);
            }

            List<String> response = new ArrayList<String>();
            try {
                // If finish throws, response stays empty and the loop below never runs.
                response = multipart.finish();
            } catch (Exception e) {
                responseMessage = context.getString(R.string.default_error);
            }
            Log.e("SERVER REPLIED", new Gson().toJson(response));
            // requestSuccess latches true once any parsed line reports success, but replayResponse
            // is overwritten on every parsed line. The conversation handed back therefore comes
            // from the last JSON line, which need not be the successful one. Non-JSON lines are
            // logged and skipped.
            for (String line : response)
            {
                try {
                    JSONObject jobj = new JSONObject(line);
                    replayResponse = new Gson().fromJson( jobj.toString(), ReplayResponse.class);
                    if(replayResponse == null){}else
                    {
                        try{if(replayResponse.isSuccess()){requestSuccess = true;}}
                        catch(Exception e){e.printStackTrace();}
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (requestSuccess) {
            if(responseMessage==null || responseMessage.equalsIgnoreCase("") )
            {
                responseMessage = context.getString(R.string.the_reply_has_been_added_to_your_tickete);
            }
            // replayResponse is non-null here, because requestSuccess can only be set after a
            // non-null response was parsed.
            customCallBackForHelpdesk.onSuccessReply(responseMessage,replayResponse.getConversation());
        }
        else {
            if(responseMessage==null || responseMessage.equalsIgnoreCase("") )
            {
                responseMessage = context.getString(R.string.default_error);
            }
            customCallBackForHelpdesk.onUnSuccess(responseMessage);
        }
    }
}
