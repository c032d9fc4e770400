/*
 * Holds one image reference (a local file, an image URL and a server file name) and can travel
 * through an Android Parcel or Java serialization. Setters return the same object so they can be
 * chained.
 */
package android.wholesalebox.ui.customerWebsite.model

import android.os.Parcel
import android.os.Parcelable
import android.wholesalebox.util.Utils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.File
import java.io.Serializable

class ImageObject() : Parcelable, Serializable {

    @Expose
    @SerializedName("local_file")
    private var localFile:File? = null
    @Expose
    @SerializedName("image_url")
    private var imageURL: String? = null
    @Expose
    @SerializedName("file_name")
    private var serverFileName: String? = null

    fun getImageURL(): String{
        return Utils.treatNullValue(imageURL)
    }

    fun getLocalFile(): File?{
        return localFile
    }

    fun getServerFileName(): String{
        return Utils.treatNullValue(serverFileName)
    }

    /**
     * Returns this, so a caller can write ImageObject().setImageURL(url).setServerFileName(name)
     * in one expression.
     */
    fun setImageURL(imageURL: String?): ImageObject{
        this.imageURL = imageURL
        return this
    }

    fun setLocalFile(localFile: File): ImageObject{
        this.localFile = localFile
        return this
    }

    fun setServerFileName(serverFileName: String?): ImageObject{
        this.serverFileName = serverFileName
        return this
    }

    /**
     * Only the URL and the server file name go into the parcel. localFile is left out, so an
     * object rebuilt from a parcel has a null local file.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageURL)
        parcel.writeString(serverFileName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads in the same order writeToParcel wrote: URL first, then server file name. Changing one
     * order without the other swaps the two values.
     */
    constructor(parcel: Parcel) : this() {
        imageURL = parcel.readString()
        serverFileName = parcel.readString()
    }
    /**
     * The companion is named CREATOR so Android's Parcelable machinery can find it. It rebuilds
     * each object through the parcel constructor above.
     */
    companion object CREATOR : Parcelable.Creator<ImageObject>{

        override fun createFromParcel(parcel: Parcel): ImageObject {
            return ImageObject(parcel)
        }

        override fun newArray(size: Int): Array<ImageObject?> {
            return arrayOfNulls(size)

        }
    }
}
