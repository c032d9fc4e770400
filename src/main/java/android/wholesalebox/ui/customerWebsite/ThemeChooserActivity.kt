/*
 * Shows a horizontally scrolling list of website themes passed in through the launching Intent,
 * together with a preview image. On create, the preview shows the theme whose id matches the
 * stored current theme id, or the theme marked as default if none matches. Apply sends the
 * companion's currentTheme to the server with a progress dialog showing. The id is saved to
 * preferences only when the response reports success. Because currentTheme lives in the companion
 * object, its value is shared by all instances of the activity.
 */
package android.wholesalebox.ui.customerWebsite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.BaseResponse
import android.wholesalebox.ui.customerWebsite.adapter.ThemeAdater
import android.wholesalebox.ui.customerWebsite.model.ThemeObject
import android.wholesalebox.ui.customerWebsite.model.UpdateWebsiteUserSettingRequest
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.Utils
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.theme_chooser_activity.*
import retrofit.RetrofitError

class ThemeChooserActivity : AppCompatActivity() {

    private var mContext: Context?=null
    private var themeArrayList:ArrayList<ThemeObject> = ArrayList()
    private lateinit var themAdapter:ThemeAdater

    /**
     * The base context is wrapped with the app's locale before the activity's resources are used.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utils.setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setLocale(this)
        setContentView(R.layout.theme_chooser_activity)
        mContext = this
        // The stored theme id overwrites the shared companion value each time the activity is
        // created.
        currentTheme = Utils.getSharedPreferenceStringData(this, "CURRENT_THEME_ID_STRING_PREF")
        // The list must have been put into the Intent by getNewIntent under THEME_LIST_ARG.
        themeArrayList = intent.extras?.getSerializable(THEME_LIST_ARG) as ArrayList<ThemeObject>

        themeRV.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        themAdapter = ThemeAdater(this, themeArrayList)
        themeRV.adapter = themAdapter

        applyButton.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                applyNewTheme()
            }

        })

        closeIV.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        var previewImageURL:String = ""

        var defaultImageURL:String = ""



        // Example: themes "1" (default) and "2" with current "2" preview theme 2's image. With
        // current "5", no id matches and theme 1's image is shown. A theme that is both current
        // and default takes only the first branch.
        for (theme in themeArrayList) {
            if (theme.id == currentTheme) {
                previewImageURL = theme.imageURL!!
                setPreviewImage(previewImageURL)
            }else if(theme.isDefault){
                defaultImageURL = theme.imageURL!!
            }
        }

        // An empty preview URL means no theme matched. If no default exists either, this passes an
        // empty string.
        if(previewImageURL.length==0){
            setPreviewImage(defaultImageURL)
        }


    }

    private fun applyNewTheme() {
        var request = UpdateWebsiteUserSettingRequest(mContext)
        // The id sent is the shared companion value, not a value re-read from preferences.
        request.themeID = currentTheme
        Utils.showProDialog(mContext, getString(R.string.updating))
        var restClient = App.getRestClient(mContext)
        restClient.apis.updateWebsiteUserSetting(request, object : CustomRetrofitCallBack<BaseResponse>() {
            override fun response(baseResponse: BaseResponse?, error: RetrofitError?) {
                // A toast is shown for both success and failure. The dialog is dismissed only
                // after the preference may have been written.
                Utils.showToast(mContext, Utils.getRetrofitMessage(mContext, baseResponse, error))
                if (baseResponse != null && baseResponse.isSuccess) {
                    Utils.setSharedPreferenceStringData(mContext, "CURRENT_THEME_ID_STRING_PREF", currentTheme)
                }
                Utils.dismissProDialog()
            }
        })
    }

    fun setPreviewImage(url: String?) {
        previewSDV.setImageURI(url)
    }

    companion object {

        private val THEME_LIST_ARG = "THEME_LIST_ARG"
        var currentTheme:String = "0"
    fun getNewIntent(mContext: Context, themeArrayList: ArrayList<ThemeObject>):Intent{
        val intent = Intent(mContext, ThemeChooserActivity::class.java).putExtra(THEME_LIST_ARG, themeArrayList)
        return intent
    }
    }
}
