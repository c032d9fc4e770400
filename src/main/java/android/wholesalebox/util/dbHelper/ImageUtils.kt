/*
 * Decodes an image file, scales it so it keeps its aspect ratio while covering the requested width
 * and height, and writes the result as a JPEG into the app's temp folder. resizeAndGetImageFile
 * drives the flow: it decodes the file, asks resizeAndGetBitmap for a scaled copy, and only when
 * one comes back passes it to saveBitmapInFolder. Otherwise it returns the original file
 * unchanged. getRealFilePath just forwards a Uri to ImageFilePath.
 */
package android.wholesalebox.util.dbHelper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.wholesalebox.util.FileUtils
import android.wholesalebox.util.ImageFilePath
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

class ImageUtils {

    companion object {
        /**
         * Returns null to mean "keep the original". Example: a 4000x3000 image (ratio 0.75) with
         * target 1000x1000 gives calcImageRatio 1.0 > 0.75, so newWidth = 1000 / 0.75 = 1333 and
         * the result is 1333x1000, covering both targets.
         */
        private fun resizeAndGetBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap? {
            val imageRatio = bitmap.height.toFloat() / bitmap.width

            // A zero target side never fails this test, so only the nonzero side limits upscaling.
            if (bitmap.width < width || bitmap.height < height) {
                // DO NOTHING DONT RESIZE IF IMAGE IS LESS THAN NEW CALCULATED WIDTH AND HEIGHT
                return null
            }

            if (width == 0 && height == 0) {
                return null
            }
            var newWidth: Float
            var newHeight: Float

            // A zero width means fit the height only: height 500 with ratio 0.75 gives width 666.
            if (width == 0) {
                newHeight = height.toFloat()
                newWidth = newHeight / imageRatio
            } else if (height == 0) {
                newWidth = width.toFloat()
                newHeight = newWidth * imageRatio
            } else {
                newHeight = height.toFloat()
                newWidth = width.toFloat()
                // keep the aspect ratio while covering both target dimensions
                val calcImageRatio = newHeight / newWidth
                if (calcImageRatio > imageRatio) {
                    newWidth = newHeight / imageRatio
                } else {
                    newHeight = newWidth * imageRatio
                }
            }
            // toInt truncates the fractional pixels, so a side can end up one pixel short of the
            // exact ratio.
            return Bitmap.createScaledBitmap(bitmap, newWidth.toInt(), newHeight.toInt(), true)
        }

        fun getRealFilePath(mContext: Context, uri: Uri?): String? {
            return ImageFilePath.getPath(mContext, uri)
        }

        fun resizeAndGetImageFile(mContext: Context, file: File, width: Int, height: Int): File? {
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            // decodeFile returns null for unreadable or non-image files, and that null is passed
            // straight back.
            val thumbnail = BitmapFactory.decodeFile(file.path, options) ?: return null
            val resizebitmap = resizeAndGetBitmap(thumbnail, width, height)

            return if (resizebitmap != null) {
                saveBitmapInFolder(mContext, resizebitmap)
            } else {
                // Reached when the image is already smaller than the target or both targets are
                // zero.
                file
            }

        }

        fun saveBitmapInFolder(mContext: Context, bitmap: Bitmap): File? {
            val wsbTempFolder = FileUtils.getWSBTempFolder(mContext)
            if (!wsbTempFolder.exists() || !wsbTempFolder.isDirectory) {
                wsbTempFolder.mkdirs()
            }
            val cal = Calendar.getInstance()
            // The name is the current time in milliseconds, so two saves in the same millisecond
            // share a name and the earlier file is deleted below.
            val prefix = "" + cal.timeInMillis.toString()
            val imgName = "$prefix.jpg"
            val myCaptureFile = File(wsbTempFolder, imgName)
            if (myCaptureFile.exists()) {
                myCaptureFile.delete()
            }
            // Compresses at JPEG quality 90. Any exception is printed and turned into a null
            // result.
            try {
                val out = FileOutputStream(myCaptureFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                out.flush()
                out.close()
                return myCaptureFile
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null

        }
    }
}
