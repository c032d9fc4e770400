/*
 * Shows the user's referral details. On creation it sizes the referral image area to the screen
 * width, requests the details from the REST API and fills the code, counts, text lines and amounts
 * into the views. A successful response also wires the refer button and starts an image fetch that
 * keeps a progress dialog up until the referral picture is available. Tapping refer fetches a
 * separate sharing image, writes it as a JPEG into a temp folder and opens a share chooser with
 * the image and link, or with the link alone when no bitmap comes back. Two amount rows open info
 * dialogs whose text comes from Firebase Remote Config.
 */
package android.wholesalebox.ui.referral

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseRequest
import android.wholesalebox.rest.model.referral.ReferralDetailResponse
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.FileUtils
import android.wholesalebox.util.ImageUtils
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import retrofit.RetrofitError

class ReferralActivity : BaseActivity()
{
    /**
     * Screen name sent to EventTracker each time onStart runs.
     */
    private val screenTag = "Refer and earn"
    /**
     * The file name is fixed, so each share overwrites the previous temp image rather than adding
     * a new file.
     */
    private val QR_CODE_FILE_NAME = "WholesaleBox Referral Code.jpg"

    companion object
    {
        fun getNewIntent(mContext: Context): Intent
        {
            return Intent(mContext, ReferralActivity::class.java)
        }
    }

    /**
     * Branches on the response in a fixed order: compulsory update first, then success, then
     * re-login. Any other outcome, including a null response with a RetrofitError, shows a toast
     * built from both and closes the screen.
     */
    private fun callReferralDetailsAPI()
    {
        Utils.showProDialog(mContext, getString(R.string.getting_referral_details))
        val restClient = App.getRestClient(mContext)
        val baseRequest = BaseRequest(mContext, "/index.php?route=restapi/restapi/getReferralDetails")
        restClient.apis.getReferralDetails(baseRequest, object : CustomRetrofitCallBack<ReferralDetailResponse>()
        {
            override fun response(resp: ReferralDetailResponse?, retrofitError: RetrofitError?)
            {
                if (resp?.isCompulsoryUpdate(mContext) == true)
                    return
                else if (resp?.isSuccess == true)
                {
                    Utils.dismissProDialog()
                    // The success branch assumes referralDetailData is present; the !! turns a
                    // missing block into a NullPointerException.
                    findViewById<TextView>(R.id.referralCodeTV).text = resp.referralDetailData!!.code
                    findViewById<TextView>(R.id.referralCountTV).text = "${resp.referralDetailData!!.referralCount} ${getString(R.string.referral)}"
                    findViewById<TextView>(R.id.orderCountTV).text = "${resp.referralDetailData!!.orderCount} ${getString(R.string.orders_placed)}"

                    findViewById<TextView>(R.id.line1TV).text = resp.referralDetailData!!.line1
                    findViewById<TextView>(R.id.line2TV).text = resp.referralDetailData!!.line2
                    findViewById<TextView>(R.id.line3TV).text = resp.referralDetailData!!.line3

                    // Every literal "Rs." in the server amount is replaced by the rs_symbol
                    // string, so "Rs. 250" becomes that symbol followed by " 250".
                    findViewById<TextView>(R.id.referralAmountTV).text = resp.referralDetailData!!.totalEarnings!!.replace("Rs.", getString(R.string.rs_symbol))
                    findViewById<TextView>(R.id.transferableAmountTV).text = resp.referralDetailData!!.commissionAmount!!.replace("Rs.", getString(R.string.rs_symbol))

                    // The listener captures this response, so sharing uses the link and image from
                    // the latest successful call.
                    findViewById<LinearLayout>(R.id.referNowLL).setOnClickListener(object : View.OnClickListener
                    {
                        override fun onClick(v: View)
                        {
                            shareReferralLink(resp.referralDetailData!!.shareLink!!, resp.referralDetailData!!.referralSharingImage!!)
                        }

                    })
                    // Started last, after all text is set; it shows its own processing dialog.
                    downloadReferralImageAndHideProgressBar(resp.referralDetailData!!.referralImageURL!!)
                }
                else if (resp?.shouldReLogin() == true)
                {
                    Utils.dismissProDialog()
                    Utils.showDialogReLogin(mContext)
                }
                else
                {
                    Utils.dismissProDialog()
                    Utils.showToast(mContext, Utils.getRetrofitMessage(mContext, resp, retrofitError))
                    finish()
                }
            }

        })
    }

    /**
     * The fetched bitmap is not drawn directly. Once the pipeline reports a result, the drawee is
     * pointed at the same URL. A failure only dismisses the dialog and shows a toast, leaving the
     * drawee empty.
     */
    fun downloadReferralImageAndHideProgressBar(imageUrl: String)
    {
        Utils.showProDialog(this, getString(R.string.processing))
        ImageUtils.getBitmap(this, imageUrl, object : BaseBitmapDataSubscriber()
        {
            override fun onNewResultImpl(bitmap: Bitmap?)
            {
                Utils.dismissProDialog()
                findViewById<SimpleDraweeView>(R.id.referralSDV).setImageURI(imageUrl)
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>)
            {
                Utils.dismissProDialog()
                Utils.showToast(mContext, getString(R.string.default_error))
            }

        })
    }

    private fun shareReferralImage(bitmap: Bitmap?, textLink: String)
    {
        App.registerEvent("REFERRED_SHARE", "FEATURE_USED")
        val shareIntent = Intent(Intent.ACTION_SEND)

        // With a bitmap, it is compressed to JPEG at quality 100, written to the fixed-name file
        // in the temp folder and attached through a FileProvider content URI along with the link
        // text. Without one, only the link is sent as plain text.
        if (bitmap != null)
        {
            shareIntent.type = "image/*"
            var bytes = ByteArrayOutputStream()
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            val f = File(FileUtils.getWSBTempFolder(this), QR_CODE_FILE_NAME)
            try
            {
                // createNewFile returns false when the file already exists, but FileOutputStream
                // still truncates and rewrites it. An IOException is only printed, and the intent
                // is still built for the file.
                f.createNewFile()
                FileOutputStream(f).use { fo -> fo.write(bytes.toByteArray()) }
            }
            catch (e: IOException)
            {
                e.printStackTrace()
            }
            // getUriForFile throws IllegalArgumentException unless this authority and the temp
            // folder are configured for the FileProvider.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "in.wholesalebox", f))
            // Lets the receiving app read the content URI without holding storage permission
            // itself.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            shareIntent.putExtra(Intent.EXTRA_TEXT, textLink)
        }
        else
        {
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, textLink)
        }
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
    }

    /**
     * Fetches the sharing image first. On success the bitmap, which may be null, goes to
     * shareReferralImage. On failure only a toast is shown and nothing is shared.
     */
    fun shareReferralLink(textLink: String, referralSharingImage: String)
    {
        Utils.showProDialog(this, getString(R.string.processing))
        ImageUtils.getBitmap(this, referralSharingImage, object : BaseBitmapDataSubscriber()
        {
            override fun onNewResultImpl(bitmap: Bitmap?)
            {
                Utils.dismissProDialog()
                shareReferralImage(bitmap, textLink)
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>)
            {
                Utils.dismissProDialog()
                Utils.showToast(mContext, getString(R.string.default_error))
            }

        })
    }

    /**
     * Left empty, so this and the next two base-class callbacks have no effect on this screen.
     */
    override fun onInternetConnected()
    {
    }

    override fun onStoreTypeChanged()
    {
    }

    override fun onStoreMarginSharingTemplateCurrencyCodeChanged()
    {
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.referral_activity)
        // Must come before any use of mContext, since the sizing code and the API call below both
        // read it.
        setMContext(this)

        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar)
        val actionBar = supportActionBar
        if (actionBar != null)
        {
            actionBar.title = getString(R.string.refer_and_earn)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
        // Available width is the screen width minus getPixel(32) minus 40 pixels. For example, a
        // 1080 px screen where getPixel gives 96 for 32 yields 944. The image then gets height 944
        // × 0.7736 = 730, its container that product plus getPixel(20), truncated, and the bar 944
        // × 0.8 = 755 px wide.
        var actualWidth = Utils.getScreenWidth(mContext).toInt() - Utils.getPixel(mContext, 32) - 40

        // The referral image is sized to a fixed height/width ratio of 0.7736
        findViewById<RelativeLayout>(R.id.imageRL).layoutParams = LinearLayout.LayoutParams(actualWidth, (Utils.getPixel(mContext, 20) + (actualWidth * 0.7736)).toInt())
        (findViewById<ImageView>(R.id.referralSDV).layoutParams as RelativeLayout.LayoutParams).apply {
            width = actualWidth
            height = (actualWidth * 0.7736).toInt()
            findViewById<ImageView>(R.id.referralSDV).layoutParams = this
            Log.e("referral", "${actualWidth}/${(actualWidth * 0.7736).toString()}")
        }
        (findViewById<LinearLayout>(R.id.referralBarLL).layoutParams as RelativeLayout.LayoutParams).apply {
            width = (actualWidth * 0.8).toInt()
            height = Utils.getPixel(mContext, 40)
            findViewById<LinearLayout>(R.id.referralBarLL).layoutParams = this
        }
        // The request starts only after the layout params are set; its callback writes into these
        // same views.
        callReferralDetailsAPI()
        findViewById<LinearLayout>(R.id.transferableAmountLL).setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View)
            {
                // Type 2 selects the transferable-amount title and text in showInfoPopup.
                showInfoPopup(2)
            }

        })

        findViewById<LinearLayout>(R.id.totalEarningLL).setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View)
            {
                showInfoPopup(1)
            }

        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        // The toolbar home button, shown as a close icon, behaves like back.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * poupType 1 shows the total-earning title and text; any other value shows the
     * transferable-amount pair. On Lollipop and above the builder uses the AlertDialog style.
     */
    private fun showInfoPopup(poupType: Int) {
        // Declared before the close listener so that listener can dismiss it. It stays null until
        // create below, which happens before the dialog can be shown.
        var infoAlertDialog: AlertDialog? = null
        val builder: AlertDialog.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = AlertDialog.Builder(this, R.style.AlertDialog)
        } else {
            builder = AlertDialog.Builder(this)
        }
        val linearLayout = layoutInflater.inflate(R.layout.referral_info_popup, null)
        val closeIV = linearLayout.findViewById<View>(`in`.wholesalebox.R.id.closeIV)
        val detailsTV = linearLayout.findViewById<TextView>(R.id.detailsTV)
        val titleTV = linearLayout.findViewById<TextView>(R.id.titleTV)


        titleTV.setText(if (poupType==1) getString(R.string.your_total_earning) else getString(R.string.transferable_amount))
        // The text is whatever Remote Config currently holds for these keys, so it can change
        // without a new build.
        detailsTV.setText(if (poupType==1) FirebaseRemoteConfig.getInstance().getString("referral_total_earnings_info") else FirebaseRemoteConfig.getInstance().getString("referral_transferable_info"))

        closeIV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                infoAlertDialog?.dismiss()
            }
        })
        builder.setView(linearLayout)
        infoAlertDialog = builder.create()
        // Showing is skipped when the base activity's afterOnSaveInstanceState flag is set, so a
        // tap after state saving opens nothing.
        if (!afterOnSaveInstanceState) {
            infoAlertDialog?.show()

        }
    }

    override fun onStart()
    {
        super.onStart()
        // Runs on every start, including returns from the share chooser.
        EventTracker.trackScreenNavigated(screenTag)
    }
}
