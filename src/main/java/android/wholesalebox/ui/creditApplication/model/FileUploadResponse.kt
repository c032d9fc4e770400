/*
 * Reads the uploaded file's location from the file_path key, and exposes it through
 * Utils.treatNullValue as imageUrl.
 */
package android.wholesalebox.ui.creditApplication.model

import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.util.Utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FileUploadResponse : BaseResponse() {
	@Expose
	@SerializedName("file_path")
	var imageUrl: String? = null
		get() = Utils.treatNullValue(field)

}
