/*
 * Defines string constants that name analytics events; callers log the string value, not the
 * constant name. The values are readable phrases with spaces and capitals. ORDER_PRODUCT_SHARED is
 * worded differently from its name: the value also names the channel the product was shared on.
 */
package android.wholesalebox.util.analytics;

public class AnalyticsEvents {
    public static final String CUSTOMER_ALSO_BUY_BACK = "Customer Also Buy Back";
    public static final String OPEN_WEB_VIEW = "Open Webview";
    public static final String UPDATE_SHIPPING_PREFERENCE = "Update Shipping Preference";
    public static final String UPDATE_INVOICE_PREFERENCE = "Update Invoice Preference";
    public static final String PRODUCT_SEARCHED_FROM_SUGGESTION = "Product Search From Suggestion";
    public static final String BUY_MEMBERSHIP_PLAN = "Buy Membership Plan";
    public static final String PRODUCT_SUGGESTION_PASTE = "Product Suggestion Paste";
    public static final String PAYU_VALIDATION_ERROR = "Payu Validation Error";
    public static final String ORDER_REVIEW = "Order Review";
    public static final String ORDER_PRODUCT_RATING = "Order Product Rating";
    public static final String GENERATE_PAYMENT_LINK = "Generate Payment Link";
    public static final String ORDER_PRODUCT_SHARED = "Order Product Shared On Whatsapp";
}
