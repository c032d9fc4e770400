/*
 * Sends app analytics to two tracker wrappers, WebEngageTracker and NetCoreTracker, and sends a
 * few calls to FirebaseTracker, all through one set of static methods. Most event methods build a
 * HashMap from display-name keys to values and pass it to registerEventBundle, which forwards that
 * map to each tracker whose get() returns non-null. Nullable or numeric-string inputs are first
 * normalised with Utils.treatNullValue, convertToInt or convertToDouble. A tracker whose get()
 * returns null is skipped, so that sink receives nothing and no error is raised. initialize sets
 * up the wrappers and fetches the push token asynchronously, and initializationProduction adds
 * production setup on top.
 */
package android.wholesalebox.util.analytics

import android.app.Application
import android.content.Context
import android.content.Intent
import android.wholesalebox.app.AnalyticsTrackers
import android.wholesalebox.rest.model.checkout.PlaceOrderResponseData
import android.wholesalebox.rest.model.gcm.Action
import android.wholesalebox.rest.model.order.OrderProduct
import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.rest.model.verification.CustomerProfileData
import android.wholesalebox.ui.NewSignUpSignInActivity
import android.wholesalebox.ui.checkout.CheckoutActivity
import android.wholesalebox.ui.checkout.model.UPIDetails
import android.wholesalebox.ui.referral.UtmInfo
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.firebase.FirebaseTracker
import android.wholesalebox.util.analytics.netcorewsb.NetCoreTracker
import android.wholesalebox.util.analytics.webengage.WebEngageTracker
import android.wholesalebox.util.extensions.catchException
import android.wholesalebox.util.extensions.nowMillis
import android.wholesalebox.util.extensions.removeStartingComma

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage

/**
 * Holds no instance state; every member lives in the companion object and is called statically.
 */
class EventTracker {

    companion object {

        /**
         * Sets up both tracker wrappers, then requests the Firebase instance ID. The token arrives
         * in the success listener after this method has returned, so saveNewToken runs later. It
         * does not run at all if the request fails, because only a success listener is attached.
         */
        fun initialize(application: Application) {

            WebEngageTracker.initialize(application)

            NetCoreTracker.initialize(application)

            //Tracking token
            catchException {
                // The request is made inside catchException. The listener hands the token to
                // saveNewToken, with the same Application serving as the Context for storage.
                FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { instanceIdResult ->
                    val newToken = instanceIdResult.token
                    saveNewToken(application, newToken)
                }
            }
        }

        /**
         * Gives a new push token to both trackers, then stores it locally through Utils.setGcmId.
         * gcmId may be null and is forwarded unchanged to every receiver. Storage is the last step
         * and the only one wrapped in catchException.
         */
        fun saveNewToken(mContext: Context, gcmId: String?) {
            WebEngageTracker.get()?.saveNewToken(gcmId)
            NetCoreTracker.get()?.saveNewToken(gcmId)

            //save gcm id
            catchException {
                Utils.setGcmId(mContext, gcmId)
            }
        }

        /**
         * Turns on advertising ID collection for the APP tracker taken from AnalyticsTrackers. It
         * then runs the production initialisation of the three wrappers in a fixed order.
         */
        fun initializationProduction(application: Application) {
            AnalyticsTrackers
                .getInstance(application)
                .get(AnalyticsTrackers.Target.APP)
                .enableAdvertisingIdCollection(true)

            WebEngageTracker.initializationProduction(application)
            NetCoreTracker.initializationProduction(application)
            FirebaseTracker.initializationProduction(application)
        }

        /**
         * This is the only setUserAttributes overload that also reaches FirebaseTracker, and the
         * Context is needed just for that call. A null map is passed through unchanged.
         */
        fun setUserAttributes(mContext: Context, properties: LinkedHashMap<String, String>?) {
            WebEngageTracker.get()?.setUserAttributes(properties)
            NetCoreTracker.get()?.setUserAttributes(properties)
            FirebaseTracker.setUserAttributes(mContext, properties)
        }

        /**
         * This profile-based variant updates only the two tracker wrappers, not FirebaseTracker.
         */
        fun setUserAttributes(data: CustomerProfileData) {
            WebEngageTracker.get()?.setUserAttributes(data)
            NetCoreTracker.get()?.setUserAttributes(data)
        }

        fun onInstallReferrer(intent: Intent) {
            WebEngageTracker.get()?.onInstallReferrer(intent)
            NetCoreTracker.get()?.onInstallReferrer(intent)
        }

        /**
         * Copies the four UTM fields of the Action into the event. Null values are stored as null
         * entries rather than dropped. The UtmInfo overload below sends the same event name with
         * three more keys.
         */
        fun registerAppInstalled(action: Action) {
            val eventMap = HashMap<String, Any?>()
            eventMap["CHANNEL"] = action.utmChannel
            eventMap["CAMPAIGN SOURCE"] = action.utmSource
            eventMap["CAMPAIGN MEDIUM"] = action.utmMedium
            eventMap["CAMPAIGN NAME"] = action.utmCampaign
            registerEventBundle("Custom App Installed", eventMap)
        }

        /**
         * Uses the same four keys as registerAppInstalled(Action), sent under a different event
         * name.
         */
        fun registerAppOpened(action: Action) {
            val eventMap = HashMap<String, Any?>()
            eventMap["CHANNEL"] = action.utmChannel
            eventMap["CAMPAIGN SOURCE"] = action.utmSource
            eventMap["CAMPAIGN MEDIUM"] = action.utmMedium
            eventMap["CAMPAIGN NAME"] = action.utmCampaign
            registerEventBundle("App opened", eventMap)
        }

        /**
         * Each getter result is force-unwrapped with !!, so all seven UtmInfo values must be
         * non-null. A null throws NullPointerException before any event is sent, and nothing in
         * this method catches it.
         */
        fun registerAppInstalled(utmInfo: UtmInfo) {
            val eventMap = HashMap<String, Any?>()
            eventMap["CHANNEL"] = utmInfo.getUtmChannel()!!
            eventMap["CAMPAIGN SOURCE"] = utmInfo.getUtmSource()!!
            eventMap["CAMPAIGN MEDIUM"] = utmInfo.getUtmMedium()!!
            eventMap["CAMPAIGN NAME"] = utmInfo.getUtmCampaign()!!
            eventMap["CAMPAIGN TERM"] = utmInfo.getUtmTerm()!!
            eventMap["Referral Code"] = utmInfo.getReferralCode()!!
            eventMap["Lead Mobile"] = utmInfo.getLeadMobile()!!
            registerEventBundle("Custom App Installed", eventMap)
        }

        /**
         * Sends the wrapped event map under the single fixed name "Analytics Event". The event
         * property must be a HashMap<String, Any?> to fit registerEventBundle, and all
         * distinguishing detail comes from its contents.
         */
        fun trackEvent(eventMap: EventMap) {
            val event = eventMap.event
            registerEventBundle("Analytics Event", event)
        }

        /**
         * Each navigation reaches the trackers twice: once through their own screen call and once
         * as the custom "Screen Viewed" bundle built below.
         */
        fun trackScreenNavigated(screenName: String) {
            WebEngageTracker.get()?.trackScreenNavigated(screenName)
            NetCoreTracker.get()?.trackScreenNavigated(screenName)

            trackScreenNavigatedCustom(screenName)
        }

        private fun trackScreenNavigatedCustom(screenName: String) {
            val eventMap = HashMap<String, Any?>()
            eventMap["Screen Name"] = screenName
            registerEventBundle("Screen Viewed", eventMap)
        }

        /**
         * As with screens, a login is reported both through the trackers' own login call and as a
         * separate "Custom Login" event.
         */
        fun trackLogin(mContext: Context?, customerID: String) {
            WebEngageTracker.get()?.trackLogin(customerID)
            NetCoreTracker.get()?.trackLogin(customerID)

            trackCustomLogin(mContext, customerID)
        }

        private fun trackCustomLogin(mContext: Context?, customerID: String) {
            val eventMap = HashMap<String, Any?>()
            eventMap["Customer ID"] = customerID
            // The AB code is "1" when NewSignUpSignInActivity.isDeviceIDEven returns true for this
            // device's ID, and "0" otherwise. mContext may be null and is passed straight to
            // Utils.getDeviceId.
            eventMap["TC AB Code"] =
                if (NewSignUpSignInActivity.isDeviceIDEven(Utils.getDeviceId(mContext))) "1"
                else "0"
            registerEventBundle("Custom Login", eventMap)
        }

        /**
         * Only the two tracker wrappers hear about logout; no custom event is sent and nothing is
         * stored here.
         */
        fun onUserLogout() {
            WebEngageTracker.get()?.onUserLogout()
            NetCoreTracker.get()?.onUserLogout()
        }


        /**
         * Location goes to the tracker wrappers only, with no custom event.
         */
        fun trackLocation(mContext: Context, latitude: Double, longitude: Double) {
            WebEngageTracker.get()?.trackLocation(mContext, latitude, longitude)
            NetCoreTracker.get()?.trackLocation(mContext, latitude, longitude)
        }

        /**
         * Asks the trackers in order whether they handle an incoming RemoteMessage. NetCoreTracker
         * is consulted only if WebEngageTracker declines, so a message claimed by the first never
         * reaches the second. A tracker whose get() is null counts as false, and a false result
         * means neither tracker claimed the message.
         */
        fun handledBySDK(message: RemoteMessage?): Boolean {
            val handledByWebEngage = WebEngageTracker.get()?.handledBySDK(message) ?: false
            if (handledByWebEngage) {
                return true
            }
            val handledByNetCore = NetCoreTracker.get()?.handledBySDK(message) ?: false
            if (handledByNetCore) {
                return true
            }

            return false
        }

        /**
         * Every bundle event in this class leaves through here. The debug hook runs first, then
         * the same map instance goes to both trackers, and a missing tracker is skipped without
         * error.
         */
        fun registerEventBundle(name: String, eventMap: HashMap<String, Any?>) {
            debugIfInDebugMode(name, eventMap)
            WebEngageTracker.get()?.registerEventBundle(name, eventMap)
            NetCoreTracker.get()?.registerEventBundle(name, eventMap)
        }

        /**
         * Name-only counterpart of registerEventBundle, for events that carry no attributes.
         */
        fun registerEvent(
            name: String
        ) {
            debugIfInDebugMode(name)
            WebEngageTracker.get()?.registerEvent(name)
            NetCoreTracker.get()?.registerEvent(name)
        }

        fun debugIfInDebugMode(name: String, eventMap: HashMap<String, Any?>? = null) {
        }

        /**
         * Cart value and item count arrive as strings and are converted. A cartValue of "1250.50"
         * becomes 1250.5, and an unparsable one becomes 0.0 after a printed stack trace. A
         * numberOfItemInCart of " 7 " becomes 7, and "" becomes 0. Flags use the strings "1" and
         * "0", and the five installed-app keys from addOtherAppInstalled are merged in before
         * sending.
         */
        fun checkoutStarted(cartValue: String, numberOfItemInCart: String, uniqueSKU: Int, couponCode: String?, jumpToScreen: String?, screen: String, installedPackagesToTrackArrayList: java.util.ArrayList<String>, isCustomerAlsoBuyOnFullScreen: Boolean) {
            val eventMap = HashMap<String, Any?>()
            eventMap["Cart Value"] = convertToDouble(cartValue)
            eventMap["Number of Items in Cart"] = convertToInt(numberOfItemInCart)
            eventMap["Number Of Unique Sku"] = uniqueSKU
            eventMap["Coupon Code"] = Utils.treatNullValue(couponCode)
            // jumpToScreen is stored as given, so null gives a null entry instead of going through
            // treatNullValue as the coupon code does.
            eventMap["Jump To Screen"] = jumpToScreen
            eventMap["Screen"] = screen
            eventMap["Customer Also Buy On Full Screen"] = if (isCustomerAlsoBuyOnFullScreen) "1" else "0"

            addOtherAppInstalled(eventMap, installedPackagesToTrackArrayList)

            registerEventBundle("Checkout Started", eventMap)
        }

        /**
         * Sends only the five installed-app flags, with no other keys.
         */
        fun otherAppInstalled(installedPackagesToTrackArrayList: java.util.ArrayList<String>) {
            val eventMap = HashMap<String, Any?>()

            addOtherAppInstalled(eventMap, installedPackagesToTrackArrayList)

            registerEventBundle("Other App Installed", eventMap)
        }

        /**
         * Writes five "1"/"0" string flags into the caller's map from a list of installed package
         * names. The first three are group flags: a group is set when any input name appears in
         * that group's fixed list. The last two flags each test for one exact package name
         * anywhere in the input.
         */
        private fun addOtherAppInstalled(eventMap: HashMap<String, Any?>, installedPackagesToTrackArrayList: java.util.ArrayList<String>) {
            val b2B01 = "com.alibaba.intl.android.apps.poseidon"
            val b2B02 = "com.indiamart.m"
            val b2B03 = "com.udaan.android"
            val b2B04 = "com.tradeindia.apps.timessenger"
            val b2B05 = "com.b2b_hub"

            val b2BPackagesToTrackArray = arrayOf(
                b2B01,
                b2B02,
                b2B03,
                b2B04,
                b2B05
            )

            val b2BPackagesToTrackArrayList = java.util.ArrayList(b2BPackagesToTrackArray.toList())

            val b2C01 = "com.myntra.android"
            val b2C02 = "com.flipkart.android"

            val b2CPackagesToTrackArray = arrayOf(
                b2C01,
                b2C02
            )

            val b2CPackagesToTrackArrayList = java.util.ArrayList(b2CPackagesToTrackArray.toList())

            val upi01 = "com.phonepe.app"
            val upi02 = "com.google.android.apps.nbu.paisa.user"

            val upiPackagesToTrackArray = arrayOf(
                upi01,
                upi02
            )

            val upiPackagesToTrackArrayList = java.util.ArrayList(upiPackagesToTrackArray.toList())


            var b2BInstalled = false
            var b2CInstalled = false
            var upiInstalled = false

            // The else-if chain files each input name under at most one group, which is enough
            // because the three group lists share no entry. Duplicates and unknown names have no
            // effect, and an empty input leaves every flag "0". Matching uses indexOf, so it is
            // exact and case-sensitive.
            for (s in installedPackagesToTrackArrayList) {
                if (b2BPackagesToTrackArrayList.indexOf(s) != -1) {
                    b2BInstalled = true
                } else if (b2CPackagesToTrackArrayList.indexOf(s) != -1) {
                    b2CInstalled = true
                } else if (upiPackagesToTrackArrayList.indexOf(s) != -1) {
                    upiInstalled = true
                }
            }

            val paytmInstalled = installedPackagesToTrackArrayList.indexOf("net.one97.paytm") != -1
            // This package name is also in the B2B list, so its presence sets both the B2B flag
            // and the last flag to "1". For example, an input holding only that name gives "1" for
            // those two flags and "0" for the other three.
            val udaanInstalled = installedPackagesToTrackArrayList.indexOf("com.udaan.android") != -1


            // Values are the strings "1" and "0", not booleans, matching the other flag-style keys
            // in this class.
            eventMap["B2B App Installed"] = if (b2BInstalled) "1" else "0"
            eventMap["B2C App Installed"] = if (b2CInstalled) "1" else "0"
            eventMap["UPI App Installed"] = if (upiInstalled) "1" else "0"

            eventMap["PayTM App Installed"] = if (paytmInstalled) "1" else "0"
            eventMap["Udaan App Installed"] = if (udaanInstalled) "1" else "0"
        }

        /**
         * A null upiDetails still sends the event, with both fields as empty strings. A present
         * object with null fields gives the same empty strings.
         */
        fun registerUPIPaymentFailed(upiDetails: UPIDetails?) {
            val eventMap = HashMap<String, Any?>()

            eventMap["payment status"] = upiDetails?.upiPaymentStatus ?: ""

            eventMap["vpa address"] = upiDetails?.customerUPIVPA ?: ""

            registerEventBundle("Upi Payment Failed", eventMap)
        }

        /**
         * Category ids pass through treatNullValue. "Manual" is stored as the Int 1 or 0, unlike
         * most flags here, which use the strings "1" and "0".
         */
        fun registerProductSearched(searchKeyword: String, categoryID: String?, subCategoryID: String?, itemCount: Int, sortedBy: String, filterApplied: String, isManualSearch: Boolean) {
            val eventMap = HashMap<String, Any?>()

            eventMap["Search Keyword"] = searchKeyword
            eventMap["Category"] = Utils.treatNullValue(categoryID)
            eventMap["Sub Category"] = Utils.treatNullValue(subCategoryID)
            eventMap["Sorted By"] = sortedBy
            eventMap["Item Count"] = itemCount
            eventMap["Manual"] = if (isManualSearch) 1 else 0

            registerEventBundle("Product Searched", eventMap)

        }

        fun registerGetWishlist(itemCount: Int) {
        }

        fun registerGetWishlistScrolled(itemCount: Int) {
        }

        /**
         * Both values are normalised by Utils.treatNullValue before sending.
         */
        fun registerCategoryOpened(categoryID: String?, categoryName: String?) {
            val eventMap = HashMap<String, Any?>()

            eventMap["Category Id"] = Utils.treatNullValue(categoryID)
            eventMap["Category Name"] = Utils.treatNullValue(categoryName)

            registerEventBundle("Category Viewed", eventMap)
        }

        fun registerSubCategoryOpened(categoryName: String?, subCategoryName: String?) {
            val eventMap = HashMap<String, Any?>()

            eventMap["Category Name"] = Utils.treatNullValue(categoryName)
            eventMap["Sub-Category Name"] = Utils.treatNullValue(subCategoryName)

            registerEventBundle("Sub-Category Viewed", eventMap)

        }

        /**
         * Returns without sending anything when isSuccess is null. Otherwise status is "1" for
         * true and "0" for false. couponCode is stored unchanged, null included.
         */
        fun registerApplyCouponTry(couponCode: String?, isManual: Boolean, isSuccess: Boolean?) {
            if (isSuccess == null) {
                return
            }

            val eventMap = HashMap<String, Any?>()

            eventMap["Code"] = couponCode
            eventMap["Is Manual"] = if (isManual) "1" else "0"
            eventMap["status"] = if (isSuccess) "1" else "0"

            registerEventBundle("Apply Coupon Try", eventMap)
        }

        /**
         * changesIN may be null and is then stored as a null entry.
         */
        fun registerChangesFromOverviewScreen(changesIN: String?, startingFrag: String) {
            val eventMap = HashMap<String, Any?>()

            eventMap["Name"] = changesIN
            eventMap["Starting Screen Name"] = startingFrag

            registerEventBundle("Changes from overview", eventMap)
        }

        /**
         * The "sub mode" key is left out entirely when subMode is null, rather than stored with a
         * null value as several other methods do.
         */
        fun registerSignup(mode: String, customerID: String, subMode: String?) {
            val eventMap = HashMap<String, Any?>()

            eventMap["Mode"] = mode
            eventMap["customer Id"] = customerID
            if (subMode != null) {
                eventMap["sub mode"] = subMode
            }

            registerEventBundle("Registration Done", eventMap)
        }

        /**
         * The caller's name and value become attribute values of a fixed "AB Event", not the event
         * name itself.
         */
        fun registerTrueCallerEvent(eventName: String, eventValue: String) {
            val eventMap = HashMap<String, Any?>()

            eventMap["Event Name"] = eventName
            eventMap["Event Value"] = eventValue

            registerEventBundle("AB Event", eventMap)
        }

        /**
         * "AB code" uses the same convention as the custom login event: "1" when isEven is true,
         * "0" otherwise.
         */
        fun registerTrueCallerTryEvent(status: String, code: Int, isEven: Boolean) {
            val eventMap = HashMap<String, Any?>()

            eventMap["Status"] = status
            eventMap["Code"] = code
            eventMap["AB code"] = if (isEven) "1" else "0"

            registerEventBundle("Verify With Truecaller Try", eventMap)
        }

        /**
         * Skips the event for a null or empty name. The length check rejects only "", so a blank
         * name such as " " is still sent.
         */
        fun registerAppInteraction(name: String?, location: String) {
            if (name == null || name.length <= 0) {
                return
            }

            val eventMap = HashMap<String, Any?>()

            eventMap["location"] = location
            eventMap["name"] = name

            registerEventBundle("Interaction With App", eventMap)
        }

        /**
         * place is stored under "location", the same key registerAppInteraction uses.
         */
        fun registerPromotionInteraction(id: Int, name: String, type: String, place: String) {
            val eventMap = HashMap<String, Any?>()

            eventMap["id"] = id
            eventMap["type"] = type
            eventMap["location"] = place
            eventMap["name"] = name

            registerEventBundle("Interected with Promotion", eventMap)
        }

        /**
         * A null product sends nothing. Numeric strings go through convertToInt, so a discount of
         * "12.5" or a missing seller ID becomes 0. The seller ID is sent twice: raw under
         * "Manufacturer/Seller Information" and as an Int under "Seller Id".
         */
        fun registerProductAddToCart(product: Product?, addedQty: String) {
            if (product == null) {
                return
            }

            val eventMap = HashMap<String, Any?>()

            eventMap["Product Id"] = product.productId
            eventMap["Product Name"] = product.name
            eventMap["Category Id"] = product.categoryID
            eventMap["Manufacturer/Seller Information"] = product.sellerID
            eventMap["Discount"] = convertToInt(product.discountPercentage ?: "0")
            eventMap["Price"] = convertToInt(product.sellingPrice ?: "0")
            eventMap["Product Image URL"] = product.getImage()
            eventMap["Extra Images"] = product.extraImagesMap
            eventMap["Quantity"] = convertToInt(addedQty)
            eventMap["Seller Id"] = convertToInt(product.sellerID ?: "0")
            eventMap["Seller Nickname"] = product.sellerNickname
            // putAll runs last, so any key from getDataToTrackMap that matches one set above
            // replaces that earlier value.
            eventMap.putAll(product.getDataToTrackMap())

            registerEventBundle("Added To Cart", eventMap)
        }

        /**
         * Order-line counterpart of registerProductAddToCart, sent under the same event name. It
         * has no "Category Id" or "Manufacturer/Seller Information" key. addedQty is already an
         * Int, so it is sent without conversion.
         */
        fun registerOrderProductAddToCart(orderProduct: OrderProduct?, addedQty: Int) {
            if (orderProduct == null) {
                return
            }

            val eventMap = HashMap<String, Any?>()

            eventMap["Product Id"] = orderProduct.productID
            eventMap["Product Name"] = orderProduct.name
            eventMap["Discount"] = convertToInt(orderProduct.discountPerPiece)
            eventMap["Price"] = convertToInt(orderProduct.pricePerPieceINR)
            eventMap["Product Image URL"] = orderProduct.image
            eventMap["Extra Images"] = orderProduct.extraImagesMap
            eventMap["Quantity"] = addedQty
            eventMap["Seller Id"] = convertToInt(orderProduct.sellerID)
            eventMap["Seller Nickname"] = orderProduct.sellerNickname
            // As in the Product variant, tracked extras are merged last and win on key clashes.
            eventMap.putAll(orderProduct.dataToTrackMap)

            registerEventBundle("Added To Cart", eventMap)
        }

        /**
         * Uses the same product keys as the add-to-cart event, minus "Quantity". A null product
         * sends nothing, and null price or discount strings become 0 through convertToInt.
         */
        fun registerRemovedFromCart(product: Product?) {
            if (product == null) {
                return
            }

            val eventMap = HashMap<String, Any?>()

            eventMap["Product Id"] = product.productId
            eventMap["Product Name"] = product.name
            eventMap["Category Id"] = product.categoryID
            eventMap["Manufacturer/Seller Information"] = product.sellerID
            eventMap["Discount"] = convertToInt(product.discountPercentage)
            eventMap["Price"] = convertToInt(product.sellingPrice)
            eventMap["Product Image URL"] = product.getImage()
            eventMap["Extra Images"] = product.extraImagesMap
            eventMap["Seller Id"] = convertToInt(product.sellerID)
            eventMap["Seller Nickname"] = product.sellerNickname
            eventMap.putAll(product.getDataToTrackMap())

            registerEventBundle("Removed from Cart", eventMap)
        }

        /**
         * Mirrors registerRemovedFromCart field for field, under the "Added To Wishlist" name.
         */
        fun registerAddToWishlist(product: Product?) {
            if (product == null) {
                return
            }

            val eventMap = HashMap<String, Any?>()

            eventMap["Product Id"] = product.productId
            eventMap["Product Name"] = product.name
            eventMap["Category Id"] = product.categoryID
            eventMap["Manufacturer/Seller Information"] = product.sellerID
            eventMap["Discount"] = convertToInt(product.discountPercentage)
            eventMap["Price"] = convertToInt(product.sellingPrice)
            eventMap["Product Image URL"] = product.getImage()
            eventMap["Extra Images"] = product.extraImagesMap
            eventMap["Seller Id"] = convertToInt(product.sellerID)
            eventMap["Seller Nickname"] = product.sellerNickname
            eventMap.putAll(product.getDataToTrackMap())

            registerEventBundle("Added To Wishlist", eventMap)
        }

        /**
         * Uses the same keys as the wishlist add, sent as "Removed from Wishlist".
         */
        fun registerRemovedFromWishlist(product: Product?) {
            if (product == null) {
                return
            }

            val eventMap = HashMap<String, Any?>()

            eventMap["Product Id"] = product.productId
            eventMap["Product Name"] = product.name
            eventMap["Category Id"] = product.categoryID
            eventMap["Manufacturer/Seller Information"] = product.sellerID
            eventMap["Discount"] = convertToInt(product.discountPercentage)
            eventMap["Price"] = convertToInt(product.sellingPrice)
            eventMap["Product Image URL"] = product.getImage()
            eventMap["Extra Images"] = product.extraImagesMap
            eventMap["Seller Id"] = convertToInt(product.sellerID)
            eventMap["Seller Nickname"] = product.sellerNickname
            eventMap.putAll(product.getDataToTrackMap())

            registerEventBundle("Removed from Wishlist", eventMap)
        }

        /**
         * Like the add-to-cart map, but without quantity and with the viewer's customerID added.
         * The product's categoryID is sent under "Sub Category Id" here, not "Category Id".
         */
        fun registerProductViewed(product: Product?, customerID: String) {
            if (product == null) {
                return
            }

            val eventMap = HashMap<String, Any?>()

            eventMap["Product Id"] = product.productId
            eventMap["Product Name"] = product.name
            eventMap["Sub Category Id"] = product.categoryID
            eventMap["Manufacturer/Seller Information"] = product.sellerID
            eventMap["Discount"] = convertToInt(product.discountPercentage ?: "0")
            eventMap["Price"] = convertToInt(product.sellingPrice ?: "0")
            eventMap["Product Image URL"] = product.getImage()
            eventMap["Extra Images"] = product.extraImagesMap
            eventMap["Seller Id"] = convertToInt(product.sellerID ?: "0")
            eventMap["Seller Nickname"] = product.sellerNickname
            eventMap["Customer Id"] = customerID
            eventMap.putAll(product.getDataToTrackMap())

            registerEventBundle("Product Viewed", eventMap)
        }


        /**
         * Builds the payment-start event from a placed-order response. The tracking-details block
         * is optional, but when present each of its fields is force-unwrapped, so a single null
         * field throws before anything is sent. The same holds for the item count, unique SKU
         * count, order ID and product list. Telephone is read from shared preferences only when a
         * Context is given.
         */
        fun checkoutPaymentStarted(mContext: Context?, placeOrderResponseData: PlaceOrderResponseData) {
            val cartItemList = placeOrderResponseData.shareProductList

            val eventMap = HashMap<String, Any?>()

            placeOrderResponseData.checkoutDetailsRequestForTracking?.let {
                eventMap["Customer Id"] = convertToInt(it.userID!!)
                eventMap["Email"] = it.email!!
                eventMap["Payment City"] = it.paymentCity!!
                eventMap["Payment Postcode"] = convertToInt(it.paymentPostCode!!)
                eventMap["Shipping City"] = it.shippingCity!!
                eventMap["Shipping Postcode"] = convertToInt(it.shippingPostCode!!)
                eventMap["Payment Method"] = it.paymentMethod!!
            }
            mContext?.let {
                eventMap["Telephone"] = Utils.getSharedPreferenceStringData(mContext, "phone")
            }
            // Cart Value and Order Total are copied from the response without conversion, so their
            // types follow PlaceOrderResponseData.
            eventMap["Cart Value"] = placeOrderResponseData.cartValue
            eventMap["Checkout Mode"] = "ANDROIDAPP"
            eventMap["Number of Items in Cart"] = placeOrderResponseData.numberOfItemsInCart!!
            eventMap["Number of Unique Sku"] = placeOrderResponseData.numberOfUniqueSKU!!
            // Order Date is the device's current time from Utils.getTodayDateYYYYMMDDHHMMSS, not a
            // time taken from the response.
            eventMap["Order Date"] = Utils.getTodayDateYYYYMMDDHHMMSS()
            eventMap["Order Total"] = placeOrderResponseData.paymentAmount
            eventMap["Transaction Id"] = placeOrderResponseData.orderID!!

            // Each product field is collected into its own comma-separated string. The loop
            // prepends a comma for every item, so product IDs 5 and 9 build ",5,9", and
            // removeStartingComma is applied before storing. The n-th entry of each of the nine
            // strings belongs to the n-th cart item, as long as no value itself contains a comma.
            // An empty list leaves all nine as "".
            var productId = ""
            var productName = ""
            var modelNumber = ""
            var brandName = ""
            var categoryId = ""
            var categoryName = ""
            var price = ""
            var sellerId = ""
            var sellerNickname = ""
            for (it in cartItemList!!) {
                productId = "${productId},${it.productID!!}"
                productName = "${productName},${it.name!!}"
                modelNumber = "${modelNumber},${it.model!!}"
                brandName = "${brandName},${it.brandName!!}"
                categoryId = "${categoryId},${it.categoryID!!}"
                categoryName = "${categoryName},${it.categoryName!!}"
                price = "${price},${it.price!!}"
                sellerId = "${sellerId},${it.sellerID!!}"
                sellerNickname = "${sellerNickname},${it.sellerNickname!!}"
            }

            eventMap["Product Id"] = removeStartingComma(productId)
            eventMap["Product Name"] = removeStartingComma(productName)
            eventMap["Model Number"] = removeStartingComma(modelNumber)
            eventMap["Brand Name"] = removeStartingComma(brandName)
            eventMap["Category Id"] = removeStartingComma(categoryId)
            eventMap["Category Name"] = removeStartingComma(categoryName)
            eventMap["Price"] = removeStartingComma(price)
            eventMap["Seller Id"] = removeStartingComma(sellerId)
            eventMap["Seller Nickname"] = removeStartingComma(sellerNickname)

            registerEventBundle("Checkout Payment Started", eventMap)
        }

        /**
         * This and the next three methods each send one value under a fixed checkout-step name,
         * and a null value is stored as a null entry.
         */
        fun registerPaymentMethodSelected(paymentMethod: String?) {
            val eventMap = HashMap<String, Any?>()

            eventMap["Payment Method"] = paymentMethod

            registerEventBundle("Checkout Completed Payment Method", eventMap)
        }

        fun registerShippingMethodSelected(shippingMethod: String?) {
            val eventMap = HashMap<String, Any?>()

            eventMap["Shipping Method"] = shippingMethod

            registerEventBundle("Checkout Completed Shipping Method", eventMap)
        }

        fun registerBillingAddressSelected(addressID: String?) {
            val eventMap = HashMap<String, Any?>()

            eventMap["Address Id"] = addressID

            registerEventBundle("Checkout Completed Billing Address", eventMap)
        }

        fun registerDeliveryAddressSelected(addressID: String?) {
            val eventMap = HashMap<String, Any?>()

            eventMap["Address Id"] = addressID

            registerEventBundle("Checkout Completed Delivery Address", eventMap)
        }

        /**
         * The try/catch drops any exception thrown while building or sending the event, tracker
         * calls included, so a failure here never reaches the caller.
         */
        fun registerPayuTransactionStarted(mode: String, bank_code: String) {
            try {
                val eventMap = HashMap<String, Any?>()

                eventMap["mode"] = mode
                eventMap["bank_code"] = bank_code

                registerEventBundle("Payu Transaction Started", eventMap)

            } catch (ignore: Exception) {

            }
        }

        /**
         * Copies selected keys of a payment response map into the event, and missing keys become
         * null entries. A null map returns before anything is built. Any exception is swallowed,
         * as in registerPayuTransactionStarted.
         */
        fun registerPayuTransactionStatus(payuResponse: HashMap<*, *>?) {
            try {
                payuResponse ?: return

                val eventMap = HashMap<String, Any?>()

                eventMap["status"] = payuResponse["status"]
                // The error text is looked up under three spellings in order: "Error_Message",
                // "error_Message", then "error_message". The first non-null value wins, and "" is
                // used when none is present.
                eventMap["reason"] = payuResponse["Error_Message"] ?: payuResponse["error_Message"] ?: payuResponse["error_message"] ?: ""
                eventMap["mode"] = payuResponse["mode"]
                eventMap["amount"] = payuResponse["amount"]
                eventMap["card category"] = payuResponse["cardCategory"]
                eventMap["ibibo code"] = payuResponse["ibibo_code"]
                eventMap["issuing bank"] = payuResponse["issuing_bank"]
                eventMap["card type"] = payuResponse["card_type"]

                registerEventBundle("Payu Transaction Status", eventMap)

            } catch (ignore: Exception) {

            }
        }

        /**
         * Built the same way as checkoutPaymentStarted, with the same non-null requirements. It
         * stores the payment method under "Payment Mode" instead and adds the applied coupon, the
         * checkout duration and the added-address value.
         */
        fun registerCheckoutCompleted(mContext: Context?, placeOrderResponseData: PlaceOrderResponseData) {
            val cartItemList = placeOrderResponseData.shareProductList

            val eventMap = HashMap<String, Any?>()

            placeOrderResponseData.checkoutDetailsRequestForTracking?.let {
                eventMap["Customer Id"] = convertToInt(it.userID!!)
                eventMap["Email"] = it.email!!
                eventMap["Payment City"] = it.paymentCity!!
                eventMap["Payment Postcode"] = convertToInt(it.paymentPostCode!!)
                eventMap["Shipping City"] = it.shippingCity!!
                eventMap["Shipping Postcode"] = convertToInt(it.shippingPostCode!!)
                eventMap["Payment Mode"] = it.paymentMethod!!
                // coupon is not force-unwrapped, so a null coupon is stored as a null entry,
                // unlike the other tracking fields.
                eventMap["Applied Coupon"] = it.coupon
            }
            mContext?.let {
                eventMap["Telephone"] = Utils.getSharedPreferenceStringData(mContext, "phone")
            }
            eventMap["Cart Value"] = placeOrderResponseData.cartValue
            eventMap["Checkout Mode"] = "ANDROIDAPP"
            eventMap["Number of Items in Cart"] = placeOrderResponseData.numberOfItemsInCart!!
            eventMap["Number of Unique Sku"] = placeOrderResponseData.numberOfUniqueSKU!!
            eventMap["Order Date"] = Utils.getTodayDateYYYYMMDDHHMMSS()
            eventMap["Order Total"] = placeOrderResponseData.paymentAmount
            eventMap["Transaction Id"] = placeOrderResponseData.orderID!!

            var productId = ""
            var productName = ""
            var modelNumber = ""
            var brandName = ""
            var categoryId = ""
            var categoryName = ""
            var price = ""
            var sellerId = ""
            var sellerNickname = ""
            for (it in cartItemList!!) {
                productId = "${productId},${it.productID!!}"
                productName = "${productName},${it.name!!}"
                modelNumber = "${modelNumber},${it.model!!}"
                brandName = "${brandName},${it.brandName!!}"
                categoryId = "${categoryId},${it.categoryID!!}"
                categoryName = "${categoryName},${it.categoryName!!}"
                price = "${price},${it.price!!}"
                sellerId = "${sellerId},${it.sellerID!!}"
                sellerNickname = "${sellerNickname},${it.sellerNickname!!}"
            }

            eventMap["Product Id"] = removeStartingComma(productId)
            eventMap["Product Name"] = removeStartingComma(productName)
            eventMap["Model Number"] = removeStartingComma(modelNumber)
            eventMap["Brand Name"] = removeStartingComma(brandName)
            eventMap["Category Id"] = removeStartingComma(categoryId)
            eventMap["Category Name"] = removeStartingComma(categoryName)
            eventMap["Price"] = removeStartingComma(price)
            eventMap["Seller Id"] = removeStartingComma(sellerId)
            eventMap["Seller Nickname"] = removeStartingComma(sellerNickname)

            // A CHECKOUT_START_TIME of 0 is treated as unset, and both timing keys are then left
            // out.
            if (CheckoutActivity.CHECKOUT_START_TIME != 0L) {
                // Integer division truncates to whole seconds, so a start 61,900 ms ago gives 61.
                val timeSpendInSecond = (nowMillis() - CheckoutActivity.CHECKOUT_START_TIME) / 1000

                eventMap["Time Taken"] = timeSpendInSecond

                // Round the seconds up to the next multiple of 15
                val parts = 15L
                // Counts 15-second blocks with integer division and adds one when there is a
                // remainder. 61 s gives 4 plus 1, which is 5; 45 s gives exactly 3.
                val timeSpendInMinute = timeSpendInSecond / parts + if (timeSpendInSecond % parts == 0L) 0 else 1
                // Multiplies back to seconds, so 61 s is reported as a range of 75, 45 s as 45,
                // and 0 s stays 0.
                val timeSpendInMinuteInMultipleOf15 = timeSpendInMinute * parts

                eventMap["Time Taken Range"] = timeSpendInMinuteInMultipleOf15
            }

            // ADDED_ADDRESS is read from CheckoutActivity's static field as it stands at this
            // moment, and nothing here resets it.
            eventMap["Added Address"] = CheckoutActivity.ADDED_ADDRESS

            registerEventBundle("Checkout Completed", eventMap)
        }

        /**
         * Parses a decimal string. When parsing fails, for example on "" or "abc", it prints the
         * stack trace and returns 0.0. Unlike convertToInt, it does not accept null.
         */
        private fun convertToDouble(stringIn: String): Double {
            return try {
                stringIn.toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
                0.0
            }
        }

        /**
         * Trims, then parses as an Int. It returns 0 for null, blank, non-integer text such as
         * "12.5", or a value outside Int range such as "3000000000"; " 42 " gives 42.
         */
        private fun convertToInt(stringIn: String?): Int {
            return stringIn?.trim()?.toIntOrNull() ?: 0
        }
    }
}
