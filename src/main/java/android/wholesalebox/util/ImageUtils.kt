/*
 * Loads a decoded bitmap for a URL through the Fresco image pipeline and passes the result or
 * failure to a subscriber supplied by the caller.
 */
package android.wholesalebox.util

import android.content.Context
import android.net.Uri

import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

class ImageUtils {
    companion object {
        fun getBitmap(mContext: Context, url: String?, baseBitmapDataSubscriber: BaseBitmapDataSubscriber?) {
            // The request permits a full network fetch. It turns off EXIF-based rotation and
            // progressive decoding, so the subscriber sees only the final image. The immediate
            // UI-thread executor runs callbacks on the main thread, and runs them directly when
            // already on it.
            Fresco.getImagePipeline().fetchDecodedImage(
                    ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(url))
                            .setImageDecodeOptions(ImageDecodeOptions.newBuilder().build())
                            .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                            .setRotationOptions(RotationOptions.disableRotation())
                            .setProgressiveRenderingEnabled(false)
                            .build(),
                    mContext).subscribe(baseBitmapDataSubscriber, UiThreadImmediateExecutorService.getInstance())
        }
    }
}
