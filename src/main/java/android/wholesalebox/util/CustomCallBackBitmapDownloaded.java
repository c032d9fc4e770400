/*
 * Callback for a bitmap download: the downloaded image string, an unsuccessful-result text, or a
 * Retrofit failure.
 */
package android.wholesalebox.util;

import retrofit.RetrofitError;

public interface CustomCallBackBitmapDownloaded {
	void onSuccessFullyDownloadedBitmap(String image);

	void onUnSuccess(String result);

	void onRetrofitFailure(RetrofitError r);
}
