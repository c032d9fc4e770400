package android.wholesalebox.rest.model.cart;

import java.io.Serializable;

/**
 * The cart's default payment method. Only carried from the update-cart reply to the cart adapter.
 */
public class PaymentMethodData implements Serializable {
}
