/*
 * Sends a product return request as one multipart POST and reports the result through
 * CustomCallBack. The constructor does all the work. It picks the endpoint from the active rest
 * client and adds the auth, order and shipping fields, plus the whole return map serialized to
 * JSON. It then attaches image files per product and reads the reply lines. The callback is called
 * once, with onSuccess or onUnSuccess, before the constructor returns.
 */
package android.wholesalebox.util;

import android.content.Context;
import android.util.Log;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.RestClientDevelopment;
import android.wholesalebox.rest.model.order.OrderProduct;
import android.wholesalebox.rest.model.order.UploadImageData;
import android.wholesalebox.rest.model.returnReplacement.ReturnOrderProduct;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class AddReturnMultipartUploader {
    LinkedHashMap<String ,ReturnOrderProduct> returnProductLHM;
    /**
     * Drives the file parts: its keys become the bracketed index in each manufacturing field name.
     */
    LinkedHashMap<String, OrderProduct> orignalReturnProductLHM;

    public AddReturnMultipartUploader(final Context mContext, LinkedHashMap<String ,ReturnOrderProduct> multipart_map, String oid, String OCID, String sID, LinkedHashMap<String, OrderProduct> orignalProductLHM, final CustomCallBack callBack) {

        this.returnProductLHM = multipart_map;
        this.orignalReturnProductLHM = orignalProductLHM;
        String requestURL =  "http://www.wsbdev.in/index.php?route=restapi/return/addReturn/";

        // The development URL is the default. It is swapped for the production one unless the rest
        // client's class name matches RestClientDevelopment, ignoring case.
        if (!App.getRestClient(mContext).getClass().getName().equalsIgnoreCase(RestClientDevelopment.class.getName())) {
            requestURL= "https://www.wholesalebox.in/index.php?route=restapi/return/addReturn/";
        }

        String STRING_UTF8 = "UTF-8";

        // Starts as failure, so an exception, or a reply with no line whose status is 1, ends in
        // onUnSuccess.
        Boolean isUnSuccess = true;
        String msg = "";
        try {
            MultipartUtility multipart = new MultipartUtility(requestURL, STRING_UTF8,false);
            multipart.addHeaderField("REQUEST_BY", "ANDROID");
            multipart.addFormField("access_token", Utils.getSharedPreferenceStringData(mContext,"token"));
            multipart.addFormField("user_id", Utils.getSharedPreferenceStringData(mContext,"customerID"));
            multipart.addFormField("order_id", oid);
            multipart.addFormField("order_no", OCID);
            multipart.addFormField("shipping_method", sID);
            multipart.addFormField("app_version_code", "190");
            multipart.addFormField("data", new Gson().toJson(returnProductLHM));

            // images are only attached for products returned with reason "1"
            for (String key: orignalReturnProductLHM.keySet()) {
                if (orignalReturnProductLHM.get(key).getReturnReasonId().equals("1")) {
                    if (orignalReturnProductLHM.get(key).getUploadedImagesFilesList().size() > 0) {
                        for (int i = 0; i < orignalReturnProductLHM.get(key).getUploadedImagesFilesList().size(); i++) {
                            // Example: key 42 with two images adds two parts, both named
                            // manufacturing[42][]. Each list item is cast to UploadImageData to
                            // get its file.
                            multipart.addFilePart("manufacturing[" + key + "][]", ((UploadImageData) orignalReturnProductLHM.get(key).getUploadedImagesFilesList().get(i)).getFile());
                        }
                    }
                }
            }

            List<String> response = new ArrayList<String>();
            try {
                // If finish throws, response stays empty, so the loop below does nothing and
                // failure is reported with the default error text.
                response = multipart.finish();
            } catch (Exception ex) {
                msg = mContext.getString(R.string.default_error);
            }

            Log.e("SERVER REPLIED", new Gson().toJson(response));

            // Each reply line is parsed on its own; a line that is not JSON or has no status is
            // skipped by the outer catch.
            for (int i = 0; i < response.size(); i++) {
                try {
                    JSONObject jObj = new JSONObject(response.get(i));
                    String status = jObj.getString("status");
                    if (status == null || !status.equalsIgnoreCase("1")) {
                        continue;
                    }
                    try {
                        if (jObj.getString("message") != null && !jObj.getString("message").equalsIgnoreCase("")) {
                            msg = jObj.getString("message");
                        }
                        // The first line with status 1 ends the loop, carrying its message if that
                        // message is non-empty.
                        isUnSuccess = false;
                        break;
                    } catch (Exception ex) {
                    }
                } catch (Exception ex) {
                    continue;
                }
                // a successful reply without a message still counts as success
                isUnSuccess = false;
            }
        } catch (Exception ex) {
            // Failures while building the request, such as a product with a null reason id, land
            // here and leave isUnSuccess true.
            ex.printStackTrace();
        }

        if(isUnSuccess){
            // msg is only set by a reply or by a failed finish, so an empty msg falls back to the
            // default error text.
            callBack.onUnSuccess(msg != null==true&&msg.equalsIgnoreCase("") == false? msg:mContext.getString(R.string.default_error));
        }
        else {
            callBack.onSuccess(msg);
        }
    }

}
