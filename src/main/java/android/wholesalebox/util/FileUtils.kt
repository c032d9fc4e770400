/*
 * Returns the app's working folders and creates each one before returning it. When external
 * storage is emulated, the folders sit on shared external storage or in the app's external files
 * directory; otherwise they sit in the app cache. The single flag isExternalStorageEmulated picks
 * the branch for every getter, and cleanTempDirectory empties the folder that getWSBTempFolder
 * returns.
 */
package android.wholesalebox.util

import android.content.Context
import android.os.Environment

import java.io.File

object FileUtils {

    /**
     * Read once, when the object is first used. Because it is a var, assigning it switches every
     * getter below at once.
     */
    @JvmStatic
    var isExternalStorageEmulated: Boolean = Environment.isExternalStorageEmulated()

    @JvmStatic
    fun getWSBFolder(mContext: Context): File {
        return if (isExternalStorageEmulated) {
            // mkdirs returns false when the folder already exists, and that result is ignored, so
            // the File is returned either way.
            File(Environment.getExternalStorageDirectory().toString() + "/Wholesalebox").also { it.mkdirs() }
        } else {
            File(mContext.cacheDir, "/Wholesalebox").also { it.mkdirs() }
        }
    }

    @JvmStatic
    fun getWSBCacheFolder(mContext: Context): File {
        // In the emulated case this is the same path as getWSBTempFolder. Otherwise it returns
        // filesDir itself, not a subfolder and not the cache.
        return if (isExternalStorageEmulated)
            File(mContext.getExternalFilesDir(null).toString() + "/Wholesalebox Temp").also { it.mkdirs() }
        else mContext.filesDir

    }

    @JvmStatic
    fun getWSBNewProductFolder(mContext: Context): File {
        return if (isExternalStorageEmulated) {
            File(Environment.getExternalStorageDirectory().toString() + "/Wholesalebox/Wholesalebox_new_products")
                    .also { it.mkdirs() }
        } else {
            File(mContext.cacheDir, "/Wholesalebox/Wholesalebox_new_products").also { it.mkdirs() }
        }
    }

    @JvmStatic
    fun getWSBTempFolder(mContext: Context): File {
        return if (isExternalStorageEmulated) {
            File(mContext.getExternalFilesDir(null).toString() + "/Wholesalebox Temp").also { it.mkdirs() }
        } else {
            File(mContext.cacheDir, "/Wholesalebox Temp").also { it.mkdirs() }
        }
    }

    @JvmStatic
    fun getDownloadFolder(mContext: Context): File {
        return if (isExternalStorageEmulated) {
            File(Environment.getExternalStorageDirectory().toString() + "/Download").also { it.mkdirs() }
        } else {
            File(mContext.cacheDir, "/Download").also { it.mkdirs() }
        }
    }

    @JvmStatic
    fun getWSBImagesFolder(mContext: Context): File {
        return if (isExternalStorageEmulated) {
            File(Environment.getExternalStorageDirectory().toString() + "/Wholesalebox/Images/").also { it.mkdirs() }
        } else {
            File(mContext.cacheDir, "Wholesalebox/Images").also { it.mkdirs() }
        }
    }

    @JvmStatic
    fun cleanTempDirectory(mContext: Context) {
        val file = FileUtils.getWSBTempFolder(mContext)
        if (file.exists()) {
            // Deletes only files at the top level. File.delete fails on a non-empty subfolder, and
            // in that case the folder delete that follows fails too.
            val files = file.listFiles()
            if (files != null) {
                files.forEach {
                    it.delete()
                }
                file.delete()
            }
        }
    }
}
