/*
 * A payment method's name and code, built by OrderSummaryResponse from its map.
 */
package android.wholesalebox.rest.model.accountStatement

class PaymentMethod(var name: String, var code: String)
