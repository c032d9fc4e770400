/*
 * Builds fixed sample payloads and intents to exercise the app's notification, popup banner and
 * home-screen shortcut paths by hand. Most public methods either parse a JSON string with Gson or
 * fill a GcmMessageNew through setters, then hand it to
 * MyFcmListenerService.checkNotificationTypeAndStartProcessing. The cart and recently-viewed tests
 * instead read three strings saved in shared preferences under fixed keys and pass them to Utils.
 * The private helpers send launcher broadcasts whose shortcut intent starts Splash. The class has
 * no fields, so calls share no state and may run in any order.
 */
package android.wholesalebox.util

import android.content.Context
import android.content.Intent
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.gcm.GcmMessage
import android.wholesalebox.gcm.GcmMessageNew
import android.wholesalebox.gcm.MyFcmListenerService
import android.wholesalebox.rest.model.Popup.PopupModel
import android.wholesalebox.rest.model.gcm.Action
import android.wholesalebox.ui.Splash
import android.wholesalebox.ui.fragment.PopupBannerFragment

import com.google.gson.Gson

class NotificationTesting {
    /**
     * Sends the INSTALL_SHORTCUT broadcast with the Splash intent wrapped as
     * EXTRA_SHORTCUT_INTENT, a fixed label and the ic_launcher icon given as a resource of this
     * context's package.
     */
    private fun addShortcut(mContext: Context) {
        //Adding shortcut for Splash
        //on Home screen

        val shortcutIntent = Intent(mContext, Splash::class.java)
        shortcutIntent.action = Intent.ACTION_MAIN

        val addIntent = Intent()
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent)
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Your Activity Name")
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(mContext, R.drawable.ic_launcher))

        addIntent.action = "com.android.launcher.action.INSTALL_SHORTCUT"
        mContext.sendBroadcast(addIntent)
    }


    /**
     * Sends UNINSTALL_SHORTCUT for a Splash intent that differs from the one addShortcut builds.
     * It carries a different label, adds NEW_TASK and CLEAR_TOP flags and a duplicate=false extra,
     * and is built from the application context.
     */
    private fun deleteShortCut(mContext: Context) {

        //Removing shortcut for Splash
        //from Home screen
        val shortcutIntent = Intent(mContext.applicationContext,
                Splash::class.java)
        shortcutIntent.action = Intent.ACTION_MAIN
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        shortcutIntent.putExtra("duplicate", false)


        val addIntent = Intent()
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent)
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "wsb fashion2")
        addIntent.action = "com.android.launcher.action.UNINSTALL_SHORTCUT"
        mContext.sendBroadcast(addIntent)

    }

    /**
     * Builds the same Splash intent with ACTION_MAIN and the same label as addShortcut, then sends
     * it with UNINSTALL_SHORTCUT instead of INSTALL_SHORTCUT.
     */
    private fun removeShortcut(mContext: Context) {

        //remove from launcher
        val shortcutIntent = Intent(mContext, Splash::class.java)
        shortcutIntent.action = Intent.ACTION_MAIN

        val addIntent = Intent()
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent)
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Your Activity Name")
        addIntent.action = "com.android.launcher.action.UNINSTALL_SHORTCUT"

        mContext.sendBroadcast(addIntent)
    }

    /**
     * Shows a PopupBannerFragment built from a fixed PopupModel, but only while
     * App.isPromotionalBannerShownInSession is false. This method reads that flag and never sets
     * it.
     */
    private fun testPromotionalBanner(drawerBaseActivity: DrawerBaseActivity) {
        val fm = drawerBaseActivity.supportFragmentManager
        if (fm != null && !App.isPromotionalBannerShownInSession) {

            // The model sets a title, subtitle, banner image and aspect ratio, an action button
            // that opens a web page, and WhatsApp and call options given as the string "1".
            val popupModel: PopupModel = PopupModel()
                    .setPopupTitle("Buy at credit!!")
                    .setPopupSubTitle("Now at Storefront, you can buy with credit limit (upto ₹ 1 Lakh) for 40 days.")
                    .setBannerAspectRatio(1.77)
                    .setActionButton(Action()
                            .setButtonName("Visit Website")
                            .setHeadline("Hello")
                            .setWebViewURL("https://www.storefront.example"))
                    .setBannerImage("https://i2.cdn.turner.com/money/dam/assets/150316101323-credit-card-stunning-stats-1024x576.jpg")
                    .setShould_show_whatsapp("1")
                    .setPopupSummary("For more details contact us on whatsapp or phone.")
                    .setShouldShowCall("1")

            // The activity's isFromStore value is passed unchanged to the fragment.
            val frag = PopupBannerFragment.newInstance(popupModel, drawerBaseActivity.isFromStore)
            frag.show(fm, "Popup Fragment")
        }
    }


    /**
     * Sends a msg_type 2 payload with call and chat shown and should_download off. Its action
     * value is itself a JSON string, escaped inside the outer string, that holds category, filter
     * and search fields.
     */
    fun showNormalNotification(mContext: Context) {
        val str = "{\"show_call\":\"1\",\"show_chat\":\"1\",\"should_download\":\"0\",\"action\":\"{\\\"filter\\\":\\\"62,30,61\\\",\\\"category_id\\\":\\\"73\\\",\\\"search_term\\\":\\\"\\\",\\\"price_filter\\\":\\\"\\\",\\\"filter_options\\\":\\\"62,30,61,20005\\\"}\",\"msg_type\":\"2\",\"image_url\":\"\",\"light\":\"0\",\"sound\":\"0\",\"title\":\"test\",\"vibrate\":\"0\",\"content_info\":\"Content Info\",\"message\":\"test test t est set \",\"campaign_event_no\":\"0\",\"campaign_id\":\"0\"}"
        val gcmMessage = Gson().fromJson(str, GcmMessageNew::class.java)
        MyFcmListenerService.checkNotificationTypeAndStartProcessing(mContext, gcmMessage)
    }

    /**
     * Sends a msg_type 1 return payload with master_return_id, order_no and show_instantly. Here
     * msg_type, vibrate, sound and show_instantly are JSON numbers rather than quoted strings, so
     * Gson must map numbers onto whatever field types GcmMessageNew declares.
     */
    fun showReturnTestMsg(mContext: Context) {

        val str = "{\"msg_type\":1,\"message\":\"Hello\",\"master_return_id\":\"968\",\"order_no\":\"20170715129\",\"show_instantly\":1,\"title\":\"TEST\",\"vibrate\":1,\"mobile\":\"RETURN_HELPLINE\",\"sound\":1}"
        val gcmMessage = Gson().fromJson(str, GcmMessageNew::class.java)
        MyFcmListenerService.checkNotificationTypeAndStartProcessing(mContext, gcmMessage)


    }

    /**
     * Reads the three Cart_F_N_ preference strings and passes them to Utils.showCartNotification.
     * Nothing is checked first, so a missing key passes along whatever
     * getSharedPreferenceStringData returns for it.
     */
    fun testCartNotification(mContext: Context) {
        Utils.showCartNotification(mContext, Utils.getSharedPreferenceStringData(mContext, "Cart_F_N_H"), Utils.getSharedPreferenceStringData(mContext, "Cart_F_N_T"), Utils.getSharedPreferenceStringData(mContext, "Cart_F_N_M"))
    }

    /**
     * Parses a msg_type 5 latest-arrivals payload into a GcmMessage, whose filter_arr and
     * image_array fields hold escaped JSON strings for three priced images. The result is not
     * passed on, and a parse exception is caught and printed.
     */
    fun testLatestArrivalsNotifications() {
        var gcmMessage = GcmMessage()
        try {
            val str = "{\"category_id\":\"61\",\"text_on_image\":\"Buy Saree Catalog at wholesale price, starting from 155.00\",\"content_info\":\"Kurtis\",\"filter_arr\":\"{\\\"headline\\\":\\\"Latest Arrivals\\\",\\\"sort_options\\\":\\\"latest_designs\\\"}\",\"image_array\":\"[{\\\"image\\\":\\\"http:\\\\/\\\\/www.storefront.example\\\\/image\\\\/catalog\\\\/P24_JP\\\\/ADD255.jpg\\\",\\\"is_show_price\\\":1,\\\"price\\\":\\\"281.0000\\\"},{\\\"image\\\":\\\"http:\\\\/\\\\/www.storefront.example\\\\/image\\\\/catalog\\\\/P24_JP\\\\/ADD120.jpg\\\",\\\"is_show_price\\\":1,\\\"price\\\":\\\"281.0000\\\"},{\\\"image\\\":\\\"http:\\\\/\\\\/www.storefront.example\\\\/image\\\\/catalog\\\\/P24_JP\\\\/ADD105.jpg\\\",\\\"is_show_price\\\":1,\\\"price\\\":\\\"382.0000\\\"}]\",\"is_show_text_on_image\":\"1\",\"lights\":\"1\",\"message\":\"Latest Arrivals\",\"msg_type\":\"5\",\"notification_id\":\"51\",\"sound\":\"1\",\"subtitle\":\"\",\"tickerText\":\"\",\"title\":\"Latest Arrivals\",\"url\":\"\",\"vibrate\":\"1\"}"

            gcmMessage = Gson().fromJson(str, GcmMessage::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds a msg_type 2 message with a banner image and an action listing product IDs. The eight
     * IDs 11459 to 11466 repeat three times, so the handler receives 24 entries with duplicates.
     */
    fun testMultipleProductGCM(mContext: Context) {
        val gmn = GcmMessageNew()
        gmn.setMsgType("2")
        gmn.setImgUrl("https://cdn.storefront.example/cache/catalog/homepage_banners/fullpage/02_iOS_app-1000x375.jpg")
        val action = Action()
        action.setProductIDS("11459,11460,11461,11462,11463,11464,11465,11466,11459,11460,11461,11462,11463,11464,11465,11466,11459,11460,11461,11462,11463,11464,11465,11466")
        gmn.setAction(action)
        MyFcmListenerService.checkNotificationTypeAndStartProcessing(mContext, gmn)

    }


    /**
     * Follows the same pattern as testCartNotification but reads the Recently_V_N_ keys, and
     * passes 0 and true as the last two arguments.
     */
    fun testRecentlyViewedProductNotification(mContext: Context) {
        Utils.showRecentlyViewProductNotification(mContext, Utils.getSharedPreferenceStringData(mContext, "Recently_V_N_H"), Utils.getSharedPreferenceStringData(mContext, "Recently_V_N_T"), Utils.getSharedPreferenceStringData(mContext, "Recently_V_N_M"), 0, true)

    }

    /**
     * Builds a msg_type 1 delivery message with calling, chat and save-notification flags set to
     * "1" and an action carrying a search term, then dispatches it like the other tests.
     */
    fun testSimplymessage(mContext: Context) {
        val gmn = GcmMessageNew()
        gmn.setMsgType("1")
        gmn.setTitle("Parcel reached at destination")
        gmn.setMessage("Your shipment of Order No. 20170902395 is out for delivery. Please keep cash ready. It will be delivered soon. For any help, please call")
        gmn.setShow_calling("1")
        gmn.setShow_chat("1")
        gmn.setShouldSaveNotification("1")
        gmn.setAction(Action().setSearchTerm("anora"))
        MyFcmListenerService.checkNotificationTypeAndStartProcessing(mContext, gmn)

    }

}
