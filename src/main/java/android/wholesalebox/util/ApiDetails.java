/*
 * Holds, as static string constants, the server base addresses and the relative endpoint paths
 * that callers join to build request URLs. A caller picks one base and appends one path with plain
 * string concatenation, as BankInfoUploader does with BASE_URL_STAGING or BASE_URL plus
 * UPDATE_BANK_DETAIL_NEW. No base ends in a slash and nearly every path starts with one, so the
 * join yields exactly one separator between host part and path. The class keeps no instance state:
 * every member is static, and all but BASE_URL_LOCALHOST are final. Paths fall into a few
 * families, each with its own rules for adding parameters, as noted beside them.
 */
package android.wholesalebox.util;

/**
 * API call names
 */
public class ApiDetails {

    /*
     * The @BASE_URL_STAGING parameter is used for staging server
     * The @BASE_URL parameter is used for live .in server
     * The @BASE_URL_FOR_BIZ parameter is used for live .biz server
     * The @BASE_URL_LOCALHOST parameter is used for local server
     * The @BASE_URL_FOR_INTERNATIONAL parameter is used for live .co server
     * The @BASE_URL_FOR_INTERNATIONAL_STAGING parameter is used for staging .co server
     * The @BASE_URL_FOR_BIZ_STAGING parameter is used for staging .biz server
     */

    public static final String BASE_URL_STAGING = "http://www.shop-dev.example";
    /**
     * These two staging bases end in a path segment rather than a bare host, so a joined endpoint
     * lands beneath that segment, and the path must still begin with a slash for the segment and
     * the endpoint to stay apart.
     */
    public static final String BASE_URL_FOR_BIZ_STAGING = "https://www.shop-biz.example/staging";
    public static final String BASE_URL_FOR_INTERNATIONAL_STAGING = "https://www.shop-co.example/staging";

    /**
     * BankInfoUploader falls back to this base for every rest client that is not the development
     * one. The three live bases use https, while BASE_URL_STAGING and BASE_URL_LOCALHOST use plain
     * http.
     */
    public static final String BASE_URL = "https://www.shop-in.example";
    public static final String BASE_URL_FOR_INTERNATIONAL = "https://www.shop-co.example";
    /**
     * None of the shown code selects the .biz or .co bases; a caller must choose them on its own.
     */
    public static final String BASE_URL_FOR_BIZ = "https://www.shop-biz.example";


    /**
     * The only base that is not final, so any code may reassign it at runtime and every later
     * concatenation picks up the new value. It ends in a path segment without a trailing slash,
     * like the staging bases.
     */
    public static String BASE_URL_LOCALHOST = "http://192.168.4.72/shop";

    /*---------------------------------------------------------------------------*/


    //API List
    public static final String POST_YOUR_REQUIREMENT = "/index.php?route=restapi/restapi/postYourRequirement";
    /**
     * Paths of the index.php form already carry a query string, the route parameter, so any extra
     * parameter must be appended with an ampersand, not a question mark. Many route values, this
     * one included, end in a slash, and that slash stays part of the route value when more
     * parameters follow.
     */
    public static final String GET_CATEGORYIES = "/index.php?route=restapi/restapi/get_categories/";
    /**
     * No trailing slash here, unlike most of its neighbours, so an appended parameter follows the
     * route value directly.
     */
    public static final String GET_CATEGORY_PRODUCT = "/index.php?route=restapi/products/search";
    /**
     * Get and set (or update) pairs such as these two point at distinct routes, so reading and
     * writing the same data are two separate requests.
     */
    public static final String GET_CUSTOMER_PREFERENCES = "/index.php?route=restapi/restapi/get_customer_preferences/";
    public static final String SET_CUSTOMER_PREFERENCES = "/index.php?route=restapi/restapi/update_customer_preferences/";
    public static final String GET_QUALITY_OPTIONS = "/index.php?route=restapi/restapi/get_quality_expectations/";
    public static final String SET_QUALITY_EXPECTATION = "/index.php?route=restapi/restapi/update_quality_expectations/";
    public static final String REGISTER_MOBILE_NUMBER = "/index.php?route=restapi/restapi/customer_signup/";
    public static final String FORGOT_PASSWORD = "/index.php?route=restapi/restapi/forgot_password/";
    public static final String SEND_OTP = "/index.php?route=restapi/restapi/send_otp/";
    /**
     * A separate route from SEND_OTP, without its trailing slash.
     */
    public static final String SEND_OTP_BANK_DETAILS = "/index.php?route=restapi/restapi/sendBankDetailsOTP";
    public static final String VERIFY_OTP = "/index.php?route=restapi/restapi/verify_otp/";
    public static final String CHANGE_PASSWORD = "/index.php?route=restapi/restapi/change_password/";
    public static final String VERIFY_MOBILE_NUMBER = "/index.php?route=restapi/restapi/verify/";
    public static final String TRUE_CALLER_AUTH = "/index.php?route=restapi/restapi/trueCallerAuth";
    public static final String GET_CUSTOMER_PROFILE = "/index.php?route=restapi/restapi/get_profile/";
    public static final String GET_INVOICE = "/index.php?route=restapi/restapi/setPdf/";
    /**
     * First constant of the /api/ family: these paths have no query string, so the first extra
     * parameter, if any, starts with a question mark instead of an ampersand.
     */
    public static final String GET_CUSTOEMER_SYNCED_EMAIL_LIST = "/api/customer_email_history/getEmailIdList";
    public static final String UPDATE_CUSTOMER_PROFILE = "/index.php?route=restapi/restapi/update_profile/";
    public static final String SET_CUSTOMER_PROFILE = "/index.php?route=restapi/restapi/create_profile/";
    public static final String GET_COUNTRY_STATE_LIST = "/index.php?route=restapi/restapi/get_locale_data/";
    /**
     * PIN code look-up. The reply is a bare JSON array of PinCodeModel, with no status envelope.
     */
    public static final String GET_ADDRESS_FROM_ZIP = "/index.php?route=restapi/restapi/get_address_from_pincode/";
    /**
     * Same route as UPLOAD_PAY_SLIP further down, but written as a relative path so it can be
     * joined to whichever base is in use.
     */
    public static final String UPLOAD_PAY_SLIP_PATH = "/index.php?route=restapi/restapi/UploadBankSlip/";
    public static final String TRACK_APP_EVENT = "/index.php?route=restapi/restapi/track_app_event";
    public static final String GET_CUSTOMER_LEVEL_ACCOUNT_SUMMARY = "/index.php?route=restapi/accounts/getCustomerLevelAccountSummary";
    public static final String GET_ORDER_LEVEL_ACCOUNT_SUMMARY = "/index.php?route=restapi/accounts/getOrderLevelAccountSummary";
    public static final String GET_ORDER_LEVEL_BREAKUP = "/index.php?route=restapi/accounts/getOrderLevelBreakupAccountDetails";
    public static final String GET_CUSTOMER_ACCOUNT_CSV_STATEMENT = "/index.php?route=restapi/accounts/downloadCsvForCustomerAccountsStatement";
    /**
     * Cart constants share the restapi/cart route prefix; most end in a slash,
     * GET_PRODUCT_CART_STATUS does not.
     */
    public static final String UPDATE_CART = "/index.php?route=restapi/cart/UpdateCart/";
    public static final String GET_CARTLIST_DATA = "/index.php?route=restapi/cart/get_cart_data/";
    public static final String ADD_TO_CART = "/index.php?route=restapi/cart/addToCart/";
    public static final String REMOVE_CARTLIST_DATA = "/index.php?route=restapi/cart/removeCart/";
    public static final String REMOVE_STORE_PRODUCT_DATA = "/index.php?route=restapi/cart/removeProductsFromCart/";
    public static final String CLEAR_CART = "/index.php?route=restapi/cart/clear_cart/";
    public static final String GET_PRODUCT_CART_STATUS = "/index.php?route=restapi/cart/getProductCartStatus";
    public static final String RESET_CART_TO_MAXIMUM = "/index.php?route=restapi/cart/reset_cart_data/";
    public static final String SET_BUY_NOW_DATA = "/index.php?route=restapi/restapi/buy_now_direct/";
    public static final String GET_USER_TEMPLATES = "/index.php?route=restapi/restapi/getUserTemplates/";
    public static final String SAVE_TEMPLATE = "/index.php?route=restapi/restapi/saveUserTemplate/";
    public static final String MAKE_DEFALUT_TEMPLATE = "/index.php?route=restapi/restapi/setNewDefaultTemplate/";
    public static final String DELETE_TEMPLATE = "/index.php?route=restapi/restapi/delete_user_template/";
    /**
     * Coupons, checkout and order placement sit under the /api/app_checkout prefix rather than
     * index.php, so they carry no query string and no trailing slash.
     */
    public static final String GET_COUPON_LIST = "/api/app_checkout/getCouponList";
    public static final String APPLY_COUPON = "/api/app_checkout/applyCoupon";
    public static final String REMOVE_COUPON = "/api/app_checkout/removeCoupon";
    public static final String CHECK_OUT = "/api/app_checkout/startcheckout";
    public static final String PLACE_ORDER = "/api/app_checkout/placeOrder";

    /**
     * The shortlist constants point at wishlist routes on the server; the names used here and the
     * route names differ.
     */
    public static final String GET_SHORTLIST_DATA = "/index.php?route=restapi/restapi/get_wishlist/";
    public static final String ADD_TO_SHORTLIST = "/index.php?route=restapi/restapi/add_product_to_wishlist/";
    public static final String REMOVE_SHORTLIST_DATA = "/index.php?route=restapi/restapi/delete_product_to_wishlist/";
    public static final String CLEAR_PRODUCT_TO_WISHLIST = "/index.php?route=restapi/restapi/clear_product_to_wishlist/";

    public static final String GET_ORDERS = "/index.php?route=restapi/restapi/getOrdersOfCustomer/";

    /**
     * Tracking routes sit under restapi/log rather than restapi/restapi.
     */
    public static final String PRODUCT_SEEN_TRACKING = "/index.php?route=restapi/log/track_product_seen/";
    public static final String SHARING_TRACKING = "/index.php?route=restapi/log/track_sharing/";

    public static final String SET_UPDATE_PRICE = "/index.php?route=restapi/restapi/update_customer_setting/";

    public static final String GET_YOU_MAY_LIKE = "/index.php?route=restapi/restapi/youMayLike/";
    public static final String GET_WHAT_OTHERS_LIKE = "/index.php?route=restapi/restapi/whatOthersLike/";

    public static final String GET_USER_PROPERTIES = "/index.php?route=restapi/restapi/customerDataToTrack/";

    public static final String SET_DISLIKE = "/index.php?route=restapi/restapi/dislike/";
    /**
     * Address list and edit also live under /api/app_checkout, with no query string.
     */
    public static final String GET_ALL_ADDRESS = "/api/app_checkout/getAddressList";
    public static final String ADD_ADDRESS = "/api/app_checkout/addAddress";
    public static final String EDIT_ADDRESS = "/api/app_checkout/editAddress";

    public static final String GET_LAST_SYNC_TIME_STAMP = "/index.php?route=restapi/crm/getLastSyncTimeStamp/";
    /**
     * An /api/ path that, unlike most of its family, ends in a slash, so a joined suffix lands
     * after that slash.
     */
    public static final String CHECK_IF_CUSTOMER_IS_SYNCED = "/api/checkIfCustomerIsSynced/";
    public static final String GET_PRODUCTS_BY_MULTIPLE_IDS = "/index.php?route=restapi/restapi/get_products_by_ids/";
    public static final String ASK_A_QUESTION = "/index.php?route=restapi/restapi/askAQuestion/";
    public static final String ADD_COMMENT_ON_PRODUCT = "/index.php?route=restapi/cart/addComment/";
    public static final String SYNC_SMS = "/index.php?route=restapi/crm/logTextInCrm/";
    public static final String SYNC_EMAIL = "/api/customer_email_history/saveCustomerEmailHistory";
    /**
     * Another /api/ path ending in a slash; here the path stops at the prefix itself.
     */
    public static final String REQUEST_CALL_BACK = "/api/missed_call_lead/";
    public static final String GET_PRODUCT_TO_CACHE = "/index.php?route=restapi/restapi/category_products_to_cache/";
    public static final String SEND_CUSTOMER_FEEDBACK = "/index.php?route=restapi/restapi/customerFeedback/";

    public static final String GET_LATEST_PRODUCT = "/index.php?route=restapi/restapi/get_latest_product/";

    public static final String GET_SINGLE_PRODUCT = "/index.php?route=restapi/restapi/product_details/";
    public static final String GET_SIMILAR_PRODUCT = "/index.php?route=restapi/restapi/get_related_product/";

    /**
     * Order list, overview and payment methods are split across the index.php and
     * /api/app_checkout families.
     */
    public static final String GET_ORDER_LIST = "/index.php?route=restapi/order/getOrderList";
    public static final String GET_ORDER_OVERVIEW = "/api/app_checkout/orderFinalDetail";
    public static final String GET_ORDER_SHARING_PRODUCT_LIST = "/api/app_checkout/getOrderProductListUsingOrderNumber";
    public static final String GET_PAYMENT_METHODS = "/api/app_checkout/getPaymentMethod";
    public static final String CANCEL_RETURN = "/index.php?route=restapi/return/cancelReturn/";
    public static final String SET_ORDER_PRODUCT_REVIEWS = "/index.php?route=restapi/restapi/set_order_product_reviews";
    public static final String INIT_RETURN_REQUEST = "/index.php?route=restapi/return/initReturnRequest/";
    public static final String MY_RETURNS = "/index.php?route=restapi/return/myReturns";
    /**
     * Two bank-detail endpoints on different routes: this one under restapi/return,
     * UPDATE_BANK_DETAIL_NEW under restapi/restapi. BankInfoUploader posts only to the second.
     */
    public static final String UPDATE_BANK_DETAIL = "/index.php?route=restapi/return/updateBankDetails";
    public static final String UPDATE_BANK_DETAIL_NEW = "/index.php?route=restapi/restapi/uploadBankDetails";
    public static final String UPLOAD_COURIER_DETAILS = "/index.php?route=restapi/return/uploadCourierDetails";
    /**
     * Unlike every other path, this already holds scheme and host, so it is complete on its own;
     * prefixing a base would put two hosts in one string. It is bound to one live host and does
     * not follow any staging or local base choice.
     */
    public static final String UPLOAD_PAY_SLIP = "https://www.shop-in.example/index.php?route=restapi/restapi/UploadBankSlip/";
    public static final String REPORT_AN_ERROR = "/index.php?route=restapi/error/reportAllErrors/";

    /**
     * Shipping methods have two endpoints in different families: an /api/app_checkout path and an
     * index.php route.
     */
    public static final String GET_SHIPPING_METHODS = "/api/app_checkout/getShippingMethods";
    public static final String GET_SHIPPING_METHOD_NEW = "/index.php?route=restapi/restapi/get_shipping_estimator/";
    public static final String UPDATE_ORDER_SHIPPING_PREFERENCE = "/api/app_checkout/submitShippingPreferences";
    /**
     * The search suggestion routes sit under route=common rather than restapi.
     */
    public static final String GET_SEARCH_SUGGESTION = "/index.php?route=common/search/autoComplete";
    public static final String GET_RETURN_PRODUCTS = "/index.php?route=restapi/return/ShowReturns";
    public static final String ADD_RETURN_REQUEST = "/index.php?route=restapi/return/addReturn/";
    public static final String CREDIT_NOTE = "/index.php?route=restapi/return/getCreditNote/";
    /**
     * An index.php route outside the restapi prefix, under route=account.
     */
    public static final String CHECK_CREDIT_AVAILABILITY = "/index.php?route=account/credit_application";
    public static final String GENERATE_PAYMENT_LINK = "/api/app_checkout/generateOrderPaymentLink";
    /**
     * Belongs to neither index.php nor /api/: a plain payment path with no query string.
     */
    public static final String CHECK_UPI_TRANSACTION = "/payment/upi/appUpiQueryTransaction";
    /**
     * These two use api.php with a request parameter instead of route, so they too already carry a
     * query string and extra parameters need an ampersand.
     */
    public static final String GET_LAST_ORDER = "/api/api.php?request=order_review/getLastOrder";
    public static final String SET_ORDER_REVIEW = "/api/api.php?request=order_review/setOrderReview";
    public static final String GET_SORT_OPTIONS = "/index.php?route=restapi/restapi/get_sort_options/";
    public static final String GET_FILTER_OPTIONS = "/index.php?route=restapi/restapi/get_filters_by_category/";
    public static final String GET_E_MANDATE_LIST = "/index.php?route=restapi/restapi/eMandate";

    /**
     * Same route as GET_SEARCH_SUGGESTION with type=trending already appended; any further
     * parameter again needs an ampersand.
     */
    public static final String GET_TRENDING_SUGGESTION = "/index.php?route=common/search/autoComplete&type=trending";
    /**
     * The customerwebsite constants from here down share the restapi/customerwebsite prefix; some
     * end in a slash and most do not.
     */
    public static final String CHECK_ELIGIBILITY_FOR_WEBSITE = "/index.php?route=restapi/customerwebsite/checkEligibilityForWebsite";
    public static final String CHECK_SUB_DOMAIN_AVAILABLE = "/index.php?route=restapi/customerwebsite/validateDomainForWebsite";
    public static final String CREATE_WEBSITE = "/index.php?route=restapi/customerwebsite/createWebsiteForCustomer";
    public static final String REPORT_BLACKLIST_CONTENT = "/index.php?route=restapi/restapi/blacklist/";
    public static final String GET_MY_WEBSITE_DATA = "/index.php?route=restapi/customerwebsite/getWebsiteCoreCustumer";
    public static final String UPLOAD_FASHCART_SHOP_IMAGE = "/index.php?route=restapi/customerwebsite/uploadStoreImageOnCustomerWebsite";
    public static final String REPLACE_CONTACTS = "/index.php?route=restapi/customerwebsite/saveCustomerContacts";
    public static final String UPLOAD_CONTACTS = "/index.php?route=restapi/restapi/updalod_contacts_csv";
    public static final String ADD_UPDATE_CONTACTS = "/index.php?route=restapi/customerwebsite/updateContacts";
    public static final String GET_CHILD_USER_LIST = "/index.php?route=restapi/customerwebsite/getChildUserList/";
    public static final String INVITE_FASHCART_MANAGER = "/index.php?route=restapi/customerwebsite/inviteFashcartManager/";
    public static final String ACCEPT_MANAGER_INVITATION = "/index.php?route=restapi/customerwebsite/acceptInvitation/";
    public static final String REVOKE_FASHCART_MANAGER = "/index.php?route=restapi/customerwebsite/revokeInvitation/";
    public static final String REMOVE_WEBSITE_STORE_IMAGE = "/index.php?route=restapi/customerwebsite/deleteStoreImage";
    public static final String ADD_PRODUCT_TO_WEBSITE = "/index.php?route=restapi/customerwebsite/addProduct";
    public static final String ADD_FASHCART_PRODUCT = "/index.php?route=restapi/customerwebsite/addCustomProduct";
    public static final String ADD_FASHCART_PRODUCT_IMAGE = "/index.php?route=restapi/customerwebsite/addProductImage";
    public static final String REMOVE_FASHCART_PRODUCT_IMAGE = "/index.php?route=restapi/customerwebsite/removeProductImage";
    public static final String GET_LIST_TO_SEND_SMS = "/index.php?route=restapi/customerwebsite/getContactsToSendSms";
    public static final String REPORT_MARKETING_SMS_SENT = "/index.php?route=restapi/customerwebsite/saveCustomerSendSmsDetail";
    public static final String SET_AUTO_CAMPAIGN_STATUS = "/index.php?route=restapi/customerwebsite/setCampaignStatusAccordingDevice";
    public static final String GET_AUTO_SMS_CAMPAIGN_STATUS = "/index.php?route=restapi/customerwebsite/getCampaignStatusAccordingDevice";
    public static final String UPDATE_WEBSITE_USER_SETTING = "/index.php?route=restapi/customerwebsite/updatewebsiteData";
    /**
     * An /api/app_checkout path placed among the customerwebsite routes; it follows the /api/
     * rules.
     */
    public static final String SAVE_GST_NUMBER = "/api/app_checkout/saveGstNumber";
    public static final String GET_WEBSITE_PRODUCT = "/index.php?route=restapi/customerwebsite/getWebsiteProduct";
    public static final String UPDATE_WEBSITE_PRODUCT = "/index.php?route=restapi/customerwebsite/updateProductUsingApp";
    public static final String GET_WISHLIST_MESSAGE = "/index.php?route=restapi/restapi/getWishlistMessages";
    public static final String REQUEST_EXCLUSIVE_COLLECTION = "/index.php?route=restapi/restapi/requestExclusiveCollection/";
    public static final String REPORT_APP_VERSION = "/index.php?route=restapi/restapi/update_app_version";

    /**
     * Already ends with its own query parameter, so further parameters need an ampersand. Its
     * /php_api prefix matches no other path here.
     */
    public static final String CHECK_FOR_FORCE_NON_SSL = "/php_api/wsb/get_ssl_status?api_key=YOUR_API_KEY";

    // Credit Application related
    public static final String INIT_CREDIT_APPLIACTION = "/api/credit_application/initialCreditApp";
    /**
     * The credit application constants share the /api/credit_application prefix, with no query
     * string and no trailing slash.
     */
    public static final String SAVE_CREDIT_FORM_BASIC_INFO = "/api/credit_application/saveBasicInfo";
    public static final String UPLOAD_CREDIT_FORM_DOCUMENT = "/api/credit_application/uploadDocument";
    public static final String REMOVE_CREDIT_FORM_DOCUMENT = "/api/credit_application/removeDocument";
    public static final String SUBMIT_KYC_CREDIT_FORM_DOCUMENT = "/api/credit_application/saveKycDocument";
    /**
     * Listed with the credit constants but an index.php route, so it follows the index.php rules.
     */
    public static final String VERIFY_BANK_DETAILS = "/index.php?route=restapi/restapi/verifyBankDetails";

    /**
     * The /crmapi/ family, also used by REPORT_NOTI_READ_BIZ and NOTIFY_CUSTOMER_NEAR_STORE; these
     * paths carry no query string.
     */
    public static final String GET_STORE_LIST = "/crmapi/users/getStoreData";

    // Notifications
    public static final String REPORT_NOTI_READ_BIZ = "/crmapi/campaigns/pushNotificationTracking/";
    /**
     * Two notification-read endpoints in different families: REPORT_NOTI_READ_BIZ under /crmapi
     * and this index.php route.
     */
    public static final String CONFIRM_NOTIFICATION_READ = "/index.php?route=restapi/restapi/notification_tracking/";

    public static final String GET_REFERRAL_DETAILS = "/index.php?route=restapi/restapi/getReferralDetails";
    public static final String GET_ENQUIRY_LIST = "/index.php?route=restapi/customerwebsite/getLeadsDetail";
    /**
     * Index.php route ending in a slash, so a parameter appended with an ampersand follows that
     * slash.
     */
    public static final String PARSE_URL_STRING = "/index.php?route=restapi/restapi/deep_link/";

    public static final String NOTIFY_CUSTOMER_NEAR_STORE = "/crmapi/users/notifyStoreSales";
    /**
     * Index.php route with no trailing slash; extra parameters follow directly after an ampersand.
     */
    public static final String REPORT_CUSTOMER_LOCATION = "/index.php?route=restapi/restapi/saveCustomerLocation";
}
