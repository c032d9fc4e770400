/*
 * Creates or updates a customer's website by posting shop details, an optional logo and optional
 * coordinates as a multipart form. createOrUpdate returns the first reply line that is a JSON
 * object with a status key. It returns null when no such line exists or any step throws.
 */
package android.wholesalebox.util;

import android.content.Context;
import android.database.CursorIndexOutOfBoundsException;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class MultipartCreateWebsite {

    public String createOrUpdate(Context context, boolean silent,File file,String shopNumber, String pinCode, String city, String state, String address, String subDomain,String contactNumber,String businessName, String countryCode, LatLng location)
    {
        String requestURL;
        if(Utils.isInDeveloperMode(context))
        {
            requestURL = "http://dev.shop.example/index.php?route=restapi/customerwebsite/createWebsiteForCustomer";
        }
        else
        {
            requestURL = "https://www.shop.example/index.php?route=restapi/customerwebsite/createWebsiteForCustomer";
        }
        String responseString = null;
        try {
            MultipartUtility multipart = new MultipartUtility(requestURL, "UTF-8",false);
            multipart.addHeaderField("REQUEST_BY", "ANDROID");
            // country_code is sent twice: the header takes the stored preference, and the form
            // field below takes the countryCode argument.
            multipart.addHeaderField("country_code", Utils.getSharedPreferenceStringData(context,"country_code"));
            multipart.addFormField("access_token", Utils.getSharedPreferenceStringData(context,"token"));
            multipart.addFormField("user_id", Utils.getSharedPreferenceStringData(context,"customerID"));
            if(file!=null)
            {
                multipart.addFilePart("logo", file);
            }
           if(location!=null)
            {
                multipart.addFormField("lat", location.latitude+"");
                multipart.addFormField("lng", location.longitude+"");
            }
            // silent adds update=1; without it, no update field is sent at all.
            if(silent)
            {
                multipart.addFormField("update","1");
            }
            // Trims the value and strips every CR and LF, so "my\nshop " becomes "myshop". A null
            // subDomain throws here, and the method then returns null.
            String encodedUrl = subDomain.trim();
            encodedUrl = encodedUrl.replaceAll("\\r", "");
            encodedUrl = encodedUrl.replaceAll("\\n", "");
            multipart.addFormField("subdomain", encodedUrl);
            multipart.addFormField("contact_number", contactNumber);
            multipart.addFormField("address", address);
            multipart.addFormField("shop_number", shopNumber);
            multipart.addFormField("pin_code", pinCode);
            multipart.addFormField("city", city);
            multipart.addFormField("state", state);
            multipart.addFormField("business_name",businessName);
            multipart.addFormField("country_code",countryCode);
            List<String> response = multipart.finish();
            // The logo file is deleted only after finish returns. If finish throws, the catch
            // skips this step and the file is kept.
            if(file!=null)
            {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
            for (String line : response)
            {
                try {
                    JSONObject jobj = new JSONObject(line);
                    // getString throws when status is absent, so such lines are skipped by the
                    // catch. The whole line is returned, not just its status.
                    String status = jobj.getString("status");
                    if(status!=null)
                    {
                        responseString = line;
                        break;
                    }

                } catch (Exception ignored) {
                }
            }

        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return responseString;
    }
}
