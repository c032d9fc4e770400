/*
 * Holds a Retrofit endpoint URL that is set at runtime and can be downgraded from https to http.
 */
package android.wholesalebox.util;

import android.content.Context;

import retrofit.Endpoint;

public final class BaseUrlEndpoint implements Endpoint {
  private String url;

  public String getUrl() {
    // setUrl must be called first, otherwise this throws.
    if (url == null) {
      throw new IllegalStateException("url not set.");
    }
    return url;
  }

  public void setUrl(Context context,String url, boolean forceNonSsl) {

      if (forceNonSsl) {
          url = url.replaceAll("https", "http");
      }

    this.url = url;
  }

  public String getName() {
    return "default";
  }
}
