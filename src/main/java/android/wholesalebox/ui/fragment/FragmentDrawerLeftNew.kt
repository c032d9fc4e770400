/*
 * Builds a left navigation drawer whose list shows either the main menu or one submenu at a time.
 * The main menu is parsed from a remote-config JSON string, falling back to a stored preference,
 * and is filtered when isFromStore is set. The shared data list is what the adapter shows:
 * openSubMenu and the back button refill it in place, then call notifyDataSetChanged, which also
 * switches the header between profile mode and submenu mode. setUp has to run after onCreateView,
 * because setAdapter uses the RecyclerView found there. A currency spinner, shown outside India
 * when currencies exist, saves the picked currency, rebuilds the REST client and clears cached
 * catalogue data.
 */
package android.wholesalebox.ui.fragment

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.categories.Category
import android.wholesalebox.rest.model.gcm.Action
import android.wholesalebox.rest.model.navigationMenu.Navigation
import android.wholesalebox.ui.adapter.NavigationDrawerAdapterNew
import android.wholesalebox.util.AppSharedPref
import android.wholesalebox.util.BaseActivity
import android.wholesalebox.util.CustomCallBack
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.Utils
import android.wholesalebox.util.extensions.convertToArrayList
import android.wholesalebox.util.extensions.getOrElse
import android.wholesalebox.util.extensions.ifNotEmpty
import android.wholesalebox.util.extensions.markVisibleIF
import android.wholesalebox.util.firebase.FirebaseRemoteConfigUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import retrofit.RetrofitError

class FragmentDrawerLeftNew : Fragment() {

    companion object {
        private val TAG = FragmentDrawerLeftNew::class.java.simpleName
    }

    private var mDrawerToggle: ActionBarDrawerToggle? = null
    private var mDrawerLayout: DrawerLayout? = null
    private var mRvDrawerRightList: RecyclerView? = null
    private var adapter: NavigationDrawerAdapterNew? = null
    /**
     * Handed to the adapter by reference in setAdapter, so every method refills it in place with
     * clear and addAll; the adapter shows the new rows once notifyDataSetChanged runs.
     */
    val data: ArrayList<Navigation> = ArrayList()
    /**
     * Snapshot of the top-level menu that the back button copies back into data.
     */
    var mainMenuList: ArrayList<Navigation> = ArrayList()
    /**
     * Null means the main menu is showing; the header click and notifyDataSetChanged both branch
     * on this.
     */
    var selectedSubMenu: Navigation? = null
    /**
     * Set by the navigationMenuList getter from the first item flagged as a profile menu; a header
     * click opens it as a submenu.
     */
    var profileNavigation: Navigation? = null
    private var profileName: String? = null

    var currencySpinner: AppCompatSpinner? = null

    var bottomCV: CardView? = null
    var backIV: ImageView? = null
    var titleTV: TextView? = null
    var rightIconIV: ImageView? = null
    var iconTV: TextView? = null
    private var mContext: BaseActivity? = null
    /**
     * When true, items whose hideOnStoreApp() is true are left out of the main menu; the flag is
     * also passed to the adapter.
     */
    var isFromStore: Boolean = false

    /**
     * Returns an empty list while no BaseActivity is attached. As a side effect, it refreshes
     * profileNavigation with the first profile-flagged item, with the current value passed to
     * getOrElse as the alternative. Profile items stay in the returned menu.
     */
    private val navigationMenuList: List<Navigation>
        get() {
            val context = mContext ?: return ArrayList()
            var temp = FirebaseRemoteConfigUtils.getString(context, "left_navigation_2")
            // An empty remote-config value falls back to the menu JSON stored under
            // NAVIGATION_LIST_JSON_PREF.
            if (temp.isEmpty()) {
                // fall back to the menu stored in shared preferences
                temp = AppSharedPref(mContext!!).getString("NAVIGATION_LIST_JSON_PREF")
            }
            val tempList = temp.convertToArrayList(Array<Navigation>::class.java)
            val profileNavigationList = ArrayList<Navigation>()
            tempList.forEach {
                if (it.isProfileNavigationMenu_2())
                    profileNavigationList.add(it)
            }
            profileNavigation = profileNavigationList.getOrElse(0, profileNavigation)
            val list = ArrayList<Navigation>()
            tempList.forEach { navigationMenuItem ->
                if (!(isFromStore && navigationMenuItem.hideOnStoreApp())) {
                    list.add(navigationMenuItem)
                }
            }
            return list
        }

    /**
     * Turns each category into a drawer row whose action opens the category page with that
     * category's id and name. If the loaded list is empty, it reloads the saved categories from
     * preferences first. Each read also clears the app's offer list.
     */
    private val categoryNavigationSubMenuList: ArrayList<Navigation>
        get() {
            val list = ArrayList<Navigation>()
            var navigationList = loadCategoryList()
            if (navigationList != null && navigationList.isEmpty()) {
                val tempList = AppSharedPref(mContext!!).getArrayList("SAVED_CATEGORY_DATA_LIST", Array<Category>::class.java)
                if (tempList.size > 0) {
                    App.setCategoryList(mContext, tempList)
                }
                navigationList = App.getCategoryList(mContext)
            }
            for (i in navigationList!!.indices) {
                val navigation = Navigation()
                navigation.setName(navigationList[i].name)
                navigation.setIsDividerLine(false)
                navigation.action = (Action().setCategory_id(navigationList[i].categoryId).setOpenView("open_category_page").setCategoryName(navigationList[i].name))
                list.add(navigation)
            }
            App.setOfferList(mContext, null, null)
            return list
        }

    /**
     * With a CRM login, the stored name comes first and the title-cased businessName is the
     * fallback; otherwise the order is reversed. Only the fallback value is title-cased; a
     * non-empty first choice is returned as stored.
     */
    private val profileNameToShow: String
        get() {
            var text = when {
                Utils.isLoggedInFromCRM(mContext) -> {
                    val name = Utils.getSharedPreferenceStringData(mContext, "name")
                    if (name == "")
                        Utils.toTitleCase(Utils.getSharedPreferenceStringData(activity, "businessName"))
                    else
                        name
                }
                else -> {
                    val businessName = Utils.getSharedPreferenceStringData(mContext, "businessName")
                    if (businessName == "")
                        Utils.toTitleCase(Utils.getSharedPreferenceStringData(activity, "name"))
                    else
                        businessName
                }
            }
            return text
        }

    /**
     * Only a BaseActivity host is kept as mContext; with any other host, the menu getter returns
     * an empty list.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            mContext = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clears the offer list and warms the category cache before the view is built.
        App.setOfferList(mContext, null, null)
        loadCategoryList()
        val view = inflater.inflate(R.layout.fragment_navigation_drawer_left_new, container, false)
        currencySpinner = view.findViewById(R.id.currencySpinner)
        mRvDrawerRightList = view.findViewById(R.id.drawerList)
        bottomCV = view.findViewById(R.id.bottomCV)
        rightIconIV = view.findViewById(R.id.rightIconIV)
        backIV = view.findViewById(R.id.backIV)
        iconTV = view.findViewById(R.id.iconTV)
        titleTV = view.findViewById(R.id.titleTV)
        Utils.setLocale(mContext)
        // Read once here. notifyDataSetChanged reuses this value for the main-menu title, so later
        // preference changes show only after the view is recreated.
        profileName = profileNameToShow
        resetCurrencySpinner()
        view.findViewById<LinearLayout>(R.id.headerLL).setBackgroundColor(
                Utils.fetchPrimaryDark(mContext!!))

        // The header opens the profile submenu only from the main menu, and only when a profile
        // item was found.
        view.findViewById<LinearLayout>(R.id.headerLL).setOnClickListener {
            if (profileNavigation != null && selectedSubMenu == null) {
                openSubMenu(profileNavigation!!)
            }
        }
        // Initial header state matches the main-menu branch of notifyDataSetChanged: back arrow
        // hidden, right icon shown, profile name as title.
        view.findViewById<View>(R.id.backIV).markVisibleIF(false)
        view.findViewById<View>(R.id.rightIconIV).markVisibleIF(true)
        view.findViewById<TextView>(R.id.titleTV).text = profileName
        view.findViewById<TextView>(R.id.versionCodeTV).text = "v - 28"
        // Clearing selectedSubMenu first makes notifyDataSetChanged take the main-menu branch. The
        // layout animation is set before the refresh and scheduled after it, so the restored rows
        // animate in.
        view.findViewById<View>(R.id.backIV).setOnClickListener {
            selectedSubMenu = null
            data.clear()
            data.addAll(mainMenuList)
            val controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_center_to_right)
            mRvDrawerRightList?.layoutAnimation = controller
            notifyDataSetChanged()
            mRvDrawerRightList?.scheduleLayoutAnimation()
        }
        return view
    }

    fun closeDrawer() {
        mDrawerLayout?.closeDrawer(Gravity.LEFT)
    }

    /**
     * For items that show the category list, the submenu is replaced with a freshly built category
     * list on each open. selectedSubMenu is set before the refresh, so the header shows the back
     * arrow and the submenu's name. getSubMenuArrayList() must not return null here.
     */
    fun openSubMenu(navigation: Navigation) {
        data.clear()
        if (navigation.showCategoryList()) {
            navigation.setSubMenuArrayList(categoryNavigationSubMenuList)
        }
        selectedSubMenu = navigation
        data.addAll(navigation.getSubMenuArrayList()!!)
        mRvDrawerRightList?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_right_to_center))
        notifyDataSetChanged()
    }

    /**
     * The spinner is hidden for India or when no currencies exist. Otherwise, a one-element array
     * holds the active title so that both the adapter and the listener can read and update it.
     */
    fun resetCurrencySpinner() = when {
        !Utils.isCountryINDIA(mContext) -> {
            val currencyList = Utils.getCurrencyList(mContext)
            when {
                currencyList.size > 0 -> {
                    currencySpinner?.visibility = View.VISIBLE
                    currencySpinner?.supportBackgroundTintList = ContextCompat.getColorStateList(mContext!!, R.color.white)
                    val currencyTitleList = ArrayList<String>()
                    // Stays -1 when the saved title matches no currency; setSelection is then
                    // skipped and the spinner keeps its first row.
                    var currencyPosition = -1
                    val defaultCurrencyTitle = arrayOf(Utils.getSharedPreferenceStringData(mContext, "DEFAULT_CURRENCY_TITLE_STRING_PREF"))
                    for (position in currencyList.indices) {
                        currencyTitleList.add(currencyList[position].title)
                        if (defaultCurrencyTitle[0] == currencyList[position].title) {
                            currencyPosition = position
                        }
                    }
                    // With no saved title, the first currency counts as active. When the spinner
                    // first reports position 0, onItemSelected then sees the same title and
                    // returns, so nothing is saved or cleared.
                    if (defaultCurrencyTitle[0] == "") {
                        defaultCurrencyTitle[0] = currencyList[0].title
                    }
                    val adapter = object : ArrayAdapter<String>(mContext!!, R.layout.select_dialog_item_primary_background, currencyTitleList) {
                        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                            val view = super.getDropDownView(position, convertView, parent) as TextView
                            // highlight the currently selected currency
                            if (view.text.toString().equals(defaultCurrencyTitle[0], true)) {
                                view.setTypeface(Typeface.DEFAULT_BOLD)
                            } else {
                                view.setTypeface(Typeface.DEFAULT)
                            }
                            return view
                        }
                    }
                    currencySpinner?.adapter = adapter
                    if (currencyPosition != -1) currencySpinner?.setSelection(currencyPosition)
                    currencySpinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                        override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                            // Reselecting the active title returns early, so repeated selection
                            // callbacks never rebuild the client or clear caches.
                            if (position < currencyList.size) {
                                if (currencyList[position].title == defaultCurrencyTitle[0]) {
                                    return
                                }
                                defaultCurrencyTitle[0] = currencyList[position].title
                                // The order is: save the code and title, rebuild the REST client,
                                // then clear cached category and product data. Only on success is
                                // a DrawerBaseActivity host told that the currency changed;
                                // failure callbacks do nothing.
                                Utils.setSharedPreferenceStringDataImmediate(mContext!!, "DEFAULT_CURRENCY_CODE_STRING_PREF", currencyList[position].code)
                                Utils.setSharedPreferenceStringDataImmediate(mContext!!, "DEFAULT_CURRENCY_TITLE_STRING_PREF", currencyList[position].title)
                                App.setNewRestClient(mContext)
                                Utils.clearCategoryProductCache(mContext, object : CustomCallBack {
                                    override fun onRetrofitFailure(error: RetrofitError) {}
                                    override fun onUnSuccess(message: String) {}
                                    override fun onSuccess(message: String) {
                                        when {
                                            mContext != null && mContext is DrawerBaseActivity -> {
                                                val baseActivity = mContext as DrawerBaseActivity
                                                baseActivity.onStoreMarginSharingTemplateCurrencyCodeChanged()
                                            }
                                        }
                                    }
                                })
                            }
                        }

                        override fun onNothingSelected(adapterView: AdapterView<*>) {

                        }
                    }
                }
                else -> {
                    currencySpinner?.visibility = View.GONE
                }
            }
        }
        else -> {
            currencySpinner?.visibility = View.GONE
        }
    }

    /**
     * Rebuilds mainMenuList, which also refreshes profileNavigation, and returns to the main menu.
     * The adapter is not notified here; setUp follows this with setAdapter.
     */
    fun resetNavigationList() {
        data.clear()
        mainMenuList.clear()
        mainMenuList.addAll(navigationMenuList)
        selectedSubMenu = null
        data.addAll(mainMenuList)
    }

    /**
     * The adapter gets this fragment and the shared data list. mRvDrawerRightList must already
     * exist, so this must run after onCreateView.
     */
    fun setAdapter() {
        adapter = NavigationDrawerAdapterNew(this, mContext, isFromStore, data)
        mRvDrawerRightList!!.layoutManager = LinearLayoutManager(mContext)
        mRvDrawerRightList!!.adapter = adapter
    }

    /**
     * Does nothing until attached to an activity. The icon letter is the upper-cased first
     * character of the trimmed businessName: "market" gives "M", and a blank name gives "S".
     */
    fun setUp(fragmentId: Int, drawerLayout: DrawerLayout, toolbar: Toolbar?) {
        if (activity != null) {
            val businessName = Utils.getSharedPreferenceStringData(activity, "businessName")
            if (businessName.trim().length > 0) {
                iconTV?.text = Character.toUpperCase(businessName.trim()[0]).toString()
            } else {
                iconTV?.text = "S"
            }
            resetNavigationList()
            setAdapter()

            mDrawerLayout = drawerLayout
            // Opening or closing the drawer invalidates the options menu, so the activity rebuilds
            // its menu items.
            mDrawerToggle = object : ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
                override fun onDrawerOpened(drawerView: View) {
                    super.onDrawerOpened(drawerView)
                    if (activity != null) {
                        activity!!.invalidateOptionsMenu()
                    }
                }

                override fun onDrawerClosed(drawerView: View) {
                    super.onDrawerClosed(drawerView)
                    activity!!.invalidateOptionsMenu()
                }
            }
            mDrawerLayout!!.addDrawerListener(mDrawerToggle!!)
        }
    }

    /**
     * Refreshes the rows and switches the header. Main menu: bottom card, icon and right icon
     * shown, back hidden, profile name as title. Submenu: the reverse, with the submenu's name as
     * title.
     */
    fun notifyDataSetChanged() {
        adapter?.notifyDataSetChanged()
        if (selectedSubMenu == null) {
            bottomCV?.markVisibleIF(true)
            rightIconIV?.markVisibleIF(true)
            backIV?.markVisibleIF(false)
            iconTV?.markVisibleIF(true)
            titleTV?.text = profileName
        } else {
            bottomCV?.markVisibleIF(false)
            iconTV?.markVisibleIF(false)
            rightIconIV?.markVisibleIF(false)
            backIV?.markVisibleIF(true)
            titleTV?.text = selectedSubMenu!!.getName(mContext)
        }
    }

    /**
     * Returns the app's category list. A non-null empty list is refilled from
     * SAVED_CATEGORY_DATA_LIST when that list is non-empty, then read again. A null list is
     * returned unchanged.
     */
    private fun loadCategoryList(): List<Category>? {
        var navigationList = App.getCategoryList(mContext)
        if (navigationList != null && navigationList.isEmpty()) {
            // restore the cached categories from shared preferences
            AppSharedPref(mContext!!).getArrayList("SAVED_CATEGORY_DATA_LIST", Array<Category>::class.java).ifNotEmpty {
                App.setCategoryList(mContext, it)
            }
            navigationList = App.getCategoryList(mContext)
        }
        return navigationList
    }
}
