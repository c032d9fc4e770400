/*
 * Lets the user add a new checkout address or edit an existing one, then sends it to the server
 * and hands the saved address back to the hosting CheckoutActivity. When the view is created, the
 * fragment reads an optional Address from its arguments and pre-fills fields from preferences and
 * from that address. It loads country and state lists from shared preferences, and downloads and
 * caches them when no states are cached. The chosen country and zone are kept in
 * previouslySavedCountryID and previouslySavedZoneID. The pin-code lookup, the country and state
 * dialogs and the save request all work from these two values. Saving validates every field, posts
 * to the add or edit API depending on whether the address has an ID, and on success stores the
 * result as the delivery or billing address.
 */
package android.wholesalebox.ui.checkout.fragments

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.checkout.AddAddressResponse
import android.wholesalebox.rest.model.checkout.AddEditAddressRequest
import android.wholesalebox.rest.model.pinCodeModel.PinCodeModel
import android.wholesalebox.rest.model.pinCodeModel.Request
import android.wholesalebox.rest.model.shipping.Country
import android.wholesalebox.rest.model.shipping.State
import android.wholesalebox.rest.model.shipping.StateCountryListResponse
import android.wholesalebox.ui.checkout.CheckoutActivity
import android.wholesalebox.ui.checkout.adapter.CountryAdapter
import android.wholesalebox.ui.checkout.adapter.StateAdapter
import android.wholesalebox.ui.checkout.model.Address
import android.wholesalebox.ui.interfaces.CustomRetrofitCallBack
import android.wholesalebox.util.Utils
import android.wholesalebox.util.analytics.EventTracker
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.gson.Gson

import kotlinx.android.synthetic.main.add_new_address_fragment.*

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Takes the layout resource ID so Fragment inflates the view itself; the no-argument constructor
 * below supplies the address layout, which the framework needs when it recreates the fragment.
 */
class AddEditAddressFragment(layoutID: Int) : Fragment(layoutID) {
    /**
     * Host activity, set in onAttach only when it is a CheckoutActivity and cleared in onDetach;
     * every network callback returns early while it is null, so a reply arriving after detach does
     * not touch views or the activity.
     */
    var mContext: CheckoutActivity? = null

    /**
     * Parallel to zoneIDArrayList: the same index gives one state's name and ID for the current
     * country; both are rebuilt together by initializeStateCountryList, and setZoneName and
     * showZoneSelectorPopup map between them by index.
     */
    private var zoneNameArrayList = ArrayList<String>()
    var zoneIDArrayList = ArrayList<String>()
    /**
     * Empty means no state has been chosen; validation then fails, and the stateET watcher clears
     * any text that appears while it stays empty.
     */
    var previouslySavedZoneID = ""
    /**
     * Used until initLayout replaces it from the address or COUNTRY_ID_PREF; while it is "99" the
     * pin code is numeric and must have exactly 6 characters.
     */
    var previouslySavedCountryID = "99"

    /**
     * Address being edited, or null when adding; read from the arguments in onViewCreated.
     */
    var address: Address? = null
    /**
     * Decides whether a saved address becomes the activity's selectedDeliveryAddress or
     * selectedBillingAddress; true unless a caller sets it.
     */
    var isShippingAddress = true

    /**
     * Countries keyed by countryID in insertion order, so the country dialog lists them in the
     * order the server or cache gave them.
     */
    var countryLHM = LinkedHashMap<String, Country>()
    var countryStateListLHM = LinkedHashMap<String, ArrayList<State>>()

    /**
     * Public no-argument constructor required for the framework to recreate the fragment.
     */
    constructor() : this(R.layout.add_new_address_fragment)

    companion object {
        const val ADDRESS_ARG = "ADDRESS_ARG"

        // Stores the address, which may be null, under ADDRESS_ARG; onViewCreated reads it back,
        // and a null address or one without an ID puts the screen in add mode.
        fun getNewInstance(address: Address?): AddEditAddressFragment {
            val addNewAddressFragment = AddEditAddressFragment(R.layout.add_new_address_fragment)
            val bundle = Bundle()
            bundle.putSerializable(ADDRESS_ARG, address)
            addNewAddressFragment.arguments = bundle
            return addNewAddressFragment
        }
    }

    /**
     * Copies the stored address into the views. The zone ID is set before setZoneName so the name
     * can be found in the current zone lists, and stateET is then overwritten with the address's
     * own zoneName. The contact number replaces the preference-filled value only when it is
     * non-empty. Also runs again after the country list downloads.
     */
    private fun checkAndFillAnyAddressInformation() {
        address?.let {
            previouslySavedZoneID = it.zoneID!!
            setZoneName()
            pinCodeET.setText(it.postCode!!)
            shopNameET.setText(it.company!!)
            address1ET.setText(it.addressFirstLine!!)
            address2ET.setText(it.addressSecondLine!!)
            cityET.setText(it.city!!)
            stateET.setText(it.zoneName!!)
            if (it.contactNumber.isNotEmpty()) {
                contactNumberET.setText(it.contactNumber)
            }
        }
    }

    // Groups the states by their country ID
    private fun createLHM(stateCountryList: ArrayList<State>) {
        // Clearing first keeps repeated calls from appending duplicate states.
        countryStateListLHM.clear()
        // For states A, B and C with country IDs c1, c2 and c1, the result is c1 mapped to [A, C]
        // and c2 mapped to [B], with keys in the order each country first appears.
        for (state in stateCountryList) {
            if (countryStateListLHM[state.countryID] == null) {
                countryStateListLHM[state.countryID] = arrayListOf(state)
            } else {
                val list = countryStateListLHM[state.countryID]
                list!!.add(state)
                countryStateListLHM[state.countryID] = list
            }
        }
    }

    /**
     * Queries the server only when the trimmed pin code has exactly 6 characters; otherwise it
     * does nothing. From a non-empty result it uses only the first entry, taking its city, zone ID
     * and country ID. Failures are ignored, and the fields keep what the user typed.
     */
    private fun getCityStateDataFromPinCode() {
        if (pinCodeET.text.toString().trim().length == 6) {
            val restClient = App.getRestClient(mContext)
            restClient.apis.getAddressFromZip(
                Request().setPinCode(this.pinCodeET.text.toString().trim()),
                object : Callback<ArrayList<PinCodeModel>> {
                    override fun success(
                        pinCodeModels: ArrayList<PinCodeModel>,
                        response: Response
                    ) {

                        if (mContext == null) return
                        if (pinCodeModels.size > 0) {
                            cityET.setText(pinCodeModels[0].city)
                            previouslySavedZoneID = pinCodeModels[0].zoneID
                            previouslySavedCountryID = pinCodeModels[0].countryID
                            // setCountry must run before setZoneName: its resetZone rebuilds the
                            // zone lists for the new country and clears stateET, so the reverse
                            // order would wipe the state name just set.
                            setCountry()
                            setZoneName()

                        }
                    }

                    override fun failure(error: RetrofitError) {}
                })
        }
    }


    /**
     * Builds the Address kept by the activity from the current field text and selected IDs, using
     * the ID returned by the server; state and country names come from the visible text fields.
     */
    private fun getEnteredAddress(addressID: String): Address {
        val address = Address()
        address.addressID = addressID
        address.addressFirstLine = address1ET.text.toString()
        address.addressSecondLine = address2ET.text.toString()
        address.contactNumber = contactNumberET.text.toString()
        address.city = cityET.text.toString()
        address.postCode = pinCodeET.text.toString()
        address.zoneID = previouslySavedZoneID
        address.countryID = previouslySavedCountryID
        address.zoneName = stateET.text.toString()
        address.countryName = countryET.text.toString()
        return address
    }

    /**
     * Downloads both lists behind a progress dialog. A network failure, or a reply in which both
     * lists are null or empty, shows the default error and leaves the screen through
     * onBackPressed. A non-empty country list replaces countryLHM and is cached. A non-empty state
     * list is cached and then parsed back from preferences.
     */
    private fun getSaveCountryStateListJSON() {
        if (!Utils.isNetworkAvailable(mContext)) {
            Utils.showNetworkAlert(mContext)
        }
        Utils.showProDialog(mContext, getString(R.string.processing))
        val restClient = App.getRestClient(mContext)
        restClient.apis.getStateCountryList(object : Callback<StateCountryListResponse> {
            override fun failure(error: RetrofitError?) {
                if (mContext == null) return
                error?.printStackTrace()
                Utils.dismissProDialog()
                mContext?.showToast(getString(R.string.default_error))
                mContext?.onBackPressed()
            }

            override fun success(
                stateCountryListResponse: StateCountryListResponse?,
                response: Response
            ) {
                if (mContext == null) return
                val countryList = stateCountryListResponse?.countryList
                val stateCountryList = stateCountryListResponse?.stateCountryList
                // Leaves only when both lists are empty; if either one has entries, processing
                // continues with whatever arrived.
                if (countryList == null || countryList.isEmpty()) {
                    if (stateCountryList == null || stateCountryList.isEmpty()) {
                        Utils.dismissProDialog()
                        mContext?.showToast(getString(R.string.default_error))
                        mContext?.onBackPressed()
                        return
                    }
                }

                stateCountryListResponse?.countryList?.let {
                    if (it.isNotEmpty()) {
                        countryLHM.clear()
                        for (country in it) {
                            countryLHM[country.countryID] = country
                        }
                        // Cached under COUNTRY_LIST_JSON_PREF so initializeStateCountryList can
                        // rebuild countryLHM on later visits without a request.
                        Utils.setSharedPreferenceStringDataImmediate(
                            mContext,
                            "COUNTRY_LIST_JSON_PREF",
                            Gson().toJson(stateCountryListResponse.countryList)
                        )
                        // Re-applies the edited address now that country data exists.
                        checkAndFillAnyAddressInformation()
                    }
                }
                stateCountryListResponse?.stateCountryList?.let {
                    if (it.isNotEmpty()) {
                        Utils.setSharedPreferenceStringDataImmediate(
                            mContext,
                            "STATE_LIST_JSON_PREF",
                            Gson().toJson(stateCountryListResponse.stateCountryList)
                        )
                        // countryStateListLHM is still empty at this point, so this call reads the
                        // JSON stored just above, groups the states and fills the zone lists for
                        // the current country.
                        initializeStateCountryList()
                    }
                }
                Utils.dismissProDialog()
            }
        })
    }

    /**
     * Country ID precedence: the address's non-empty countryID, then a non-empty COUNTRY_ID_PREF,
     * then the default "99". Shop name and phone come from preferences, and an edited address
     * overwrites them later in this method.
     */
    private fun initLayout() {
        if (address?.countryID?.isNotEmpty() == true) {
            previouslySavedCountryID = address?.countryID!!
        } else {
            val preferenceValue = Utils.getSharedPreferenceStringData(mContext, "COUNTRY_ID_PREF")
            if (preferenceValue.isNotEmpty()) {
                previouslySavedCountryID = preferenceValue
            }
        }
        shopNameET.setText(Utils.getSharedPreferenceStringData(mContext, "businessName"))
        contactNumberET.setText(Utils.getSharedPreferenceStringData(mContext, "phone"))

        saveButton.setOnClickListener { saveAddress() }
        // Loads countries and states before setCountry, so countryLHM is populated when the
        // country name is looked up.
        initializeStateCountryList()
        setCountry()

        // Leaving the pin field starts the pin-code lookup, and any focus change clears its error;
        // the other fields below clear their error only when they lose focus.
        pinCodeET.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                getCityStateDataFromPinCode()
            }
            pinCodeETIL.error = null
        }
        shopNameET.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                shopNameETIL.error = null
            }
        }
        address1ET.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                address1ETIL.error = null
            }
        }
        cityET.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                cityETIL.error = null
            }
        }
        contactNumberET.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                contactNumberETIL.error = null
            }
        }
        // Tapping the state or country field opens a list dialog.
        stateET.setOnClickListener {
            showZoneSelectorPopup()
        }
        countryET.setOnClickListener {
            showCountrySelectorPopup()
        }

        // Runs after setCountry so the address's values win over the defaults. The text watchers
        // are added only afterwards, so this fill is not cleared by them.
        checkAndFillAnyAddressInformation()

        // Keeps stateET empty while no zone ID is selected, so text without a matching ID is
        // discarded. The setText("") call fires this watcher again, but the text is then empty, so
        // it stops.
        stateET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (previouslySavedZoneID == "") {
                    if (stateET.text.toString().isNotEmpty()) {
                        stateET.setText("")
                    }
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }
        })

        // Same rule for the country field: its text is discarded while previouslySavedCountryID is
        // empty.
        countryET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (previouslySavedCountryID == "") {
                    if (countryET.text.toString().isNotEmpty()) {
                        countryET.setText("")
                    }
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }
        })
    }

    /**
     * Rebuilds the zone lists for the current country and clears the state text and error;
     * previouslySavedZoneID itself is left unchanged here.
     */
    private fun resetZone() {
        initializeStateCountryList()
        stateET.setText(null)
        stateETIL.error = null
    }

    /**
     * Does nothing if the host is gone or validation fails. The contact number is sent as a
     * one-element list, and addressID is null when adding. On success the callback sets
     * CheckoutActivity.ADDED_ADDRESS and stores the entered address, with the server's ID, on the
     * activity. It then shows the server message or a default text and switches to the address
     * chooser. Otherwise it shows the text from Utils.getRetrofitMessage.
     */
    private fun saveAddress() {
        if (mContext == null) return
        if (!validateAddress()) return
        Utils.showProDialog(mContext, getString(R.string.adding_new_address))
        // Uses the same test as the call below, so the edit path is sent only when the address has
        // a non-empty ID, and the add path otherwise.
        val addAddressRequest =
            if (address != null && (address?.addressID?.isNotEmpty() == true)) {
                AddEditAddressRequest(mContext!!, "/api/app_checkout/editAddress")
            } else {
                AddEditAddressRequest(mContext!!, "/api/app_checkout/addAddress")
            }
        addAddressRequest.company = shopNameET.text.toString()
        addAddressRequest.addressLine1 = address1ET.text.toString()
        addAddressRequest.addressLine2 = address2ET.text.toString()
        addAddressRequest.addressTelephone = ArrayList(listOf(contactNumberET.text.toString()))

        addAddressRequest.city = cityET.text.toString()
        addAddressRequest.postcode = pinCodeET.text.toString()
        addAddressRequest.zoneID = previouslySavedZoneID
        addAddressRequest.countryID = previouslySavedCountryID
        addAddressRequest.addressID =
            if (address == null || (address?.addressID?.isEmpty() == true)) {
                null
            } else {
                address?.addressID
            }
        val responseCallback: CustomRetrofitCallBack<AddAddressResponse?> =
            object : CustomRetrofitCallBack<AddAddressResponse?>() {
                override fun response(
                    addAddressResponse: AddAddressResponse?,
                    error: RetrofitError?
                ) {
                    if (mContext == null) return
                    Utils.dismissProDialog()
                    if (addAddressResponse?.isSuccess == true) {
                        CheckoutActivity.ADDED_ADDRESS = true
                        if (isShippingAddress) {
                            mContext?.selectedDeliveryAddress = (
                                getEnteredAddress(addAddressResponse.addressID!!)
                            )
                        } else {
                            mContext?.selectedBillingAddress = (
                                getEnteredAddress(addAddressResponse.addressID!!)
                            )
                        }
                        if (addAddressResponse.message.isEmpty()) {
                            mContext?.showToast(R.string.default_success)
                        } else {
                            mContext?.showToast(addAddressResponse.message)
                        }
                        mContext?.apply {
                            showChooseDeliveryAddressFragment()
                        }
                    } else {
                        mContext?.showToast(
                            Utils.getRetrofitMessage(
                                mContext, addAddressResponse,
                                error
                            )
                        )
                    }
                }
            }
        // Chooses addAddress or editAddress with the same condition as the request path, so the
        // endpoint and the API call always match.
        if (address == null || address?.addressID.isNullOrEmpty()) {
            val restClient = App.getRestClient(mContext)
            restClient.apis.addAddress(addAddressRequest, responseCallback)
        } else {
            val restClient = App.getRestClient(mContext)
            restClient.apis.editAddress(
                addAddressRequest,
                responseCallback
            )
        }
    }

    /**
     * Lists country names in countryLHM order and passes the adapter the countries, the current
     * country ID and the names; the adapter gets the dialog only after it is shown. On API 21 and
     * above the AlertDialog style is applied.
     */
    private fun showCountrySelectorPopup() {
        val mDialog: AlertDialog?
        val alertDialogBuilder: AlertDialog.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(
                mContext,
                R.style.AlertDialog
            )
        } else {
            AlertDialog.Builder(mContext)
        }
        val countryNameList = ArrayList<String>()
        for (country in countryLHM.values) {
            countryNameList.add(country.countryName)
        }
        alertDialogBuilder.apply {
            val mInflater = mContext?.layoutInflater
            val convertView: View? = mInflater?.inflate(
                R.layout.state_country_list, null, false
            )
            val listViewST = convertView?.findViewById<ListView>(R.id.listView)
            val tvTitle = convertView?.findViewById<TextView>(R.id.titleTV)
            val countryAdapter = CountryAdapter(
                this@AddEditAddressFragment, R.layout.state_country_item,
                ArrayList(countryLHM.values), previouslySavedCountryID,
                countryNameList
            )
            listViewST?.adapter = countryAdapter
            tvTitle?.text = getString(R.string.select_country)
            setView(convertView)
            mDialog = create()
            mDialog.show()
            countryAdapter.alertDialog = mDialog
        }
        mContext?.let {
            val wm = it.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val window: Window? = mDialog?.window
            // A width of -1 fills the screen width, and the height is 80% of the display; a
            // 2000-pixel-tall display gives a 1600-pixel dialog.
            window?.setLayout(-1, (wm.defaultDisplay.height * 0.80).toInt())
        }
    }

    /**
     * Marks the current zone by its position in zoneIDArrayList. The index is -1 when no zone is
     * chosen or the ID is not in the current country's list. The adapter receives
     * zoneNameArrayList itself, not a copy.
     */
    private fun showZoneSelectorPopup() {
        var selectedIndex = -1
        if (previouslySavedZoneID != "") {
            selectedIndex = zoneIDArrayList.indexOf(previouslySavedZoneID)
        }
        val mDialog: AlertDialog?
        val alertDialogBuilder: AlertDialog.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(
                mContext,
                R.style.AlertDialog
            )
        } else {
            AlertDialog.Builder(mContext)
        }
        alertDialogBuilder.apply {
            val mInflater = mContext?.layoutInflater

            val convertView: View? = mInflater?.inflate(
                R.layout.state_country_list, null, false
            )
            val listViewST = convertView?.findViewById<ListView>(R.id.listView)
            val tvTitle = convertView?.findViewById<TextView>(R.id.titleTV)
            val stateAdapter = StateAdapter(
                this@AddEditAddressFragment,
                R.layout.state_country_item, zoneNameArrayList, selectedIndex
            )
            listViewST?.adapter = stateAdapter
            tvTitle?.text = getString(R.string.select_state)
            setView(convertView)
            mDialog = create()
            mDialog.show()
            stateAdapter.alertDialog = mDialog
        }
        mContext?.let {
            val wm = it.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val window: Window? = mDialog?.window
            window?.setLayout(-1, (wm.defaultDisplay.height * 0.80).toInt())
        }
    }

    /**
     * Checks every field, then sets or clears each field's error so all problems show at once.
     * Returns true only when none were found. When Utils.isCountryINDIA holds, the contact number
     * is first rewritten by Utils.convertNumberToIndianTeleFormattedNumber, and the length check
     * below then runs on the rewritten value.
     */
    private fun validateAddress(): Boolean {
        if (mContext == null) return false
        var isError = false
        mContext?.let {
            if (Utils.isCountryINDIA(it)) {
                val formattedNumber = Utils.convertNumberToIndianTeleFormattedNumber(
                    contactNumberET.text.toString()
                )
                contactNumberET.setText(formattedNumber)
            }
            // A blank pin code is compulsory everywhere; under country "99" a non-blank one must
            // also be 6 characters, so "56001" is marked invalid, while "AB1 2CD" passes under any
            // other country.
            if (pinCodeET.text.toString().trim().isBlank()) {
                val pinString = String.format(
                    it.getString(R.string.placeholder_is_compulsory),
                    this@AddEditAddressFragment.getString(R.string.pin_code)
                )
                pinCodeETIL.error = pinString
                isError = true
            } else if (previouslySavedCountryID == "99" &&
                pinCodeET.text.toString().trim().length != 6
            ) {
                val pinString = String.format(
                    it.getString(R.string.placeholder_is_invalid),
                    this@AddEditAddressFragment.getString(R.string.pin_code)
                )
                pinCodeETIL.error = pinString
                isError = true
            } else {
                pinCodeETIL.error = null
            }

            if (contactNumberET.text.toString().trim().isBlank()) {
                val contactString = String.format(
                    it.getString(R.string.placeholder_is_compulsory),
                    this@AddEditAddressFragment.getString(R.string.contact_number)
                )
                contactNumberETIL.error = contactString
                isError = true
            } else {
                // A non-blank contact number must have exactly 10 trimmed characters only when
                // Utils.isCountryINDIA holds; otherwise any non-blank number passes.
                if (Utils.isCountryINDIA(it)) {
                    if (contactNumberET.text.toString().trim().length != 10) {
                        val contactString = String.format(
                            it.getString(R.string.placeholder_is_invalid),
                            this@AddEditAddressFragment.getString(R.string.contact_number)
                        )
                        contactNumberETIL.error = contactString
                        isError = true
                    } else {
                        contactNumberETIL.error = null
                    }
                } else {
                    contactNumberETIL.error = null
                }
            }
            val address1String =
                if (address1ET.text.toString().trim().isBlank()) {
                    val address1String = String.format(
                        it.getString(R.string.placeholder_is_compulsory),
                        this@AddEditAddressFragment.getString(
                            R.string.address_first_string
                        )
                    )
                    isError = true
                    address1String
                } else {
                    null
                }
            address1ETIL.error = address1String
            val city = if (cityET.text.toString().trim().isBlank()) {
                val cityString = String.format(
                    it.getString(R.string.placeholder_is_compulsory),
                    this@AddEditAddressFragment.getString(R.string.city)
                )
                isError = true
                cityString
            } else {
                null
            }
            cityETIL.error = city
            // This branch only sets the error text; the missing zone counts as a failure through
            // the final OR below.
            val stateString = if (previouslySavedZoneID.isBlank()) {
                String.format(
                    it.getString(R.string.placeholder_is_compulsory),
                    this@AddEditAddressFragment.getString(R.string.state)
                )
            } else {
                null
            }
            stateETIL.error = stateString
            isError = isError ||
                    address1ET.text.toString().trim().isBlank() ||
                    cityET.text.toString().trim().isBlank() ||
                    previouslySavedZoneID.isBlank()
        }
        return !isError
    }

    /**
     * Parses countries from COUNTRY_LIST_JSON_PREF only when countryLHM is empty. It groups states
     * from STATE_LIST_JSON_PREF only when no groups exist. Parse exceptions are printed, and the
     * maps are left as they were. If no state groups exist after that, the lists are downloaded.
     * Otherwise the zone lists are rebuilt for previouslySavedCountryID and stay empty when that
     * country has no states.
     */
    fun initializeStateCountryList() {
        if (this.countryLHM.size == 0) {
            try {
                val countryJSONString =
                    Utils.getSharedPreferenceStringData(mContext, "COUNTRY_LIST_JSON_PREF")
                countryLHM.clear()
                Utils.stringToArray(countryJSONString, Array<Country>::class.java).forEach {
                    this.countryLHM[it.countryID] = it
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (countryStateListLHM.size == 0) {
            try {
                val stateCountryListJSONString =
                    Utils.getSharedPreferenceStringData(mContext, "STATE_LIST_JSON_PREF")
                val stateCountryList: ArrayList<State> =
                    ArrayList(
                        Utils.stringToArray(
                            stateCountryListJSONString,
                            Array<State>::class.java
                        )
                    )
                createLHM(stateCountryList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (countryStateListLHM.size == 0) {
            getSaveCountryStateListJSON()
        } else {
            zoneNameArrayList.clear()
            zoneIDArrayList.clear()
            if (countryStateListLHM[previouslySavedCountryID] == null)
                return
            for (stateData in countryStateListLHM[previouslySavedCountryID]!!) {
                if (stateData.countryID == previouslySavedCountryID) {
                    zoneNameArrayList.add(stateData.stateName)
                    zoneIDArrayList.add(stateData.zoneID)
                }
            }
        }
    }

    /**
     * A host that is not a CheckoutActivity leaves mContext null, so saving and all callbacks
     * return early.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CheckoutActivity) mContext = context
    }

    override fun onDetach() {
        super.onDetach()
        mContext = null
    }

    /**
     * The title is the add text when the address or its ID is missing or empty, and the edit text
     * otherwise. initLayout runs last because it reads the address restored here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments?.containsKey(ADDRESS_ARG) == true)
            address = arguments?.getSerializable(ADDRESS_ARG) as Address?
        EventTracker.trackScreenNavigated((if (address != null) "edit address screen" else "add address screen"))
        mContext?.setActionBarName(
            getString(
                if (address?.addressID == null || (address?.addressID?.length!! <= 0)) {
                    R.string.add_address
                } else R.string.edit_address
            )
        )
        initLayout()
    }

    /**
     * Shows the name of the current country, or empty text if the ID is not in countryLHM, and
     * reloads the zones for it through resetZone. The pin field is numeric for "99" and uses the
     * postal-address variation for any other country.
     */
    fun setCountry() {
        val countryObject: Country? = countryLHM[previouslySavedCountryID]
        countryET.setText(countryObject?.countryName)
        countryETIL.error = null
        resetZone()
        if (previouslySavedCountryID == "99") {
            pinCodeET.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            pinCodeET.inputType = InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
        }
    }

    /**
     * Finds the zone ID's position in zoneIDArrayList and shows the name at that index. With IDs
     * [10, 12], names [A, B] and zone ID 12, it shows "B". It returns without changing the text
     * when the ID is absent or the name list is shorter.
     */
    fun setZoneName() {
        val index = zoneIDArrayList.indexOf(previouslySavedZoneID)
        if (index == -1 || zoneNameArrayList.size <= index) return
        stateET.setText(zoneNameArrayList[index])
        stateETIL.error = null
    }
}
