package android.wholesalebox.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data POST over HttpURLConnection. Fields and files are collected in memory and
 * sent by finish, so header fields may be added in any order. Blocking: call it off the main
 * thread.
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";

    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    /**
     * helpDeskAuthorization adds the help desk api_key header that the help desk routes expect.
     */
    public MultipartUtility(String requestURL, String charset, boolean helpDeskAuthorization) throws IOException {
        this.charset = charset;
        boundary = "===" + System.currentTimeMillis() + "===";
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (helpDeskAuthorization) {
            httpConn.setRequestProperty("api_key", "YOUR_HELPDESK_API_KEY");
        }
    }

    public void addHeaderField(String name, String value) {
        httpConn.setRequestProperty(name, value);
    }

    /**
     * A null value is sent as an empty field.
     */
    public void addFormField(String name, String value) {
        write("--" + boundary + LINE_FEED);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED);
        write("Content-Type: text/plain; charset=" + charset + LINE_FEED);
        write(LINE_FEED);
        write((value == null ? "" : value) + LINE_FEED);
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        write("--" + boundary + LINE_FEED);
        write("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE_FEED);
        write("Content-Type: " + (contentType == null ? "application/octet-stream" : contentType) + LINE_FEED);
        write("Content-Transfer-Encoding: binary" + LINE_FEED);
        write(LINE_FEED);
        InputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                body.write(buffer, 0, bytesRead);
            }
        } finally {
            inputStream.close();
        }
        write(LINE_FEED);
    }

    /**
     * Sends the request and returns the reply body line by line. Throws when the server does not
     * answer 200.
     */
    public List<String> finish() throws IOException {
        write("--" + boundary + "--" + LINE_FEED);
        byte[] bytes = body.toByteArray();
        httpConn.setFixedLengthStreamingMode(bytes.length);
        OutputStream outputStream = httpConn.getOutputStream();
        try {
            outputStream.write(bytes);
            outputStream.flush();
        } finally {
            outputStream.close();
        }
        List<String> response = new ArrayList<>();
        int status = httpConn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            httpConn.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
        } finally {
            reader.close();
            httpConn.disconnect();
        }
        return response;
    }

    private void write(String text) {
        try {
            body.write(text.getBytes(charset));
        } catch (IOException e) {
            // ByteArrayOutputStream does not throw; only an unknown charset lands here
            throw new IllegalArgumentException(e);
        }
    }
}
