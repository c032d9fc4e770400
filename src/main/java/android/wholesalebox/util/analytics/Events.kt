/*
 * Declares the event-name strings used for analytics tracking. Calling code refers to the constant
 * names, while the string values are what the tracking backend actually receives.
 */
package android.wholesalebox.util.analytics

// Events
const val APP_OPENED = "App opened"
const val INTERACTION_WITH_APP = "Interaction With App"
const val CATEGORY_VIEWED = "Category Viewed"
const val SUB_CATEGORY_VIEWED = "Sub-Category Viewed"
const val CHECKOUT_COMPLETED = "Checkout Completed"
const val SCREEN_VIEWED = "Screen Viewed"
const val ADDED_TO_CART = "Added To Cart"
const val PRODUCT_SEARCHED = "Product Searched"
const val VERIFY_WITH_TRUE_CALLER_TRY = "Verify With Truecaller Try"
const val CUSTOM_LOGIN = "Custom Login"
const val APPLY_COUPON_TRY = "Apply Coupon Try"
const val REMOVED_FROM_CART = "Removed from Cart"
const val PRODUCT_VIEWED = "Product Viewed"
const val ADDED_TO_WISHLIST = "Added To Wishlist"
const val REMOVED_FROM_WISHLIST = "Removed from Wishlist"
const val REGISTRATION_DONE = "Registration Done"
const val CHECKOUT_STARTED = "Checkout Started"
const val CHECKOUT_PAYMENT_STARTED = "Checkout Payment Started"
/**
 * The constant names speak of a selection, but all four strings sent here begin with "Checkout
 * Completed", so the backend records them under that wording.
 */
const val CHECKOUT_PAYMENT_METHOD_SELECTED = "Checkout Completed Payment Method"
const val CHECKOUT_SHIPPING_METHOD_SELECTED = "Checkout Completed Shipping Method"
const val CHECKOUT_BILLING_ADDRESS_SELECTED = "Checkout Completed Billing Address"
const val CHECKOUT_DELIVERY_ADDRESS_SELECTED = "Checkout Completed Delivery Address"
/**
 * The string sent is the shorter "Changes from overview", not a phrase matching the constant name.
 */
const val CHANGES_FROM_CHECKOUT_OVERVIEW_SCREEN = "Changes from overview"
const val AB_EVENT = "AB Event"
const val INTERACTED_WITH_PROMOTION = "Interected with Promotion"
const val ANALYTICS_EVENT = "Analytics Event"
/**
 * Pairs with OTHER_APP_INSTALLED below, and the two values differ only in their first word.
 */
const val CUSTOM_APP_INSTALLED =  "Custom App Installed"
const val OTHER_APP_INSTALLED = "Other App Installed"
const val UPI_PAYMENT_FAILED = "Upi Payment Failed"
const val PAYU_TRANSACTION_STARTED = "Payu Transaction Started"
const val PAYU_TRANSACTION_STATUS = "Payu Transaction Status"
