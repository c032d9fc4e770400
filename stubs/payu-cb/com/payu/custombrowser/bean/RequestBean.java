/*
 * Stand-in for PayU CustomBrowser internals (the served in.payu:payu-custom-browser:7.10.1 hides
 * this class under an obfuscated name). It holds only the request values that the project's own
 * VerifyTask copy reads, with the setters that fill them.
 */
package com.payu.custombrowser.bean;

public class RequestBean {

    private String url;
    private String requestMethod;
    private String contentType;
    private String postData;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }
}
