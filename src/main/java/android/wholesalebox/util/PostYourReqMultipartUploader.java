/*
 * Posts a buyer requirement with category, quantity, required days, price range, description and
 * any reference images as a multipart form, and reports the result through the callback. Unlike
 * the sibling uploaders, it never applies the non-SSL preference and always uses the URL chosen by
 * rest client class. Reply lines are scanned for status "1", and the message on that line becomes
 * the success text. Everything else ends in onUnSuccess with the default error if no message was
 * collected.
 */
package android.wholesalebox.util;

import android.content.Context;
import android.util.Log;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.RestClientDevelopment;
import android.wholesalebox.rest.model.order.UploadImageData;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PostYourReqMultipartUploader {

    /**
     * Stores the constructor's list; it is read only during construction.
     */
    ArrayList<UploadImageData> uploadImageList;
    public PostYourReqMultipartUploader(final Context context, String categoryID, String categoryName, String qty, String totalDys, String priceFrom, String priceTo, String desc, ArrayList<UploadImageData> uploadImageList, final CustomCallBack customCallBack)
    {
        this.uploadImageList = uploadImageList;
        final String requestURL;
        if(App.getRestClient(context).getClass().getName().equalsIgnoreCase(RestClientDevelopment.class.getName()))
        {requestURL = "http://dev.shop.example/index.php?route=restapi/restapi/postYourRequirement";}
        else
        {requestURL = "https://www.shop.example/index.php?route=restapi/restapi/postYourRequirement";}
        String responseMessage = "";
        boolean requestSuccess = false;
        try {
            // requestURL is used as is, so the SHOULD_FORCE_NON_SSL_PREF switch has no effect on
            // this request.
            MultipartUtility multipart = new MultipartUtility(requestURL, "UTF-8",false);
            multipart.addHeaderField("REQUEST_BY", "ANDROID");
            multipart.addFormField("access_token", Utils.getSharedPreferenceStringData(context,"token"));
            multipart.addFormField("user_id", Utils.getSharedPreferenceStringData(context,"customerID"));
            multipart.addFormField("category_id",categoryID);
            multipart.addFormField("category_name",categoryName);
            multipart.addFormField("quantity",qty);
            multipart.addFormField("required_days",totalDys);
            multipart.addFormField("price_from",priceFrom);
            multipart.addFormField("price_to",priceTo);
            multipart.addFormField("description",desc);
            // A null list throws here and ends in the failure callback with the default error.
            // Entries whose getFile is null are skipped, and every other file is added in list
            // order under the same field name, "reference_image[]".
            int totalFiles = uploadImageList.size();
            for(int i = 0;i<totalFiles;i++)
            {
                if(uploadImageList.get(i).getFile()!=null)
                {multipart.addFilePart("reference_image[]", uploadImageList.get(i).getFile());}
            }
            List<String> response = new ArrayList<String>();
            try {
                response = multipart.finish();
            } catch (Exception e) {
                responseMessage = context.getString(R.string.default_error);
            }
            Log.e("SERVER REPLIED", new Gson().toJson(response));
            for (String line : response)
            {
                try {
                    JSONObject jobj = new JSONObject(line);
                    String status = jobj.getString("status");
                    // A line counts only when status equals "1" ignoring case. If that line has no
                    // "message", getString throws, success is still recorded, and the scan does
                    // not break, so later lines keep being read.
                    if(status!=null&&status.equalsIgnoreCase("1"))
                    {
                        try {
                            if(jobj.getString("message")!=null&&!jobj.getString("message").equalsIgnoreCase(""))
                            {responseMessage = jobj.getString("message");}
                            requestSuccess = true;
                            break;
                        }
                        catch (Exception ignored){requestSuccess = true;}
                    }

                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {e.printStackTrace();}
        if (requestSuccess) {
            // onSuccess can receive an empty string when the successful line had an empty message.
            customCallBack.onSuccess(responseMessage);
        } else {
            // Failure with no collected message falls back to the default error text.
            if(responseMessage==null || responseMessage.equalsIgnoreCase("") ){
                responseMessage = context.getString(R.string.default_error);
            }
            customCallBack.onUnSuccess(responseMessage);
        }
    }
}
