package android.wholesalebox.rest.service;

import android.wholesalebox.rest.model.AddShortListResponse;
import android.wholesalebox.rest.model.ApplyCouponRequest;
import android.wholesalebox.rest.model.AskAQuestionRequest;
import android.wholesalebox.rest.model.BankDetailVerifyRequest;
import android.wholesalebox.rest.model.BaseRequest;
import android.wholesalebox.rest.model.BaseResponse;
import android.wholesalebox.rest.model.CategoryProductResponse;
import android.wholesalebox.rest.model.CouponListResponse;
import android.wholesalebox.rest.model.CustomerFeedbackRequest;
import android.wholesalebox.rest.model.CustomerProfileResponse;
import android.wholesalebox.rest.model.DeepLinkParseResponse;
import android.wholesalebox.rest.model.DeleteShortlistDataResponse;
import android.wholesalebox.rest.model.DeleteWLContainer;
import android.wholesalebox.rest.model.ForceNonSSLResponse;
import android.wholesalebox.rest.model.GetCartResponse;
import android.wholesalebox.rest.model.GetChangePasswordResponse;
import android.wholesalebox.rest.model.GetCheckOutResponse;
import android.wholesalebox.rest.model.GetQualityExpResponse;
import android.wholesalebox.rest.model.GetSaveTemplateResponse;
import android.wholesalebox.rest.model.GetShareTemplatesResponse;
import android.wholesalebox.rest.model.GetShortListDataResponse;
import android.wholesalebox.rest.model.GetSortOptionResponse;
import android.wholesalebox.rest.model.GetStoreListResponse;
import android.wholesalebox.rest.model.GetUpdateCartResponse;
import android.wholesalebox.rest.model.GetUpdatePriceResponse;
import android.wholesalebox.rest.model.MultipleProductResponse;
import android.wholesalebox.rest.model.OrderHistoryResponse;
import android.wholesalebox.rest.model.ParseURLRequest;
import android.wholesalebox.rest.model.RegisterNumberResponse;
import android.wholesalebox.rest.model.ReportAnErrorRequest;
import android.wholesalebox.rest.model.SendOtpNumberResponse;
import android.wholesalebox.rest.model.SingleProductResponse;
import android.wholesalebox.rest.model.TrackEventRequest;
import android.wholesalebox.rest.model.UpdateProfileRequest;
import android.wholesalebox.rest.model.UserNearStoreNotificationRequest;
import android.wholesalebox.rest.model.accountStatement.CustomerLevelSummaryResponse;
import android.wholesalebox.rest.model.accountStatement.OrderBreakupResponse;
import android.wholesalebox.rest.model.accountStatement.OrderLevelBreakupRequest;
import android.wholesalebox.rest.model.accountStatement.OrderLevelSummaryRequest;
import android.wholesalebox.rest.model.accountStatement.OrderSummaryResponse;
import android.wholesalebox.rest.model.cart.AddCommentRequest;
import android.wholesalebox.rest.model.cart.AddCommentResponse;
import android.wholesalebox.rest.model.cart.CartRequest;
import android.wholesalebox.rest.model.cart.ProductCartStatusResponse;
import android.wholesalebox.rest.model.cart.Shipping;
import android.wholesalebox.rest.model.checkout.AddAddressResponse;
import android.wholesalebox.rest.model.checkout.AddEditAddressRequest;
import android.wholesalebox.rest.model.checkout.AllAddressResponse;
import android.wholesalebox.rest.model.checkout.CheckUpiTransactionResponse;
import android.wholesalebox.rest.model.checkout.CheckUpiTransactionStatusRequest;
import android.wholesalebox.rest.model.checkout.GetCheckoutDetailsRequest;
import android.wholesalebox.rest.model.checkout.GetOrderSharingProductListRequest;
import android.wholesalebox.rest.model.checkout.GetOverViewDetailsResponse;
import android.wholesalebox.rest.model.checkout.OrderSharingProductListResponse;
import android.wholesalebox.rest.model.checkout.PaymentLinkRequest;
import android.wholesalebox.rest.model.checkout.PaymentLinkResponse;
import android.wholesalebox.rest.model.checkout.PlaceOrderResponse;
import android.wholesalebox.rest.model.checkout.SaveGstRequest;
import android.wholesalebox.rest.model.checkout.ShippingMethodResponse;
import android.wholesalebox.rest.model.checkout.UpdateShippingPeferenceRequest;
import android.wholesalebox.rest.model.gcm.GcmConfirmationRequest;
import android.wholesalebox.rest.model.helpdesk.CreateCustomerResponse;
import android.wholesalebox.rest.model.helpdesk.GetAllTicketResponse;
import android.wholesalebox.rest.model.helpdesk.GetTicketResponse;
import android.wholesalebox.rest.model.helpdesk.NormalHelpDeskRequest;
import android.wholesalebox.rest.model.itemMayLike.GetLikeDislikeResponse;
import android.wholesalebox.rest.model.itemMayLike.LikeDisLikeRequest;
import android.wholesalebox.rest.model.latestProduct.LatestProductResponse;
import android.wholesalebox.rest.model.mandate.EMandateListRequest;
import android.wholesalebox.rest.model.mandate.EMandateListResponse;
import android.wholesalebox.rest.model.order.CreditNoteData;
import android.wholesalebox.rest.model.order.GetReturnProductResponse;
import android.wholesalebox.rest.model.order.GetReturnProductsRequest;
import android.wholesalebox.rest.model.order.MyReturnResponse;
import android.wholesalebox.rest.model.order.OrderHistoryRequest;
import android.wholesalebox.rest.model.order.OrderReviewSetRequest;
import android.wholesalebox.rest.model.orderReview.GetLastOrderRequest;
import android.wholesalebox.rest.model.orderReview.LastOrderResponse;
import android.wholesalebox.rest.model.orderReview.SetOrderReviewRequest;
import android.wholesalebox.rest.model.pinCodeModel.PinCodeModel;
import android.wholesalebox.rest.model.pinCodeModel.Request;
import android.wholesalebox.rest.model.product.CategoryProductRequest;
import android.wholesalebox.rest.model.profile.GetProfileRequest;
import android.wholesalebox.rest.model.purchasingPreference.PPGETRequest;
import android.wholesalebox.rest.model.purchasingPreference.PPResponse;
import android.wholesalebox.rest.model.purchasingPreference.PPSetRequest;
import android.wholesalebox.rest.model.qualtiyexp.QualityExpRequest;
import android.wholesalebox.rest.model.referral.ReferralDetailResponse;
import android.wholesalebox.rest.model.returnReplacement.CancelReturnRequest;
import android.wholesalebox.rest.model.returnReplacement.CancelReturnResponse;
import android.wholesalebox.rest.model.returnReplacement.ReturnProductsReviewResponse;
import android.wholesalebox.rest.model.returnReplacement.ReturnReplacementRequest;
import android.wholesalebox.rest.model.returnReplacement.UpdateBankDetailsRequest;
import android.wholesalebox.rest.model.search.SearchSuggestionResponse;
import android.wholesalebox.rest.model.settings.UpdatePriceRequest;
import android.wholesalebox.rest.model.shipping.StateCountryListResponse;
import android.wholesalebox.rest.model.shortlist.DeleteShortlistDataRequest;
import android.wholesalebox.rest.model.shortlist.GetShortListDataRequest;
import android.wholesalebox.rest.model.shortlist.ShortlistRequest;
import android.wholesalebox.rest.model.sort.SortRequest;
import android.wholesalebox.rest.model.templates.SaveTemplatesRequest;
import android.wholesalebox.rest.model.templates.ShareTemplatesRequest;
import android.wholesalebox.rest.model.tracking.UserPropertiesResponse;
import android.wholesalebox.rest.model.user.ChangePassword;
import android.wholesalebox.rest.model.verification.ProfileRequest;
import android.wholesalebox.rest.model.verification.RegisterRequest;
import android.wholesalebox.ui.creditApplication.model.CreditFormInitializeResponse;
import android.wholesalebox.ui.creditApplication.model.RemoveDocumentRequest;
import android.wholesalebox.ui.creditApplication.model.SaveBasicInfoRequest;
import android.wholesalebox.ui.creditApplication.model.SaveBasicInforResponse;
import android.wholesalebox.ui.creditApplication.model.SubmitKYCRequest;
import android.wholesalebox.ui.creditApplication.model.SubmitKYCResponse;
import android.wholesalebox.ui.customerWebsite.model.AddUpdateProductWebsiteRequest;
import android.wholesalebox.ui.customerWebsite.model.AutoSmsCampaigningStatusRequest;
import android.wholesalebox.ui.customerWebsite.model.EligibilityForWebsiteResponse;
import android.wholesalebox.ui.customerWebsite.model.GetAutoCampaignSMSListResponse;
import android.wholesalebox.ui.customerWebsite.model.GetMyWebsiteDataResponse;
import android.wholesalebox.ui.customerWebsite.model.ProductAddUpdateResponse;
import android.wholesalebox.ui.customerWebsite.model.RemoveFashCartProductImageRequest;
import android.wholesalebox.ui.customerWebsite.model.RemoveStoreImageRequest;
import android.wholesalebox.ui.customerWebsite.model.ReportMarketingSMSSentRequest;
import android.wholesalebox.ui.customerWebsite.model.SubDomainAvailableRequest;
import android.wholesalebox.ui.customerWebsite.model.UpdateWebsiteUserSettingRequest;
import android.wholesalebox.ui.customerWebsite.model.WebsiteProductListResponse;
import android.wholesalebox.ui.customerWebsite.model.WebsiteProductRequest;
import android.wholesalebox.ui.customerWebsite.model.UserManagment.ChildUserListResponse;
import android.wholesalebox.ui.customerWebsite.model.UserManagment.InviteUserRequest;
import android.wholesalebox.ui.customerWebsite.model.enquiry.EnquiryListRequest;
import android.wholesalebox.ui.customerWebsite.model.enquiry.GetEnquiriesResponse;
import android.wholesalebox.util.ApiDetails;
import android.wholesalebox.util.HelpDeskApiDetails;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The store API: every call the app makes to its shop server (and to the help desk) through
 * Retrofit 1. All calls are asynchronous; the result arrives in the Callback passed last.
 * <p>
 * Request objects go out as a Gson JSON body on POST to the route in ApiDetails or
 * HelpDeskApiDetails. The routes already carry a query string ("?route=..."), so Retrofit adds
 * any @Query parameter after it with "&". The two calls without arguments use GET.
 */
public interface Api {

    /*----------------------------- sign-in, OTP and profile -----------------------------*/

    @POST(ApiDetails.REGISTER_MOBILE_NUMBER)
    void registerMobileNumber(@Body RegisterRequest request, Callback<RegisterNumberResponse> callback);

    @POST(ApiDetails.VERIFY_MOBILE_NUMBER)
    void verifyMobileNumber(@Body RegisterRequest request, Callback<RegisterNumberResponse> callback);

    @POST(ApiDetails.FORGOT_PASSWORD)
    void forgotPassword(@Body RegisterRequest request, Callback<SendOtpNumberResponse> callback);

    @POST(ApiDetails.SEND_OTP)
    void sendOtp(@Body RegisterRequest request, Callback<SendOtpNumberResponse> callback);

    @POST(ApiDetails.VERIFY_OTP)
    void verifyOtp(@Body RegisterRequest request, Callback<RegisterNumberResponse> callback);

    @POST(ApiDetails.CHANGE_PASSWORD)
    void changePassword(@Body ChangePassword request, Callback<GetChangePasswordResponse> callback);

    @GET(ApiDetails.CHECK_FOR_FORCE_NON_SSL)
    void checkForForceNonSSL(Callback<ForceNonSSLResponse> callback);

    @POST(ApiDetails.GET_CUSTOMER_PROFILE)
    void getCustomerProfile(@Body GetProfileRequest request, Callback<CustomerProfileResponse> callback);

    @POST(ApiDetails.SET_CUSTOMER_PROFILE)
    void setCustomerProfile(@Body ProfileRequest request, Callback<CustomerProfileResponse> callback);

    @POST(ApiDetails.UPDATE_CUSTOMER_PROFILE)
    void updateCustomerProfile(@Body UpdateProfileRequest request, Callback<BaseResponse> callback);

    @GET(ApiDetails.GET_COUNTRY_STATE_LIST)
    void getStateCountryList(Callback<StateCountryListResponse> callback);

    @POST(ApiDetails.GET_ADDRESS_FROM_ZIP)
    void getAddressFromZip(@Body Request request, Callback<ArrayList<PinCodeModel>> callback);

    @POST(ApiDetails.SEND_OTP_BANK_DETAILS)
    void sendOtpBankDetails(@Body BankDetailVerifyRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.VERIFY_BANK_DETAILS)
    void verifyBankDetails(@Body BankDetailVerifyRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.UPDATE_BANK_DETAIL)
    void updateBankDetails(@Body UpdateBankDetailsRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.SET_UPDATE_PRICE)
    void setUpdatePrice(@Body UpdatePriceRequest request, Callback<GetUpdatePriceResponse> callback);

    @POST(ApiDetails.GET_CUSTOMER_PREFERENCES)
    void getCustomerPreferences(@Body PPGETRequest request, Callback<PPResponse> callback);

    @POST(ApiDetails.SET_CUSTOMER_PREFERENCES)
    void setCustomerPreferences(@Body PPSetRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.GET_QUALITY_OPTIONS)
    void getQualityExpOptions(@Body QualityExpRequest request, Callback<GetQualityExpResponse> callback);

    @POST(ApiDetails.SET_QUALITY_EXPECTATION)
    void updateQualityExpectations(@Body QualityExpRequest request, Callback<GetQualityExpResponse> callback);

    @POST(ApiDetails.GET_REFERRAL_DETAILS)
    void getReferralDetails(@Body BaseRequest request, Callback<ReferralDetailResponse> callback);

    @POST(ApiDetails.GET_USER_PROPERTIES)
    void getUserProperties(@Body BaseRequest request, Callback<UserPropertiesResponse> callback);

    @POST(ApiDetails.GET_E_MANDATE_LIST)
    void getEMandateList(@Body EMandateListRequest request, Callback<EMandateListResponse> callback);

    @POST(ApiDetails.INIT_CREDIT_APPLIACTION)
    void initCreditApplication(@Body BaseRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.INIT_CREDIT_APPLIACTION)
    void getCreditApplication(@Body BaseRequest request, Callback<CreditFormInitializeResponse> callback);

    @POST(ApiDetails.REMOVE_CREDIT_FORM_DOCUMENT)
    void removeCreditFormDocument(@Body RemoveDocumentRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.SAVE_CREDIT_FORM_BASIC_INFO)
    void saveCreditFormBasicInfo(@Body SaveBasicInfoRequest request, Callback<SaveBasicInforResponse> callback);

    @POST(ApiDetails.SUBMIT_KYC_CREDIT_FORM_DOCUMENT)
    void submitKycCreditFormDocument(@Body SubmitKYCRequest request, Callback<SubmitKYCResponse> callback);

    /*----------------------------------- catalogue -----------------------------------*/

    @POST(ApiDetails.GET_CATEGORY_PRODUCT)
    void getCategoryProduct(@Body CategoryProductRequest request, Callback<CategoryProductResponse> callback);

    @POST(ApiDetails.GET_CATEGORY_PRODUCT)
    void getCategoryProductNew(@Body CategoryProductRequest request, Callback<CategoryProductResponse> callback);

    @POST(ApiDetails.GET_LATEST_PRODUCT)
    void getLatestProduct(@Body CategoryProductRequest request, Callback<LatestProductResponse> callback);

    @POST(ApiDetails.GET_PRODUCTS_BY_MULTIPLE_IDS)
    void getProductsByMultipleID(@Body CategoryProductRequest request, Callback<MultipleProductResponse> callback);

    @POST(ApiDetails.GET_SIMILAR_PRODUCT)
    void getSimilarProduct(@Body CategoryProductRequest request, Callback<CategoryProductResponse> callback);

    @POST(ApiDetails.GET_SINGLE_PRODUCT)
    void getSingleProduct(@Body CategoryProductRequest request, Callback<SingleProductResponse> callback);

    @GET(ApiDetails.GET_SEARCH_SUGGESTION)
    void getSearchSuggestion(@Query("keyword") String keyword, @Query("category_id") String categoryId,
                             Callback<SearchSuggestionResponse> callback);

    @GET(ApiDetails.GET_TRENDING_SUGGESTION)
    void getTrendingSuggestion(@Query("category_id") String categoryId, Callback<SearchSuggestionResponse> callback);

    @POST(ApiDetails.GET_SORT_OPTIONS)
    void getSortOptions(@Body SortRequest request, Callback<GetSortOptionResponse> callback);

    @POST(ApiDetails.GET_YOU_MAY_LIKE)
    void getLikeProductsData(@Body LikeDisLikeRequest request, Callback<GetLikeDislikeResponse> callback);

    @POST(ApiDetails.GET_WHAT_OTHERS_LIKE)
    void getWhatOthersLikeProductsData(@Body LikeDisLikeRequest request, Callback<GetLikeDislikeResponse> callback);

    @POST(ApiDetails.SET_DISLIKE)
    void setDislikeProducts(@Body LikeDisLikeRequest request, Callback<GetLikeDislikeResponse> callback);

    @POST(ApiDetails.ASK_A_QUESTION)
    void askAQuestion(@Body AskAQuestionRequest request, Callback<DeleteWLContainer> callback);

    @POST(ApiDetails.ADD_COMMENT_ON_PRODUCT)
    void addCommentOnProduct(@Body AddCommentRequest request, Callback<AddCommentResponse> callback);

    @POST(ApiDetails.PARSE_URL_STRING)
    void parseURLString(@Body ParseURLRequest request, Callback<DeepLinkParseResponse> callback);

    /*-------------------------------- cart and wishlist --------------------------------*/

    @POST(ApiDetails.ADD_TO_CART)
    void addToCart(@Body CartRequest request, Callback<GetCartResponse> callback);

    @POST(ApiDetails.UPDATE_CART)
    void updateCart(@Body CartRequest request, Callback<GetUpdateCartResponse> callback);

    @POST(ApiDetails.GET_CARTLIST_DATA)
    void getCartListData(@Body CartRequest request, Callback<Response> callback);

    @POST(ApiDetails.GET_PRODUCT_CART_STATUS)
    void getProductCartStatus(@Body AddCommentRequest request, Callback<ProductCartStatusResponse> callback);

    @POST(ApiDetails.GET_COUPON_LIST)
    void getCouponList(@Body BaseRequest request, Callback<CouponListResponse> callback);

    @POST(ApiDetails.APPLY_COUPON)
    void applyCoupon(@Body ApplyCouponRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.REMOVE_COUPON)
    void removeCoupon(@Body BaseRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.GET_SHORTLIST_DATA)
    void getShortListData(@Body GetShortListDataRequest request, Callback<GetShortListDataResponse> callback);

    @POST(ApiDetails.ADD_TO_SHORTLIST)
    void addToShortList(@Body ShortlistRequest request, Callback<AddShortListResponse> callback);

    @POST(ApiDetails.REMOVE_SHORTLIST_DATA)
    void deleteShortListData(@Body DeleteShortlistDataRequest request, Callback<DeleteShortlistDataResponse> callback);

    /*------------------------------------ checkout ------------------------------------*/

    @POST(ApiDetails.CHECK_OUT)
    void checkOut(@Body CartRequest request, Callback<GetCheckOutResponse> callback);

    @POST(ApiDetails.GET_ALL_ADDRESS)
    void getAllAddress(@Body BaseRequest request, Callback<AllAddressResponse> callback);

    @POST(ApiDetails.ADD_ADDRESS)
    void addAddress(@Body AddEditAddressRequest request, Callback<AddAddressResponse> callback);

    @POST(ApiDetails.EDIT_ADDRESS)
    void editAddress(@Body AddEditAddressRequest request, Callback<AddAddressResponse> callback);

    /**
     * Shipping estimate for a country and zone. The reply is read by hand from the raw body.
     */
    @POST(ApiDetails.GET_SHIPPING_METHOD_NEW)
    void getShippingMethods(@Body Shipping request, Callback<Response> callback);

    @POST(ApiDetails.GET_SHIPPING_METHODS)
    void getShippingMethods(@Body GetCheckoutDetailsRequest request, Callback<ShippingMethodResponse> callback);

    @POST(ApiDetails.SAVE_GST_NUMBER)
    void saveGSTNumber(@Body SaveGstRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.GET_ORDER_OVERVIEW)
    void getOverView(@Body GetCheckoutDetailsRequest request, Callback<GetOverViewDetailsResponse> callback);

    @POST(ApiDetails.PLACE_ORDER)
    void placeOrder(@Body GetCheckoutDetailsRequest request, Callback<PlaceOrderResponse> callback);

    @POST(ApiDetails.CHECK_UPI_TRANSACTION)
    void checkUPITransaction(@Body CheckUpiTransactionStatusRequest request, Callback<CheckUpiTransactionResponse> callback);

    @POST(ApiDetails.GENERATE_PAYMENT_LINK)
    void generatePaymentLink(@Body PaymentLinkRequest request, Callback<PaymentLinkResponse> callback);

    @POST(ApiDetails.GET_ORDER_SHARING_PRODUCT_LIST)
    void getOrderSharingProductList(@Body GetOrderSharingProductListRequest request,
                                    Callback<OrderSharingProductListResponse> callback);

    @POST(ApiDetails.UPDATE_ORDER_SHIPPING_PREFERENCE)
    void updateShippingPreference(@Body UpdateShippingPeferenceRequest request, Callback<BaseResponse> callback);

    /*------------------------------- orders and returns -------------------------------*/

    @POST(ApiDetails.GET_ORDER_LIST)
    void getOrderList(@Body OrderHistoryRequest request, Callback<OrderHistoryResponse> callback);

    @POST(ApiDetails.GET_LAST_ORDER)
    void getLastOrder(@Body GetLastOrderRequest request, Callback<LastOrderResponse> callback);

    @POST(ApiDetails.SET_ORDER_REVIEW)
    void setOrderReview(@Body SetOrderReviewRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.SET_ORDER_PRODUCT_REVIEWS)
    void setOrderProductReview(@Body OrderReviewSetRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.INIT_RETURN_REQUEST)
    void initReturnRequest(@Body ReturnReplacementRequest request, Callback<ReturnProductsReviewResponse> callback);

    @POST(ApiDetails.MY_RETURNS)
    void getMyReturns(@Body BaseRequest request, Callback<MyReturnResponse> callback);

    @POST(ApiDetails.GET_RETURN_PRODUCTS)
    void getReturnProducts(@Body GetReturnProductsRequest request, Callback<GetReturnProductResponse> callback);

    @POST(ApiDetails.CANCEL_RETURN)
    void cancelReturn(@Body CancelReturnRequest request, Callback<CancelReturnResponse> callback);

    @POST(ApiDetails.CREDIT_NOTE)
    void getCreditNote(@Body BaseRequest request, Callback<CreditNoteData> callback);

    @POST(ApiDetails.GET_CUSTOMER_LEVEL_ACCOUNT_SUMMARY)
    void getCustomerLevelAccountSummary(@Body BaseRequest request, Callback<CustomerLevelSummaryResponse> callback);

    @POST(ApiDetails.GET_ORDER_LEVEL_ACCOUNT_SUMMARY)
    void getOrderLevelAccountSummary(@Body OrderLevelSummaryRequest request, Callback<OrderSummaryResponse> callback);

    @POST(ApiDetails.GET_ORDER_LEVEL_BREAKUP)
    void getOrderLevelBreakup(@Body OrderLevelBreakupRequest request, Callback<OrderBreakupResponse> callback);

    /*--------------------------------- share templates ---------------------------------*/

    @POST(ApiDetails.GET_USER_TEMPLATES)
    void getUserTemplates(@Body ShareTemplatesRequest request, Callback<GetShareTemplatesResponse> callback);

    @POST(ApiDetails.SAVE_TEMPLATE)
    void saveTemplate(@Body SaveTemplatesRequest request, Callback<GetSaveTemplateResponse> callback);

    @POST(ApiDetails.DELETE_TEMPLATE)
    void deleteTemplate(@Body SaveTemplatesRequest request, Callback<GetSaveTemplateResponse> callback);

    @POST(ApiDetails.MAKE_DEFALUT_TEMPLATE)
    void makeDefalutTemplate(@Body SaveTemplatesRequest request, Callback<GetSaveTemplateResponse> callback);

    /*------------------------------------ help desk ------------------------------------*/

    @FormUrlEncoded
    @POST(HelpDeskApiDetails.HELP_DESK_CREATE_CUSTOMER)
    void createHelpDeskCustomer(@Field("name") String name,
                                @Field("customer_email") String customerEmail,
                                @Field("user_id") String userId,
                                @Field("customer_access_token") String customerAccessToken,
                                @Field("wsb_id") String wsbId,
                                @Field("source_id") String sourceId,
                                @Field("app_version_code") String appVersionCode,
                                @Field("customer_mobile") String customerMobile,
                                @Field("app_id") String appId,
                                Callback<CreateCustomerResponse> callback);

    @POST(HelpDeskApiDetails.HELP_DESK_GET_ALL_TICKET)
    void getAllTicket(@Body NormalHelpDeskRequest request, @Header("api_key") String apiKey,
                      Callback<GetAllTicketResponse> callback);

    @POST(HelpDeskApiDetails.HELP_DESK_GET_SINGLE_TICKET)
    void getTicket(@Body NormalHelpDeskRequest request, @Header("api_key") String apiKey,
                   Callback<GetTicketResponse> callback);

    @POST(HelpDeskApiDetails.HELP_DESK_UPDATE_TICKET)
    void closeTicket(@Body NormalHelpDeskRequest request, @Header("api_key") String apiKey,
                     Callback<android.wholesalebox.rest.model.helpdesk.BaseResponse> callback);

    /*----------------------------------- own website -----------------------------------*/

    @POST(ApiDetails.CHECK_ELIGIBILITY_FOR_WEBSITE)
    void checkEligibilityForWebsite(@Body BaseRequest request, Callback<EligibilityForWebsiteResponse> callback);

    @POST(ApiDetails.CHECK_SUB_DOMAIN_AVAILABLE)
    void checkAvailabilityForSubDomain(@Body SubDomainAvailableRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.GET_MY_WEBSITE_DATA)
    void getMyWebsiteData(@Body BaseRequest request, Callback<GetMyWebsiteDataResponse> callback);

    @POST(ApiDetails.UPDATE_WEBSITE_USER_SETTING)
    void updateWebsiteUserSetting(@Body UpdateWebsiteUserSettingRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.GET_WEBSITE_PRODUCT)
    void getWebsiteProduct(@Body WebsiteProductRequest request, Callback<WebsiteProductListResponse> callback);

    @POST(ApiDetails.ADD_PRODUCT_TO_WEBSITE)
    void addProductToWebsite(@Body AddUpdateProductWebsiteRequest request, Callback<ProductAddUpdateResponse> callback);

    @POST(ApiDetails.UPDATE_WEBSITE_PRODUCT)
    void updateWebsiteProduct(@Body AddUpdateProductWebsiteRequest request, Callback<ProductAddUpdateResponse> callback);

    @POST(ApiDetails.REMOVE_FASHCART_PRODUCT_IMAGE)
    void removeFashCartProductImage(@Body RemoveFashCartProductImageRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.REMOVE_WEBSITE_STORE_IMAGE)
    void removeStoreImage(@Body RemoveStoreImageRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.GET_ENQUIRY_LIST)
    void getEnquiryList(@Body EnquiryListRequest request, Callback<GetEnquiriesResponse> callback);

    @POST(ApiDetails.GET_CHILD_USER_LIST)
    void getChildUserList(@Body BaseRequest request, Callback<ChildUserListResponse> callback);

    @POST(ApiDetails.INVITE_FASHCART_MANAGER)
    void inviteFashcartManager(@Body InviteUserRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.REVOKE_FASHCART_MANAGER)
    void revokeFashcartManager(@Body InviteUserRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.GET_LIST_TO_SEND_SMS)
    void getSMSListToSend(@Body BaseRequest request, Callback<GetAutoCampaignSMSListResponse> callback);

    @POST(ApiDetails.REPORT_MARKETING_SMS_SENT)
    void reportMarketingSMSSent(@Body ReportMarketingSMSSentRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.SET_AUTO_CAMPAIGN_STATUS)
    void setAutoCampaignStatus(@Body AutoSmsCampaigningStatusRequest request, Callback<BaseResponse> callback);

    /*---------------------------- .biz server (RestClientBiz) ----------------------------*/

    @POST(ApiDetails.GET_STORE_LIST)
    void getStoreList(@Body BaseRequest request, Callback<GetStoreListResponse> callback);

    @POST(ApiDetails.NOTIFY_CUSTOMER_NEAR_STORE)
    void notifyCustomerNearStore(@Body UserNearStoreNotificationRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.REPORT_NOTI_READ_BIZ)
    void reportNotiReadBiz(@Body GcmConfirmationRequest request, Callback<BaseResponse> callback);

    @FormUrlEncoded
    @POST(ApiDetails.REQUEST_CALL_BACK)
    void requestCallBack(@Field("mobile") String mobile, @Field("store_type") String storeType,
                         Callback<BaseResponse> callback);

    /*-------------------------------- reports and events --------------------------------*/

    @POST(ApiDetails.REPORT_AN_ERROR)
    void reportAnError(@Body ReportAnErrorRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.REPORT_APP_VERSION)
    void reportNewAppVersion(@Body BaseRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.TRACK_APP_EVENT)
    void trackEvent(@Body TrackEventRequest request, Callback<BaseResponse> callback);

    @POST(ApiDetails.SEND_CUSTOMER_FEEDBACK)
    void sendCustomerFeedBack(@Body CustomerFeedbackRequest request, Callback<BaseResponse> callback);
}
