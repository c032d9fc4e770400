/*
 * Sends one HTTPS request from a RequestBean off the main thread and hands the reply text to a
 * callback with the caller's tag. doInBackground calls verify, which opens the connection with
 * TlsSocketFactory, writes any post data and reads the whole body as a string. onPostExecute then
 * calls deliverResult, which passes the string and tag to the callback.
 */
package com.payu.custombrowser.util;

import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.payu.custombrowser.callbacks.ResultCallback2;
import com.payu.custombrowser.bean.RequestBean;

import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class VerifyTask extends AsyncTask<RequestBean, Void, String> {

    private ResultCallback2 resultCallback;
    private String tag;

    /**
     * Left private so that tasks are built through the public constructor, which sets the callback
     * deliverResult needs.
     */
    private VerifyTask() {

    }

    @Override
    protected String doInBackground(RequestBean... params) {
        return verify(params);
    }

    /**
     * Uses only the first bean. It returns the body on success or the exception message on any
     * failure, so the callback receives a string either way.
     */
    protected String verify(RequestBean[] params) {

        URL url = null;
        RequestBean req = params[0];
        try {
            url = new URL(req.getUrl());

            LogUtil.log("CustomBrowser", "Class Name: " + VerifyTask.this.getClass().getCanonicalName() + "URL Verify UPI " + url);
            // The cast needs an https URL; a plain http URL throws here and ends in the catch
            // block.
            HttpsURLConnection urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setRequestMethod(req.getRequestMethod());
            urlConnection.setSSLSocketFactory(new TlsSocketFactory());
            // Two minutes, 120000 ms, applies only to connecting; no read timeout is set.
            urlConnection.setConnectTimeout(2 * 60 * 1000);
            urlConnection.setRequestProperty("Content-Type", req.getContentType());
            urlConnection.setRequestProperty("Content-Length", "" + (req.getPostData() != null ? req.getPostData().length() : 0));
            if (req.getPostData() != null) {
                byte[] outputBytes = req.getPostData().getBytes();
                // Only the size is logged; the request body may carry credentials
                LogUtil.log("CustomBrowser", "Class Name: " + VerifyTask.this.getClass().getCanonicalName() + "Request Data Verify: " + outputBytes.length + " bytes");
                urlConnection.getOutputStream().write(outputBytes);
            }
            // For HttpURLConnection this sends the request, and an error status makes it throw, so
            // the error path returns the exception message.
            InputStream is = urlConnection.getInputStream();


            LogUtil.log("CustomBrowser", "Class Name: " + VerifyTask.this.getClass().getCanonicalName() + "Response Code : : : " + urlConnection.getResponseCode());

            LogUtil.log("CustomBrowser", "Class Name: " + VerifyTask.this.getClass().getCanonicalName() + "Response URL : : : " + urlConnection.getURL());

            LogUtil.log("CustomBrowser", "Class Name: " + VerifyTask.this.getClass().getCanonicalName() + "Request : : : " + urlConnection.getRequestMethod());


            StringBuffer sb = null;


            byte[] buffer = new byte[1024];
            int read;
            sb = new StringBuffer();
            // Reads in 1024-byte chunks until -1 marks the end of the stream.
            while ((read = is.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, read));
            }
            LogUtil.log("CustomBrowser", "Class Name: " + VerifyTask.this.getClass().getCanonicalName() + "VPA Verify Response " + sb.toString());

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("CustomBrowser", "Class Name: " + VerifyTask.class.getCanonicalName() + " Verify Error " + e.getMessage());
            return e.getMessage();
        }

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    public VerifyTask(ResultCallback2 resultCallback, String tag) {
        this.resultCallback = resultCallback;
        this.tag = tag;
        LogUtil.log("CustomBrowser", "Class Name: " + VerifyTask.class.getCanonicalName() + "Call " + tag);
    }


    /**
     * Called from onPostExecute on the main thread, so the callback runs there and gets the tag
     * that identifies the request.
     */
    protected void deliverResult(String result) {
        super.onPostExecute(result);


        LogUtil.log("CustomBrowser", "Class Name: " + VerifyTask.class.getCanonicalName() + "Res " + result);


        resultCallback.onResult(result, tag);
    }
}
