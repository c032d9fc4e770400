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

public class MultipartCourierDetailsUploader {

    public MultipartCourierDetailsUploader(Context context, File imageFile, String awbCode, String courierCode, String listToPassForMultipart, String orderNumber, String orderId, CustomCallBack callBack) {
        String URL = "";
        if (App.getRestClient(context).getClass().getName().equalsIgnoreCase(RestClientDevelopment.class.getName())) {
            URL = "http://dev.shop.example/index.php?route=restapi/return/uploadCourierDetails";
        } else {
            URL = "https://www.shop.example/index.php?route=restapi/return/uploadCourierDetails";
        }
        boolean isSuccess = false;
        String message = "";

        try {
            MultipartUtility multipart = new MultipartUtility(URL, "UTF-8", false);
            multipart.addHeaderField("REQUEST_BY", "ANDROID");

            multipart.addFormField("access_token", Utils.getSharedPreferenceStringData(context, "token"));
            multipart.addFormField("user_id", Utils.getSharedPreferenceStringData(context, "customerID"));
            multipart.addFormField("order_no", orderNumber);
            multipart.addFormField("order_id", orderId);
            multipart.addFormField("tracking_no", awbCode);
            multipart.addFormField("shipment_company", courierCode);
            multipart.addFormField("master_return_ids", listToPassForMultipart);
            if (imageFile != null)
                multipart.addFilePart("shipment_slip", imageFile);
            List<String> response = new ArrayList<>();
            try {
                response = multipart.finish();
            } catch (Exception e) {
                message = context.getString(R.string.default_error);
            }
            Log.e("SERVER REPLIED", new Gson().toJson(response));
            for (String line : response) {
                try {
                    JSONObject jsonObject = new JSONObject(line);
                    final String responseMessage = jsonObject.getString("status");
                    if (responseMessage != null && responseMessage.equalsIgnoreCase("1")) {
                        isSuccess = true;
                        break;
                    }
                    message = (jsonObject.getString("message") != null && !jsonObject.getString("message").equalsIgnoreCase("")) ? jsonObject.getString("message") : message;
                } catch (Exception er) {
                    // lines that are not valid JSON are skipped
                }
            }
            if (imageFile != null && FileUtils.getWSBTempFolder(context).equals(imageFile.getParentFile()))
                imageFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (isSuccess) {
            message = (message == null || message.equals("")) ? context.getString(R.string.courier_details_uploaded_successfully) : message;
            callBack.onSuccess(message);
        } else {
            message = (message == null || message.equals("")) ? context.getString(R.string.default_error) : message;
            callBack.onUnSuccess(message);
        }
    }
}
