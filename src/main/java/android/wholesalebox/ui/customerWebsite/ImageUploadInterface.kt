/*
 * Reports the tapped shop image position and requests a camera-or-gallery chooser.
 */
package android.wholesalebox.ui.customerWebsite

interface ImageUploadInterface {
	fun setLastShopImageClickedPosition(position: Int)
	fun showImageUploadingOptionChooser(cameraRequestID: Int, galleryRequestID: Int)
}
