/*
 * Gathers the app's fixed values in one place, and every one is a const val. Three label strings
 * sit at top level, outside the object. Inside Constants are mostly string keys, plus a few
 * integers such as notification IDs, request codes and image sizes. Const vals are copied into
 * each caller at compile time, so an edited value reaches a caller only when that caller is
 * rebuilt. Only the string values count at runtime, and several of them differ from their constant
 * names. Some values are also typed as raw literals elsewhere, such as "STORE_LOCATION_ARRAY_PREF"
 * in GeofencingUtils and "customerID" in FinboxUtils, and those copies do not follow an edit made
 * here.
 */
package android.wholesalebox.util

  /**
   * Declared at top level rather than inside Constants, so Kotlin code uses it unqualified and
   * Java code reaches it through the file's generated ConstantsKt class. The trailing space after
   * the dash lets an amount be appended directly: CASH_PRICE + "500" reads "Cash - 500".
   */
  const val CASH_PRICE: String = "Cash - "
  /**
   * Built the same way as CASH_PRICE, so CREDIT_PRICE + "450" gives "Credit - 450".
   */
  const val CREDIT_PRICE: String = "Credit - "
  /**
   * A single character written as a Unicode escape, which keeps the source file ASCII-only while
   * the string still holds one character.
   */
  const val RS_SYMBOL: String = "\u20b9"

/**
 * Every member is a const val on an object, so Java callers see each one as a public static final
 * field, such as Constants.VERSION, and no instance is ever needed to read them.
 */
object Constants {
    /**
     * Plain literals, so they change only when edited here. CURRENT_VERSION_CODE is an Int while
     * CURRENT_VERSION_NAME below is a String, so comparing the two needs a conversion first.
     */
    const val CURRENT_VERSION_CODE = 190
    const val CURRENT_VERSION_NAME = "28"
    const val VERSION = "2"
    const val API_KEY = "YOUR_API_KEY"
    /**
     * Shares the number 10 with CACHED_PRODUCT_SIZE further down, but the two are separate
     * constants; changing one leaves the other unchanged.
     */
    const val DEFAULT_PAGE_LIMIT = 10
    /**
     * The stored string is lowercase and does not spell out the constant's name. Anything written
     * under it can be found only by this exact value, so editing the string strands existing
     * entries instead of renaming them.
     */
    const val SAVED_ARRAY_IN_MILLIS_FOR_RECENTLY_VIWED_PRODUCT = "saved_milis_for_cenently_viewed"
    const val SAVED_ARRAY_IN_MILLIS_FOR_CART = "saved_millis_cart"
    const val SAVED_ARRAY_FOR_PRODUCT_CART_URLS = "SAVED_ARRAY_FOR_PRODUCT_CART_URLS"
    /**
     * The value is a camel-case word unlike the names around it; at runtime only this string is
     * used, never the constant's name.
     */
    const val SAVED_ARRAY_FOR_RECENT_SEARCH = "jsonSearchHistory"
    const val LAST_RECEIVED_NOTIFICATION_ID = "last_received_notification_id"
    const val EMPTY_STRING = ""
    const val CART_PRODUCT_UPDATE_CART = "CART_PRODUCT_UPDATE_CART"
    const val IS_THIS_FIRST_TIME = "IS_THIS_FIRST_TIME"
    const val CART_PRODUCT_UPDATE_DETAILS = "CART_PRODUCT_UPDATE_DETAILS"
    const val NO_WSB_TAP = "NO_WSB_TAP"
    const val STARTED_IN_HINDI = "STARTED_IN_HINDI"
    const val SHIPPING_ADDRESS = "SHIPPING_ADDRESS"
    const val ADDRESS1_STRING_PREF = "ADDRESS1_STRING_PREF"
    const val ADDRESS2_STRING_PREF = "ADDRESS2_STRING_PREF"
    const val NO_INVOICE = "NO_INVOICE"
    const val FEATURE_USED = "FEATURE_USED"
    const val PURCHASING_PREF_SAVED_LAST_DATE = "PURCHASING_PREF_SAVED_LAST_DATE"
    const val LANGUAGE_CHANGED = "LANGUAGE_CHANGED"
    const val CHANGED_STORE_TYPE = "CHANGED_STORE_TYPE"
    const val ERROR_OOPS = "ERROR_OOPS"
    const val HELP_DESK_API_KEY = "YOUR_HELP_DESK_API_KEY"
    const val HELP_DESK_TICKET_TYPE_LIST = "HELP_DESK_TICKET_TYPE_LIST"
    const val EMAIL_FETCH_QUERY_STRING_PREF = "EMAIL_FETCH_QUERY_STRING_PREF"
    const val DEFAULT_SMS_FOOTER_STRING_PREF = "DEFAULT_SMS_FOOTER_STRING_PREF"
    const val DEFAULT_SMS_TEMPLATE_STRING_PREF = "DEFAULT_SMS_TEMPLATE_STRING_PREF"
    const val AUTO_SMS_DAILY_LIMIT_STRING_PREF = "AUTO_SMS_DAILY_LIMIT_STRING_PREF"
    /**
     * The count, time, message, content-info and title keys for the UIA, cart and recently-viewed
     * reminders from here down all have distinct values. Because of that, writing one reminder's
     * setting never overwrites another's, and any new key in this family needs a value not already
     * used.
     */
    const val NUMBER_FOR_UIA_NOTIFICATION = "Number_Of_UIA_Notification"
    const val TIME_FOR_UIA_FIRST_NOTIFICATION = "First_UIA_Notification_Time"
    const val TIME_FOR_UIA_NEXT_NOTIFICATION = "Next_UIA_Notificatin_Time"
    const val UIA_FIRST_NOTIFICATION_MESSAGE = "UIA_F_N_M"
    const val UIA_FIRST_NOTIFICATION_CONTENT_INFO = "UIA_F_N_H"
    const val UIA_FIRST_NOTIFICATION_TITLE = "UIA_F_N_T"
    const val UIA_NEXT_NOTIFICATION_MESSAGE = "UIA_L_N_M"
    const val UIA_NEXT_NOTIFICATION_CONTENT_INFO = "UIA_L_N_H"
    const val UIA_NEXT_NOTIFICATION_TITLE = "UIA_L_N_T"
    const val NUMBER_FOR_RECENTLY_NOTIFICATION = "Number_Of_Recently_Notification"
    /**
     * Despite the TIME_ prefix, the value follows the short pattern of the message keys. It
     * differs from RECENTLY_VIEWED_NOTIFICATION_MESSAGE ("Recently_V_N_M") by just one segment, so
     * a slip in either string would make the two keys collide.
     */
    const val TIME_FOR_NEXT_RECENTLY_NOTIFICATION = "Recently_V_N_N_M"
    const val NUMBER_FOR_CART_NOTIFICATION = "Number_Of_Cart_Notification"
    const val TIME_FOR_CART_NEXT_NOTIFICATION = "Next_Cart_Notificatin_Time"
    const val TIME_FOR_CART_FIRST_NOTIFICATION = "First_Cart_Notification_Time"

    const val CART_NEXT_NOTIFICATION_MESSAGE = "Cart_L_N_M"
    const val CART_NEXT_NOTIFICATION_CONTENT_INFO = "Cart_L_N_H"
    const val CART_NEXT_NOTIFICATION_TITLE = "Cart_L_N_T"

    const val WHATSAPP_SUPPORT_TYPE_NUMBER_LIST_JSON_PREF =
        "WHATSAPP_SUPPORT_TYPE_NUMBER_LIST_JSON_PREF"
    const val CALL_SUPPORT_TYPE_NUMBER_LIST_JSON_PREF = "CALL_SUPPORT_TYPE_NUMBER_LIST_JSON_PREF"
    const val TIME_FOR_FIRST_RECENTLY_NOTIFICATION = "Recently_V_F_N_M"
    const val RECENTLY_VIEWED_NOTIFICATION_MESSAGE = "Recently_V_N_M"
    const val RECENTLY_VIEWED_NOTIFICATION_CONTENT_INFO = "Recently_V_N_H"
    const val RECENTLY_VIEWED_NOTIFICATION_TITLE = "Recently_V_N_T"
    /**
     * The value orders its words differently from the name and ends in _3. A key typed out from
     * the constant's name would therefore miss the stored entry; lookups must use this constant or
     * the exact string.
     */
    const val NOTIFICATION_BUNDLE_CACHING_ARRAY_PREF = "NOTIFICATION_CACHING_BUNDLE_ARRAY_PREF_3"
    const val LAST_NOTIFICATION_TIME_LONG_PREF = "LAST_NOTIFICATION_TIME_LONG_PREF"
    const val CART_FIRST_NOTIFICATION_MESSAGE = "Cart_F_N_M"
    const val CART_FIRST_NOTIFICATION_CONTENT_INFO = "Cart_F_N_H"
    const val CART_FIRST_NOTIFICATION_TITLE = "Cart_F_N_T"
    /**
     * UPI_VPA is a key whose value repeats its name, while UPI_PAYMENT_CODE just below holds the
     * lowercase word "upi" itself. The two are different kinds of value even though their names
     * share a prefix.
     */
    const val UPI_VPA = "UPI_VPA"
    const val UPI_PAYMENT_CODE = "upi"
    const val GATEWAY_NAME_PREF = "GATEWAY_NAME_PREF"

    const val PRODUCT_DETAILS_SEEN = "PRODUCT_DETAILS_SEEN"
    const val PRODUCT_DETAILS_SEEN_WOL = "PRODUCT_DETAILS_SEEN_WOL"
    const val PRODUCT_DETAILS_SEEN_IYML = "PRODUCT_DETAILS_SEEN_IYML"
    const val PRODUCT_SEEN_TRACKING_LAST_LONG_PREF = "PRODUCT_SEEN_TRACKING_LAST_LONG_PREF"
    const val OPEN_IYML_WEBSITE_WSB_DESIGN = "OPEN_IYML_WEBSITE_WSB_DESIGN"
    const val OPEN_IYML_DRAWER = "OPEN_IYML_DRAWER"
    const val OPEN_IYML_MA = "OPEN_IYML_MA"
    const val OPEN_WOL_DRAWER = "OPEN_WOL_DRAWER"

    //region share options
    const val WHATSAPP_SHARING = 1
    /**
     * Integer options rather than strings. Code that branches on them relies only on 1 and 2 being
     * different, so a new option needs a third distinct number.
     */
    const val FACEBOOK_SHARING = 2
    //endregion

    //region App Heartbeat
    const val NOTI_RCVD = "NOTI_RCVD_45"
    /**
     * The four values share the same numeric suffix, which is part of each string. A name written
     * without the suffix is a different string.
     */
    const val NOTI_OPEN_SINGLE = "NOTI_OPEN_SINGLE_45"
    const val NOTI_OPEN_MULTIPLE = "NOTI_OPEN_MULTIPLE_45"
    const val NOTI_ENGAGED = "NOTI_ENGAGED_45"
    //endregion

    //region local notifications
    const val RECEIVED_NOTI_ADD_TO_CART = "RECEIVED_NOTI_ADD_TO_CART"
    /**
     * The value contains CART, which the constant's name does not, so searching for the name's
     * text will not find entries made under it.
     */
    const val RECEIVED_NOTI_RECENTLY_VIEWED = "RECEIVED_CART_NOTI_RECENTLY_VIEWED"
    const val RECEIVED_NOTI_UIA = "RECEIVED_NOTI_UIA"
    const val OPEN_CALL_NOTI_ADD_TO_CART = "OPEN_CALL_NOTI_ADD_TO_CART"
    const val OPEN_CALL_NOTI_RECENTLY_VIEWED = "OPEN_CALL_NOTI_RECENTLY_VIEWED"
    const val OPEN_CALL_NOTI_UIA = "OPEN_CALL_NOTI_UIA"
    const val OPEN_CART_NOTI_ADD_TO_CART = "OPEN_CART_NOTI_ADD_TO_CART"
    const val OPEN_CHAT_NOTI_ADD_TO_CART = "OPEN_CHAT_NOTI_ADD_TO_CART"
    const val OPEN_CHAT_NOTI_RECENTLY_VIEWED = "OPEN_CHAT_NOTI_RECENTLY_VIEWED"
    const val OPEN_CHAT_NOTI_UIA = "OPEN_CHAT_NOTI_UIA"
    const val OPEN_MA_NOTI_UIA = "OPEN_MA_NOTI_UIA"
    const val OPEN_RV_NOTI_RECENTLY_VIEWED = "OPEN_RV_NOTI_RECENTLY_VIEWED"
    //endregion

    //region order
    const val ORDER_DOWNLOAD_IMAGE = "ORDER_DOWNLOAD_IMAGE"
    const val ORDER_DOWNLOAD_INVOICE = "ORDER_DOWNLOAD_INVOICE"
    const val LAST_ORDER_RESPONSE_DATA_MODEL_PREF = "LAST_ORDER_RESPONSE_DATA_MODEL_PREF"
    const val LAST_ORDER_SYNC_TIME_LONG_PREF = "LAST_ORDER_SYNC_TIME_LONG_PREF"
    const val PENDING_ORDER_REVIEW_REQUEST_MODEL_PREF = "PENDING_ORDER_REVIEW_REQUEST_MODEL_PREF"
    //endregion
    const val CART_PRODUCT_ADDITION_GRID = "CART_PRODUCT_ADDITION_GRID"

    const val BASE_URL_LOCALHOST_STRING_PREF = "BASE_URL_LOCALHOST_STRING_PREF"

    const val RATE_US_FEEDBACK_SENT = "RATE_US_FEEDBACK_SENT"
    const val LAST_BLACK_LIST_REPORTED_LONG_PREF = "LAST_BLACK_LIST_REPORTED_LONG_PREF"

    const val MAKE_COLLAGE_IMAGE = "MAKE_COLLAGE_IMAGE"
    const val SAVED_UPLOADED_IMAGE_ARRAY = "SAVED_UPLOADED_IMAGE_ARRAY"

    const val IS_USER_SYNCED_WITH_CRM_BOOLEAN_PREF = "IS_USER_SYNCED_WITH_CRM_BOOLEAN_PREF"

    const val IS_PROMPT_FOR_PERMISSION_EARLIER_PREF = "IS_PROMPT_FOR_PERMISSION_EARLIER_PREF"

    const val YOUTUBE_OPEN_TUTORIAL = "YOUTUBE_OPEN_TUTORIAL"
    const val HOW_TO_USE_YOUTUBE_LINK = "https://youtube.com/playlist?list=YOUR_PLAYLIST_ID"
    const val YOUTUBE_OPEN_SPLASH = "YOUTUBE_OPEN_SPLASH"

    const val CLICK_ON_WHATSAPP = "CLICK_ON_WHATSAPP"
    const val CLICKED_ON_OFFER = "CLICKED_ON_OFFER"

    /**
     * A compile-time Boolean, fixed at false. Code guarded by it can only change behaviour through
     * a rebuild, never at runtime.
     */
    const val isBuildForMswipe = false

    const val LAST_STORE_ENTRY_TIME_LONG_PREF = "LAST_STORE_ENTRY_TIME_LONG_PREF"

    const val ORDER_SUPPORT_PHONE_NUMBER = "ORDER_SUPPORT_PHONE_NUMBER"
    const val WHATSAPP_NUMBER_MAIN = "+910000000000"

    const val RATE_US_MEAH = "RATE_US_MEAH"
    const val RATE_US_EI = "RATE_US_EI"
    /**
     * RatingDialogTimerTask passes "RATE_US_PS" and "FEATURE_USED" to App.registerEvent as
     * literals. They match the values of RATE_US_PS and FEATURE_USED only while both sides stay
     * the same.
     */
    const val RATE_US_PS = "RATE_US_PS"

    const val STARTED_IN_ENGLISH = "STARTED_IN_ENGLISH"
    /**
     * Five distinct integer IDs, 10 to 14. Android's NotificationManager replaces a posted
     * notification that has the same ID, so keeping these unique keeps the five kinds of
     * notification from replacing one another.
     */
    const val USER_INACTIVITY_LOCAL_NOTIFICATION_ID = 10
    const val CART_LOCAL_NOTIFICATION_ID = 11
    const val RECENTLY_VIEWED_LOCAL_NOTIFICATION_ID = 12
    const val MULTI_PRODUCT_IMAGE_UPLOAD_NOTIFICATION_ID = 13
    const val SMS_CAMPAIGN_NOTIFICATION_ID = 14

    /**
     * The value says TIME where the name says ID. Whatever is stored sits under the string
     * "LAST_NOTIFICATION_TIME_INT_PREF", which is still distinct from
     * LAST_NOTIFICATION_TIME_LONG_PREF's value because their suffixes differ.
     */
    const val LAST_NOTIFICATION_ID_INT_PREF = "LAST_NOTIFICATION_TIME_INT_PREF"
    const val NOTIFICATION_SETTING_TURNED_OFF_BOOLEAN_PREF = "NOTIFICATION_SETTING_TURNED_OFF_BOOLEAN_PREF"

    const val INCOMING_ARGUMENT = "INCOMING_ARGUMENT"
    const val OFFICE_ADDRESS = "OFFICE_ADDRESS"

    //region payment link
    const val BANK_DETAILS = "BANK_DETAILS"
    //endregion

    const val REORDER_OREDER_HISTORY = "REORDER_ORDER_HISTORY"

    const val COUNTRY_ID_PREF = "COUNTRY_ID_PREF"
    const val COUNTRY_LIST_JSON_PREF = "COUNTRY_LIST_JSON_PREF"
    const val LAST_LOGIN_AS_OTHER_WARNING_LONG_PREF = "LAST_LOGIN_AS_OTHER_WARNING_LONG_PREF"
    const val ORIGINAL_USER_ID_PREF = "ORIGINAL_USER_ID_PREF"

    const val CURRENCY_LIST_JSON_PREF = "CURRENCY_LIST_JSON_PREF"

    const val RETURN_REASON = "RETURN_REASON"
    const val ACTIVITY_OPENED = "ACTIVITY_OPENED"

    const val DEFAULT_CURRENCY_CODE_STRING_PREF = "DEFAULT_CURRENCY_CODE_STRING_PREF"
    const val DEFAULT_CURRENCY_TITLE_STRING_PREF = "DEFAULT_CURRENCY_TITLE_STRING_PREF"
    const val ADD_TO_CART_EC_INVITATION = "ADD_TO_CART_EC_INVITATION"
    const val ADD_TO_CART_EC_ORIGINAL = "ADD_TO_CART_EC_ORIGINAL"
    /**
     * These two values are shortened forms, ending _ORIG and _INVI, while the names end in full
     * words. A text search for a name will not match entries recorded under its value.
     */
    const val CART_PRODUCT_ADD_DETAIL_EC_ORIGINAL = "CART_PRODUCT_ADD_DETAIL_EC_ORIG"
    const val CART_PRODUCT_ADD_DETAIL_EC_INVITATION = "CART_PRODUCT_ADD_DETAIL_EC_INVI"
    const val OPEN_EXCLUSIVE_NOT_EC = "OPEN_EXCLUSIVE_NOT_EC"
    const val CHANGE_PASSWORD = "CHANGE_PASSWORD"
    const val SET_MARGIN = "SET_MARGIN"
    /**
     * The stored key is "updated_price", nothing like the constant's name.
     * DEFAULT_SHARING_MARGIN_PRECENTAGE_PREF further down is a separate key with its own value.
     */
    const val SHARING_MARGIN_PRECENTAGE_PREF = "updated_price"

    const val WISHLIST_PRODUCT_ADDITION = "WISHLIST_PRODUCT_ADDITION"
    const val WISHLIST_PRODUCT_ADDITION_DETAIL = "WISHLIST_PRODUCT_ADDITION_DETAIL"
    const val WISHLIST_PRODUCT_REMOVAL_SINGLE = "WISHLIST_PRODUCT_REMOVAL_SINGLE"
    const val WISHLIST_PRODUCT_REMOVAL_MULTIPLE = "WISHLIST_PRODUCT_REMOVAL_MULTIPLE"
    const val CART_PRODUCT_ADDITION_DETAIL = "CART_PRODUCT_ADDITION_DETAIL"
    /**
     * The value carries a _2 suffix that the name lacks, so entries are found only by the suffixed
     * string.
     */
    const val PRODUCT_SEEN_NOTIFICATION_SHARED = "PRODUCT_SEEN_NOTIFICATION_SHARED_2"

    /**
     * The value drops the IS_ prefix that the name has.
     */
    const val IS_PURCHASING_PREF_SAVED = "PURCHASING_PREF_SAVED"
    const val PURCHASING_PREFERENCE_MANUAL = "PURCHASING_PREFERENCE_MANUAL"
    const val PURCHASING_PREFERENCE_CATEGORY_IDS_STRING_PREF =
        "PURCHASING_PREFERENCE_CATEGORY_IDS_STRING_PREF"

    //region tutorial
    const val TUTORIAL_SEEN_DETAIL_PREF = "TUTORIAL_SEEN_DETAIL_PREF"
    const val TUTORIAL_SEEN_GRID_PREF = "TUTORIAL_SEEN_GRID_PREF"
    //endregion

    //region categories
    const val SAVED_CATEGORY_DATA_LIST = "SAVED_CATEGORY_DATA_LIST"
    const val BROWSE_CATEGORY_LHM_PREF = "BROWSE_CATEGORY_LHM_PREF"
    //endregion

    //region support
    const val SUPPORT_ARRAY_JSON_PREF = "SUPPORT_ARRAY_JSON_PREF"
    /**
     * Another short camel-case value ("phoneCall") whose text has nothing in common with the
     * constant's name.
     */
    const val SUPPORT_CALL_PHONE_NUMBER_PREF = "phoneCall"
    const val FASHCART_SUPPORT_NUMBER_PREF = "FASHCART_SUPPORT_NUMBER_PREF"
    //endregion

    //region app heart beat
    const val OPEN_ORDER_HISTORY = "OPEN_ORDER_HISTORY"
    const val OPEN_SETTINGS = "OPEN_SETTINGS"
    /**
     * The value is an abbreviation that does not spell out the name; find its uses by the
     * constant, not by the string.
     */
    const val HOURLY_ACTIVITY_RESUMED_COUNT_PREF = "H_A_R_C_PREF"
    //endregion

    const val ADD_TO_CART_WOL = "ADD_TO_CART_WOL"
    const val ADD_TO_CART_IYML = "ADD_TO_CART_IYML"
    const val ADD_TO_WISHLIST_WOL = "ADD_TO_WISHLIST_WOL"
    const val ADD_TO_WISHLIST_IYML = "ADD_TO_WISHLIST_IYML"
    const val DISLIKE_WOL = "DISLIKE_WOL"
    const val DISLIKE_IYML = "DISLIKE_IYML"
    const val UNDO_WOL = "UNDO_WOL"
    const val UNDO_IYML = "UNDO_IYML"
    const val ADD_TO_WEBSITE_IYML = "ADD_TO_WEBSITE_IYML"
    const val IS_WEBSITE_BUILT_PREF = "IS_WEBSITE_BUILT_PREF"
    /**
     * The value includes _NEW_, which the name lacks, so it is a different key from one typed out
     * from the name.
     */
    const val IS_WEBSITE_PRODUCT_CACHE_BOOLEAN_PREF = "IS_WEBSITE_PRODUCT_CACHE_NEW_BOOLEAN_PREF"
    const val SET_TEMPLATE = "SET_TEMPLATE"

    const val ORIGINAL_ACCESS_TOKEN_PREF = "ORIGINAL_ACCESS_TOKEN_PREF"
    const val ORIGINAL_MOBILE_PREF = "ORIGINAL_MOBILE_PREF"

    //region scroll to top
    const val CLICK_ON_SCROLL_TO_TOP = "CLICK_ON_SCROLL_TO_TOP"
    //endregion
    const val PREF_CART_COUNT = "cart_count"
    const val WHOLESALE_STORE_BANNER_LIST_JSON_PREF = "WHOLESALE_STORE_BANNER_LIST_JSON_PREF"
    /**
     * Stored under "SAVED_OFFER_LIST", which does not resemble the constant's name; the wholesale
     * list just above keeps a value that matches its name.
     */
    const val SINGLE_STORE_BANNER_LIST_JSON_PREF = "SAVED_OFFER_LIST"

    //region true caller
    const val TC_AB_EVENT_TRIGGERED_BOOLEAN_PREF = "TC_AB_EVENT_TRIGGERED_BOOLEAN_PREF"
    //endregion

    //region my returns
    const val IS_SHOW_MY_RETURNS = "IS_SHOW_MY_RETURNS"
    //endregion

    const val SET_SORT = "SET_SORT"
    const val SET_FILTER = "SET_FILTER"

    //region sorting
    const val SORT_RESULT_PREF = "SORT_RESULT_PREF"
    const val FILTER_RESULT_PREF = "FILTER_RESULT_PREF"
    //endregion
    const val PREF_HELP_DESK_ID = "PREF_HELP_DESK_ID"
    const val IS_SHOW_HELP_DESK_SUPPORT = "IS_SHOW_HELP_DESK_SUPPORT"
    const val LAST_DATE_FOR_RETURN_PRODUCT = "LAST_DATE_FOR_RETURN_PRODUCT"
    const val MPS_FROM_MP = "MPS_FROM_MP"

    const val ERROR_CONNECTING = "ERROR_CONNECTING"
    const val ERROR_TIMEOUT = "ERROR_TIMEOUT"
    const val ERROR_REPORTING = "ERROR_REPORTING"

    const val PLAY_STORE_UTM_MODEL_PREF = "PLAY_STORE_UTM_MODEL_PREF"
    const val APP_INSTALLED_TRACKED_BOOLEAN_PREF = "APP_INSTALLED_TRACKED_BOOLEAN_PREF"

    const val SUPPORT_TELEPHONE = "SUPPORT_TELEPHONE"
    const val SUPPORT_TELEPHONE_NO = "SUPPORT_TELEPHONE_NO"

    //region cart
    const val CART_PRODUCT_NOT_IN_DESIRED_QUANTITY = "CART_PRO_NOT_DESIRED_QTY"
    //endregion

    const val CLICK_FLOATING_ACTION_MENU = "CLICK_FLOATING_ACTION_MENU"
    const val FRANCHISE_CASH_COUPON_PREF = "FRANCHISE_CASH_COUPON_PREF"
    const val FRANCHISE_CREDIT_COUPON_PREF = "FRANCHISE_CREDIT_COUPON_PREF"

    //region qr code
    const val PAYTM_QR_CODE_URL_STRING_PREF = "PAYTM_QR_CODE_URL_STRING_PREF"
    //endregion

    //region what others like
    const val WHAT_OTHERS_LIKE_NO_PRODUCT_MESSAGE_PREF = "WHAT_OTHERS_LIKE_NO_PRODUCT_MESSAGE_PREF"
    /**
     * Both the saved array and the last-call time key below use lowercase values, unlike the
     * upper-case message key above them; the you-may-like region repeats the same pattern.
     */
    const val SAVED_ARRAY_WHAT_OTHERS_LIKE_PRODUCTS = "save_what_others_like_products"
    const val LAST_TIME_FOR_CALL_WHAT_OTHERAS_LIKE = "last_time_for_call_what_others_like"
    //endregion
    //region you may like
    const val YOU_MAY_LIKE_NO_PRODUCT_MESSAGE_PREF = "YOU_MAY_LIKE_NO_PRODUCT_MESSAGE_PREF"
    const val SAVED_ARRAY_YOU_MAY_LIKE_PRODUCTS = "save_you_may_like_products"
    const val LAST_TIME_FOR_CALL_YOU_MAY_LIKE = "last_time_for_call_you_may_like"
    //endregion

    //region app fab
    const val FAB_ICON_RESET = "FAB_ICON_RESET"
    //endregion

    //region theme
    const val CURRENT_THEME_ID_STRING_PREF = "CURRENT_THEME_ID_STRING_PREF"
    //endregion

    //region permission
    const val IS_SMS_PERMISSION_DENIED_PREF = "IS_SMS_PERMISSION_DENIED_PREF"
    //endregion
    const val INDIA_COUNTRY_ID = "99"

    //region language
    const val STATE_LIST_JSON_PREF = "STATE_LIST_JSON_PREF"
    const val SAVED_LANGUAGE_NAME_TO_DISPLAY = "SAVED_LANGUAGE_NAME_TO_DISPLAY"
    /**
     * A two-letter ISO 639-1 language code, not a display name; SAVED_LANGUAGE_NAME_TO_DISPLAY
     * above is a separate key.
     */
    const val LANGUAGE_CODE_ENG = "en"
    const val SAVED_LOCALE_SHARED_PREF = "SAVED_LOCALE_SHARED_PREF"
    //endregion

    //region keys

    const val APP_PREFS = "app_prefs"
    /**
     * Three distinct names. Values read under one of them are not visible under another.
     */
    const val APP_PERMISSION_PREFS = "APP_PERMISSION_PREFS"
    const val APP_PREFS_PC = "APP_PREFS_PC"

    const val FACEBOOK_USER_ID_SHARED_PREF = "FACEBOOK_USER_ID_SHARED_PREF"
    const val FACEBOOK_PROFILE_NAME = "FACEBOOK_PROFILE_NAME"
    const val WHATSAPP_PRODUCT_SHARE_GRID = "WHATSAPP_PRODUCT_SHARE_GRID"
    const val SHOW_SIMILAR_SEEN_GRID = "SHOW_SIMILAR_SEEN_GRID"
    const val SEARCH_CATEGORY = "SEARCH_CATEGORY"
    const val SEE_PRODUCT_IN_ALL_CATEGORY = "SEE_PRODUCT_IN_ALL_CATEGORY"

    const val PROJECT_KEY = "YOUR_PROJECT_KEY"

    const val SHOULD_CHECK_SSL_CERTIFICATE_BOOLEAN_PREF =
        "SHOULD_CHECK_SSL_CERTIFICATE_BOOLEAN_PREF"
    const val SHOULD_FORCE_NON_SSL_PREF = "SHOULD_FORCE_NON_SSL_PREF"
    const val SHOULD_CHECK_FOR_UPDATE_BOOLEAN_PREF = "SHOULD_CHECK_FOR_UPDATE_BOOLEAN_PREF"
    /**
     * Two different integer request codes, so a result handler can tell the flexible update flow
     * from the immediate one only while 401 and 402 stay different.
     */
    const val REQUEST_CODE_FLEXIBLE_UPDATE = 401
    const val REQUEST_CODE_IMMEDIATE_UPDATE = 402
    const val IS_NEW_VERSION_REPORTED_TO_SERVER_BOOLEAN_PREF =
        "IS_NEW_VERSION_REPORTED_TO_SERVER_BOOLEAN_PREF"
    const val SHOULD_BLOCK_FIREBASE_EVENT_PREF = "SHOULD_BLOCK_FIREBASE_EVENT_PREF"

    const val IS_GCM_ID_UPDATED_TO_SERVER_BOOLEAN_PREF = "IS_GCM_ID_UPDATED_TO_SERVER_BOOLEAN_PREF"
    const val PREF_BUSINESS_NAME = "businessName"
    const val PREF_CATEGORIES = "categories"
    const val DEFERRED_ACTION_JSON_STRING_PREF = "DEFERRED_ACTION_JSON_STRING_PREF"

    const val PREF_ACCESS_TOKEN = "token"
    /**
     * FinboxUtils.initializeSDK reads "customerID" as a literal through AppSharedPref rather than
     * through this constant, so changing the value here leaves that call reading the old key.
     */
    const val PREF_CUSTOMER_ID = "customerID"
    const val PREF_CUSTOMER_NAME = "name"
    const val PREF_CUSTOMER_EMAIL = "email"
    const val PREF_IS_PROFILE_SET = "isProfileSet"
    const val PREF_CUSTOMER_PHONE = "phone"
    const val PREF_CUSTOMER_CITY = "city"
    const val PREF_CUSTOMER_STATE = "state"
    const val PREF_CUSTOMER_PIN_CODE = "pin_code"

    const val DEFAULT_SHARING_MARGIN_PRECENTAGE_PREF = "DEFAULT_SHARING_MARGIN_PRECENTAGE_PREF"

    const val ACTION_SMS_RECEIVED = "sms_received"
    const val ACTION_SIGN_IN = "login"
    const val ACTION_SIGN_UP = "signup"
    const val IS_SHOW_BOTTOM_LAYOUT_ON_SIGNUPSIGNIN = "IS_SHOW_BOTTOM_LAYOUT_ON_SIGNUPSIGNIN"
    const val LoginWOP = "LoginWOP"
    const val LWP_WOSL = "LWP_WOSL"
    const val LWP_WSL_CD = "LWP_WSL_CD"
    const val LWP_WSL_WD = "LWP_WSL_WD"
    const val CUSTOMER_TYPE_SHARED_PREF_ID = "CUSTOMER_TYPE_SHARED_PREF_ID"
    //endregion

    const val PREF_SWITCH_BUTTON_SHARE_IMAGE = "switchShareImage"

    const val IS_GET_SMS_LIST_API_CALLED_BOOLEAN_PREF = "IS_GET_SMS_LIST_API_CALLED_BOOLEAN_PREF"
    const val IS_WISHLIST_MESSAGE_API_CALLED_BOOLEAN_PREF =
        "IS_WISHLIST_MESSAGE_API_CALLED_BOOLEAN_PREF"
    const val NEAR_STORE_NOTIFICATION_PREF = "NEAR_STORE_NOTIFICATION_PREF"
    const val SAVED_TEMPLATE_TEXT_PREF = "SAVED_TEMPLATE_TEXT_PREF"
    const val TEMPLATE_LOCAL_ID_PREF = "TEMPLATE_LOCAL_ID_PREF"
    /**
     * These values are key names, not patterns. The pattern text itself is whatever is stored
     * under them, and the same holds for GST_REGEX_PREF below.
     */
    const val SMS_REGEX = "SMS_REGEX"
    const val SMS_REGEX_POS = "SMS_REGEX_POS"
    const val EVENT_NAME_TO_TRACK_STRING_PREF = "EVENT_NAME_TO_TRACK_STRING_PREF"

    const val COUNTRY_CODE = "country_code"

    const val CACHED_PRODUCT_PREF = "CACHED_PRODUCT_PREF"
    const val CACHED_PRODUCT_PAGE_FILTER_PREF = "CACHED_PRODUCT_PAGE_FILTER_PREF"
    /**
     * Shares the number 10 with DEFAULT_PAGE_LIMIT but is a separate constant; each must be edited
     * on its own.
     */
    const val CACHED_PRODUCT_SIZE = 10

    //region dynamic app bar
    const val DYNAMIC_LAYOUT_LIST_CACHE_PREF = "DYNAMIC_LAYOUT_LIST_CACHE_PREF"
    //endregion

    //region customer classification
    const val CUSTOMER_TYPE_ARRAY_PREF = "CUSTOMER_TYPE_ARRAY_PREF"
    //endregion

    //region my profile
    const val GST_NUMBER_PREF = "GST_NUMBER_PREF"
    const val GST_REGEX_PREF = "GST_REGEX_PREF"
    const val SHOULD_REMIND_ME_FOR_GST_STRING_PREF = "SHOULD_REMIND_ME_FOR_GST_STRING_PREF"
    const val LAST_REMINDER_FOR_GST_LONG_PREF = "LAST_REMINDER_FOR_GST_LONG_PREF"
    //endregion

    //region app nav drawer list
    const val ADD_NAV_LINK_ARRAY_PREF = "ADD_NAV_LINK_ARRAY_PREF"
    const val LEFT_NAVIGATION_DRAWER_LIST_PREF = "LEFT_NAVIGATION_DRAWER_LIST_PREF"
    //endregion

    const val LIST_BUSINESS_ON_GOOGLE_URL = "https://business.google.com"

    //region my returns
    const val OPEN_MY_RETURNS_HISTORY = "OPEN_MY_RETURNS_HISTORY"
    //endregion

    //region popup dialog
    const val SHOW_PREF_AGAIN_AFTER_DAYS_PREF = "SHOW_PREF_AGAIN_AFTER_DAYS_PREF"
    //endregion

    //region wsb product status
    const val WSB_RECOMMENED_PRODUCT_STATUS_STRING_PREF =
        "WSB_RECOMMENED_PRODUCT_STATUS_STRING_PREF"
    //endregion

    //region credit
    const val CREDIT_ACTIVATION_STATUS_STRING_PREF = "CREDIT_ACTIVATION_STATUS_STRING_PREF"
    const val CREDIT_APPLICATION_STEP_INT_PREF = "CREDIT_APPLICATION_STEP_INT_PREF"
    const val CREDIT_PROMOTIONAL_POPUP_NEXT_SHOW_TIME_LONG_PREF =
        "CREDIT_PROMOTIONAL_POPUP_NEXT_SHOW_TIME_LONG_PREF"
    const val CREDIT_PROMOTIONAL_POPUP_ALWAYS_DENIED_BOOLEAN_PREF =
        "CREDIT_PROMOTIONAL_POPUP_ALWAYS_DENIED_BOOLEAN_PREF"
    //endregion

    //region crm
    const val CRM_FRANCHISEE_MARGIN_PREF = "CRM_FRANCHISEE_MARGIN_PREF"
    const val ZONE_ID_PREF = "ZONE_ID_PREF"
    const val CRM_FSE_USER_ID_PREF = "CRM_FSE_USER_ID_PREF"
    const val CRM_ROLE_ID_PREF = "CRM_ROLE_ID_PREF"
    const val TOTAL_REQUIRED_LOCATION_COUNT_INT_PREF = "TOTAL_REQUIRED_LOCATION_COUNT_INT_PREF"
    //endregion

    const val LAST_CACHE_TIMESTAMP_PREF = "LAST_CACHE_TIMESTAMP_PREF"
    const val LAST_CACHE_DATE_PREF = "LAST_CACHE_DATE_PREF"
    const val ALARM_FAILED_COUNT_PREF = "ALARM_FAILED_COUNT_PREF"

    //region app rater
    const val APP_RATER = "app_rater"
    const val RATE_US = "RATE_US"
    const val DATE_OF_FIRST_LAUNCH = "date_of_first_launch"
    const val LAST_OPENED_VERSION_CODE = "LAST_OPENED_VERSION_CODE"
    //endregion

    const val IS_CUSTOMER_EXCLUSIVE_PREF = "IS_CUSTOMER_EXCLUSIVE_PREF"
    const val IS_CUSTOMER_DROPSHIPPER_PREF = "IS_CUSTOMER_DROPSHIPPER_PREF"
    const val NEAR_STORE_ALERT_ALARM_LONG_ARRAY_PREF = "NEAR_STORE_ALERT_ALARM_LONG_ARRAY_PREF"
    /**
     * GeofencingUtils.registerGeoFencingIntentService reads this key as the literal
     * "STORE_LOCATION_ARRAY_PREF" and only registers geofences when the stored string is not empty
     * and parses into a non-empty list, so the two spellings must stay the same.
     */
    const val STORE_LOCATION_ARRAY_PREF = "STORE_LOCATION_ARRAY_PREF"
    const val LAST_STORE_LIST_SYNC_LONG_PREF = "LAST_STORE_LIST_SYNC_LONG_PREF"
    const val TRUE_CALLER_MODEL_STRING_PREF = "TRUE_CALLER_MODEL_STRING_PREF"
    const val LAST_NEAR_STORE_STORE_MODEL_PREF = "LAST_NEAR_STORE_STORE_MODEL_PREF"

    //region whatsapp sms
    const val WHATSAPP_FROM_NOTI = "WHATSAPP_FROM_NOTI"
    const val TALKTO_FROM_NOTI = "TALKTO_FROM_NOTI"
    //endregion

    const val PROMOTIONAL_POPUP_SHOWN_BOOLEAN_PREF = "PROMOTIONAL_POPUP_SHOWN_BOOLEAN_PREF"
    const val LAST_NOTIFICATION_SETTING_POPUP_LONG_PREF = "LAST_NOTIFICATION_SETTING_POPUP_LONG_PREF"

    const val LAST_REFERRAL_POPUP_SHOWN_TIME_LONG_PREF = "LAST_REFERRAL_POPUP_SHOWN_TIME_LONG_PREF"

    const val LAST_EMAIL_POPUP_SHOWN_LONG_PREF = "LAST_EMAIL_POPUP_SHOWN_LONG_PREF"
    /**
     * The value is an abbreviation that does not spell out the name; match entries by the
     * constant.
     */
    const val LAST_EMAIL_SYNC_TIME_MILLIS_LONG_PREF = "L_EMAIL_S_T_M_L"

    const val NEXT_CONTACT_SYNC_TIME_LONG_PREF = "NEXT_CONTACT_SYNC_TIME_LONG_PREF"

    //region sms campaigns
    const val SMS_CAMPAIGN_STARTED_DATE_FIRST_MILLIS_PREF = "SMS_CAMPAIGN_STARTED_DATE_FIRST_MILLIS_PREF"
    const val IS_AUTO_CAMPAIGNING_ENABLED_BOOLEAN_PREF = "IS_AUTO_CAMPAIGNING_ENABLED_BOOLEAN_PREF"
    const val IS_CONTACT_SYNCED_ATLEAST_ONE_TIME_BOOLEAN_PREF =
        "IS_CONTACT_SYNCED_ATLEAST_ONE_TIME_BOOLEAN_PREF"
    const val IS_AUTO_CAMPAIGNING_STARTED_ATLEAST_ONE_TIME_BOOLEAN_PREF =
        "IS_AUTO_CAMPAIGNING_STARTED_ATLEAST_ONE_TIME_BOOLEAN_PREF"
    const val IS_ANDROID_NUMBER_API_REPORTED_BOOLEAN_PREF =
        "IS_ANDROID_NUMBER_API_REPORTED_BOOLEAN_PREF"
    const val LAST_SMS_SYNC_LONG_PREF = "LAST_SMS_SYNC_LONG_PREF"
    //endregion

    const val IS_LAST_EMAIL_GOT_FROM_SERVER_BOOLEAN_PREF =
        "IS_LAST_EMAIL_GOT_FROM_SERVER_BOOLEAN_PREF"
    const val SHOULD_SYNC_MESSAGE_BOOLEAN_PREF = "SHOULD_SYNC_MESSAGE_BOOLEAN_PREF"

    const val SMS_PERMISSION_TEXT_STRING_PREF = "SMS_PERMISSION_TEXT_STRING_PREF"
    /**
     * Height 1200 against width 800 gives a 1.5 height-to-width ratio, a portrait frame. Changing
     * only one of the two alters that ratio.
     */
    const val FASHCART_IMAGE_UPLOAD_HEIGHT = 1200
    const val FASHCART_IMAGE_UPLOAD_WIDTH = 800

    //region call our customer
    const val CALL_OUR_CUSTOMER_SUPPORT = "CALL_OUR_CUSTOMER_SUPPORT"
    //endregion

    const val CONVERT_WSB_APP = "CONVERT_WSB_APP"

    //region personalization
    const val PERSONALIZATION_SHORTLIST_DURATION_LONG_PREF = "PERSONALIZATION_SHORTLIST_DURATION_LONG_PREF"
    const val LAST_GET_USER_PROPERTIES_LONG_PREF = "LAST_GET_USER_PROPERTIES_LONG_PREF"
    const val PREF_LATEST_ARRIVAL_ARRAY = "PREF_LATEST_ARRIVAL_ARRAY"
    const val SAVED_SHORTLIST_DATA = "SAVED_SHORTLIST_DATA"
    //endregion

    //region gmb
    const val GMB_LINK_STRING_PREF = "GMB_LINK_STRING_PREF"
    const val GMB_LINK_AUTHENTICATED_BOOLEAN_PREF = "GMB_LINK_AUTHENTICATED_BOOLEAN_PREF"
    //endregion

    const val NAVIGATION_LIST_JSON_PREF = "NAVIGATION_LIST_JSON_PREF"

    /**
     * The value repeats the name exactly, as most keys in this object do.
     */
    const val TODAY_INVITATION_CODE_PREF = "TODAY_INVITATION_CODE_PREF"
}
