/*
 * Handles a tap that asks for shipping options for the cart held by ProductCartAdapter. It first
 * requires a country and a state to be chosen, then posts the stored customer and location data to
 * getShippingMethods behind a progress dialog. The reply's data object is walked method by method,
 * appending into the adapter's titleList, optionList, codeList and optionCountList. Those lists
 * are then handed to DialogMoreShippingOptionsFragment. The lists and index live on the adapter,
 * and clearShippingOptions runs before each request, ahead of any append in the callback.
 */
package android.wholesalebox.ui.adapter

import android.view.View
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.RestClient
import android.wholesalebox.rest.model.cart.Shipping
import android.wholesalebox.ui.fragment.DialogMoreShippingOptionsFragment
import android.wholesalebox.util.Utils
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import org.json.JSONException
import org.json.JSONObject
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class ShippingOptionsClickListener(private val adapter: ProductCartAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        when {
            // A value of "-1" marks no selection. The country is checked before the state, so at
            // most one toast shows per tap and no request is sent.
            adapter.country_id == "-1" -> {
                Toast.makeText(adapter.mContext, R.string.choose_a_country, Toast.LENGTH_SHORT).show()
            }
            adapter.zone_id == "-1" -> {
                Toast.makeText(adapter.mContext, R.string.choose_a_state, Toast.LENGTH_SHORT).show()
            }
            else -> {
                adapter.clearShippingOptions()
                // The dialog is dismissed at the start of both success and failure, before any
                // parsing.
                Utils.showProDialog(adapter.mContext, adapter.mContext!!.resources.getString(R.string.processing))
                val locationInfo = Shipping(adapter.mContext)
                // Credentials and the country code come from shared preferences under the keys
                // customerID, token and country_code; the zone and country IDs come from the
                // adapter's current selection.
                locationInfo.setUser_id(Utils.getSharedPreferenceStringData(adapter.mContext, "customerID"))
                locationInfo.setAccess_token(Utils.getSharedPreferenceStringData(adapter.mContext, "token"))
                locationInfo.setVersion("2")
                locationInfo.setCountry_code(Utils.getSharedPreferenceStringData(adapter.mContext, "country_code"))
                locationInfo.setZoneID(adapter.zone_id)
                locationInfo.setCountryID(adapter.country_id)
                val restClient: RestClient = App.getRestClient(adapter.mContext)
                restClient.getApis().getShippingMethods(locationInfo, object : Callback<Response?> {
                    override fun success(result: Response?, response: Response?) {
                        // The body stream is read line by line into one string, and readLine drops
                        // line breaks, which JSON parsing does not need. A read error is printed,
                        // and whatever was read so far is still parsed.
                        val responseBuilder = StringBuilder()
                        Utils.dismissProDialog()
                        try {
                            val bufferedReader = BufferedReader(InputStreamReader(result!!.getBody().`in`()))
                            try {
                                var readLine = bufferedReader.readLine()
                                while (readLine != null) {
                                    responseBuilder.append(readLine)
                                    readLine = bufferedReader.readLine()
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        val body: String = responseBuilder.toString()
                        try {
                            // Each shipping method adds its title; every quote entry adds its code and an option label
                            val data = JSONObject(body).getJSONObject("data")
                            val dataKeys: Iterator<String> = data.keys()
                            while (dataKeys.hasNext()) {
                                val methodKey = dataKeys.next()
                                val method = data.getJSONObject(methodKey)
                                val methodKeys: Iterator<String> = data.getJSONObject(methodKey).keys()
                                while (methodKeys.hasNext()) {
                                    // Keys other than title and quote have no effect, including
                                    // error and sort_order.
                                    when (methodKeys.next()) {
                                        "title" -> adapter.titleList.add(method.getString("title"))
                                        "quote" -> {
                                            val quote = method.getJSONObject("quote")
                                            val quoteKeys: Iterator<String> = method.getJSONObject("quote").keys()
                                            // index is reset for each quote object and incremented
                                            // once per quote entry, so it ends as that method's
                                            // entry count; a quote with entries flat and express
                                            // leaves index at 2.
                                            adapter.index = 0
                                            while (quoteKeys.hasNext()) {
                                                val quoteKey = quoteKeys.next()
                                                val optionKeys: Iterator<String> = quote.getJSONObject(quoteKey).keys()
                                                ++adapter.index
                                                while (optionKeys.hasNext()) {
                                                    val optionKey = optionKeys.next()
                                                    if ("code" == optionKey) {
                                                        adapter.codeList.add(quote.getJSONObject(quoteKey).getString(optionKey))
                                                        continue
                                                    }
                                                    if ("title" == optionKey) {
                                                        var optionText = quote.getJSONObject(quoteKey).getString(optionKey)
                                                        try {
                                                            // If the entry has no text key, getString throws and
                                                            // the title is kept alone; title Flat Rate with text
                                                            // 5.00 becomes "Flat Rate 5.00".
                                                            optionText = optionText + " " + quote.getJSONObject(quoteKey).getString("text")
                                                        } catch (e: Exception) {
                                                            e.printStackTrace()
                                                        }
                                                        adapter.optionList.add(optionText)
                                                    }
                                                }
                                            }
                                        }
                                        "error" -> continue
                                        "sort_order" -> continue
                                    }
                                }
                                // One count is appended per method, in the order the methods are
                                // iterated, giving a per-method count beside the flat option and
                                // code lists.
                                adapter.optionCountList.add(adapter.index)
                            }
                            val dialogFragment: DialogFragment = DialogMoreShippingOptionsFragment.newInstance(adapter.titleList, adapter.optionList, adapter.codeList, adapter.optionCountList, adapter.mContext)
                            // mContext is used as an activity with a supportFragmentManager, and
                            // the return skips the error toast.
                            dialogFragment.show(adapter.mContext!!.supportFragmentManager, "fragment")
                            return
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            Toast.makeText(adapter.mContext, adapter.mContext!!.resources.getString(R.string.no_shipping_option_available), Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun failure(error: RetrofitError?) {
                        // On a failure, only the trace is printed and the dialog closed, so the
                        // user sees no message.
                        error!!.printStackTrace()
                        Utils.dismissProDialog()
                    }
                })
            }
        }
    }
}
