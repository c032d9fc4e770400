/*
 * Sends one multipart POST request to a host chosen from app settings and reads the reply as JSON.
 * Callers chain addHeader, addPostParameter and addFile to fill three maps, then call callAPI.
 * That method sends the stored user ID, access token and a serialized BaseRequest ahead of the
 * caller's entries through MultipartUtility, then records the outcome in fields. After callAPI
 * returns, the getters expose the parsed object, success flag, message and raw reply line; before
 * it they report defaults.
 */
package android.wholesalebox.util;

import android.content.Context;
import android.wholesalebox.R;
import android.wholesalebox.rest.RestClientLocalHost;
import android.wholesalebox.rest.model.BaseRequest;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class BasicMultiPartUtils<T> {
    public static final String charset = "UTF-8";
    /**
     * Set by Gson from each line that parses as JSON, so it holds the object from the last such
     * line before the scan stopped.
     */
    public T response;
    Context mContext;
    Class responseClass;
    String message;
    private String completeResponseString;
    /***************
     * define the all of post parameter.
     */
    private LinkedHashMap<String, String> postParameterLHM = new LinkedHashMap<>();
    /**
     * These maps keep insertion order, so parts go out in the order they were added, and adding an
     * existing key replaces its earlier value.
     */
    private LinkedHashMap<String, File> fileDataLHM = new LinkedHashMap<>();
    private LinkedHashMap<String, String> headerDataLHM = new LinkedHashMap<>();
    private String path = "";
    private String userID = "";
    private String accessToken = "";
    private boolean sendHelpDeskAuthorizationHeader;
    private boolean wasRequestSuccess = false;

    /**
     * User ID and token are read from shared preferences once here, so later preference changes
     * are not seen by this instance; responseClass is the type Gson builds replies into.
     */
    public BasicMultiPartUtils(Context context, String path, boolean sendAuthorizationHeader,
                               Class responseClass) {
        this.mContext = context;
        this.path = path;
        userID = Utils.getSharedPreferenceStringData(mContext,
                "customerID");
        accessToken = Utils.getSharedPreferenceStringData(mContext,
                "token");
        this.responseClass = responseClass;
        sendHelpDeskAuthorizationHeader = sendAuthorizationHeader;
    }

    /**
     * The country check comes first and localhost mode is consulted only for India; for example
     * India with developer mode on and localhost off yields the development host followed by path,
     * which is appended unchanged.
     */
    private String getCompleteURL() {


        if (Utils.isCountryINDIA(mContext)) {
            if (Utils.isInLocalHostMode(mContext)) {
                return RestClientLocalHost.getLocalHostURL(mContext)
                        + path;
            } else if (Utils.isInDeveloperMode(mContext)) {
                return "http://www.app-dev.example" + path;
            } else {
                return "https://www.app-in.example" + path;
            }
        } else {


            if (Utils.isInDeveloperMode(mContext)) {
                return "https://www.app-global.example/staging"
                        + path;
            } else {
                return "https://www.app-global.example"
                        + path;
            }
        }

    }

    public BasicMultiPartUtils addFile(String key, File fileName) {
        fileDataLHM.put(key, fileName);
        return this;
    }

    public BasicMultiPartUtils addHeader(String key, String value) {
        headerDataLHM.put(key, value);
        return this;
    }

    public BasicMultiPartUtils addPostParameter(String key, String value) {
        postParameterLHM.put(key, value);
        return this;
    }

    public BasicMultiPartUtils seCustomUserID() {
        userID = userID;

        return this;
    }

    public BasicMultiPartUtils setCustomAccessToken() {
        userID = userID;

        return this;
    }

    public void callAPI(boolean shouldDeleteFile) {
        String url = getCompleteURL();
        try {
            MultipartUtility multipart = new MultipartUtility(url, charset,
                    sendHelpDeskAuthorizationHeader);
            // Fixed fields are added before the caller's, so a caller parameter named user_id
            // becomes a second part rather than replacing this one.
            multipart.addHeaderField("REQUEST_BY", "ANDROID");
            multipart.addFormField("user_id", userID);
            multipart.addFormField("access_token", accessToken);
            multipart.addFormField("basic_info", new Gson().toJson(new BaseRequest(mContext, url)));
            for (String key : headerDataLHM.keySet()) {
                multipart.addHeaderField(key, headerDataLHM.get(key));
            }

            for (String key : postParameterLHM.keySet()) {
                multipart.addFormField(key, postParameterLHM.get(key));
            }

            for (String key : fileDataLHM.keySet()) {
                // Null file entries are skipped, so addFile accepts null without breaking the
                // request.
                if (fileDataLHM.get(key) != null) {
                    multipart.addFilePart(key, fileDataLHM.get(key));

                }
            }

            List<String> responseLines = new ArrayList<>();
            try {
                // If finish throws, the flag is set false, message gets the default error string,
                // and responseLines stays empty so the scan below does nothing.
                responseLines = multipart.finish();
            } catch (Exception e) {
                e.printStackTrace();
                wasRequestSuccess = false;
                message = mContext.getString(R.string.default_error);
            }

            // Lines are scanned in order; blank lines are skipped and lines that are not JSON land
            // in the inner catch. A line without a non-empty status still updates response and
            // message, then scanning continues. The first line with a status ends the scan, and
            // success means the status is exactly "1", so "0" or "true" both give false.
            for (String line : responseLines) {
              if(line==null) {
                  continue;
              }
              try{

                  if (line.trim().equals("")) {
                      continue;
                  }

                  line=line.trim();

                  JSONObject responseJSONObject = new JSONObject(line);

                  String status = null;
                  if (responseJSONObject.has("status") && responseJSONObject.getString("status") != null && !responseJSONObject.getString("status").equals("")) {
                      status = (responseJSONObject.getString("status"));
                  }

                  // also deseralize response object, leave the json intact
                  try {

                      completeResponseString = line;
                      // A Gson failure is swallowed, leaving response as it was while
                      // completeResponseString already holds this line.
                      response = (T) new Gson()
                              .fromJson(line,
                                      responseClass);
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
                  if (responseJSONObject.has("message") && responseJSONObject.getString("message") != null && !responseJSONObject.getString("message").equalsIgnoreCase("")) {
                      message = responseJSONObject.getString("message");
                  }

                  if (status == null) {
                        continue;
                    }


                    if (status.equals("1")) {
                        wasRequestSuccess = true;
                    } else {
                        wasRequestSuccess = false;
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Files are deleted only when the reply reported success and the caller asked for it.
            if (wasRequestSuccess && shouldDeleteFile) {
                for (String key : fileDataLHM.keySet()) {
                    if (fileDataLHM.get(key) != null) {
                        fileDataLHM.get(key).delete();
                    }
                }
            }


        } catch (Exception e) {
            // Failures outside finish are printed and swallowed, and the result fields keep
            // whatever they held.
            e.printStackTrace();
        }
    }

    public T getResponse() {
        return response;
    }

    public boolean wasRequestSuccess() {

        return wasRequestSuccess;
    }

    public String getMessage() {

        // message stays null until a reply or a failed send sets it, so it goes through
        // Utils.treatNullValue.
        return Utils.treatNullValue(message);
    }

    public String getCompleteResponseString() {

        return Utils.treatNullValue(completeResponseString);
    }

}
