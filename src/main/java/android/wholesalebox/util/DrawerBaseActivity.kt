/*
 * Abstract activity base that wraps every subclass layout in a shared shell: a toolbar, a
 * swipe-refresh area, a left navigation drawer and a draggable floating support menu.
 * setContentView inflates the shell, puts the subclass layout inside activityContainer, then
 * initLayoutParent wires the toolbar, the floating menu and the drawer, calling the subclass hook
 * initLayout along the way. The floating menu is built in code: a main button (menuTypeFB) toggles
 * three labelled rows for call, support and chat held in menuContainer. Dragging the main button
 * rewrites the margins of the button and the rows and records them in fabLocationModel, which
 * onStop saves as JSON per subclass and setFabButton restores. Back presses close the drawer
 * first, then pop fragments or finish depending on the subclass type.
 */
package android.wholesalebox.util

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.FABLocationModel
import android.wholesalebox.ui.CartActivity
import android.wholesalebox.ui.CategoryTabsActivity
import android.wholesalebox.ui.MainActivity
import android.wholesalebox.ui.MainPageSearchActivity
import android.wholesalebox.ui.MyReturnActivity
import android.wholesalebox.ui.OrderHistoryActivity
import android.wholesalebox.ui.ProductDetailsActivity
import android.wholesalebox.ui.SupportHelpDeskActivity
import android.wholesalebox.ui.WebViewActivity
import android.wholesalebox.ui.WishListActivity
import android.wholesalebox.ui.customerWebsite.CreateWebsiteActivity
import android.wholesalebox.ui.fragment.FragmentDrawerLeftNew
import android.wholesalebox.ui.fragment.MyReturnsHistoryFragment
import android.wholesalebox.ui.fragment.OrderHistoryFragment
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.github.clans.fab.FloatingActionButton
import com.google.gson.Gson

import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

abstract class DrawerBaseActivity : BaseActivity(), View.OnTouchListener {

    /**
     * Found in setLeftDrawer; used by the store-switch methods and resetCurrencySpinner, each of
     * which tolerates null.
     */
    var drawerFragment: FragmentDrawerLeftNew? = null
    private var supportFB: FloatingActionButton? = null
    private var whatsappTalkToFB: FloatingActionButton? = null
    /**
     * Main toggle button of the floating menu. Its touch listener is this activity's onTouch and
     * its click listener comes from setFloatingButton.
     */
    var menuTypeFB: FloatingActionButton? = null
    private var callFB: FloatingActionButton? = null
    /**
     * Row of label, spacer and callFB. Its visibility doubles as the open or closed state of the
     * whole menu, checked by the main button's click listener.
     */
    var callFBLay: LinearLayout? = null
    private var supportFBLay: LinearLayout? = null
    var whatsappTalkToFBLay: LinearLayout? = null
    /**
     * Labels sit to the left of their buttons and are hidden when the menu is dragged too close to
     * the left edge or, on restore, when the chat row's saved right margin exceeds half the screen
     * width.
     */
    internal var textView: TextView? = null
    internal var textView2: TextView? = null
    internal var textView3: TextView? = null
    /**
     * Assigned in setFabButton before initiateFloatButton runs, which adds the three rows and the
     * main button to it.
     */
    private var menuContainer: ViewGroup? = null
    /**
     * Saved drag position of the menu; null means the default layout is used. Filled by onTouch,
     * read from preferences by setFabButton, written back in onStop.
     */
    private var fabLocationModel: FABLocationModel? = null
    /**
     * Overlay shown while the menu is open; touching it clicks the main button, which closes the
     * menu.
     */
    internal var outsideFAB: RelativeLayout? = null
    /**
     * Set only when the chat row is clicked after setTalkToButton has installed its listener.
     */
    private var policyUrl: String? = null
    private var baseUrl: String? = null


    /**
     * Builds the menu views in code. It needs menuContainer to be assigned already, which
     * setFabButton does just before calling it, because the rows are added with a non-null
     * assertion. Call and support buttons take the MenuButtonsStyle theme wrapper; the chat and
     * main buttons use the plain activity context.
     */
    private fun initiateFloatButton() {
        val appMenus = ContextThemeWrapper(this, R.style.MenuButtonsStyle)
        callFB = FloatingActionButton(appMenus)
        supportFB = FloatingActionButton(appMenus)
        whatsappTalkToFB = FloatingActionButton(this)
        menuTypeFB = FloatingActionButton(this)
        callFBLay = LinearLayout(this)
        supportFBLay = LinearLayout(this)
        whatsappTalkToFBLay = LinearLayout(this)

        callFBLay!!.setPadding(0, 0, 0, 0)
        whatsappTalkToFBLay!!.setPadding(0, 0, 0, 0)
        supportFBLay!!.setPadding(0, 0, 0, 0)

        whatsappTalkToFB!!.show(true)
        callFB!!.buttonSize = FloatingActionButton.SIZE_MINI
        whatsappTalkToFB!!.buttonSize = FloatingActionButton.SIZE_MINI
        supportFB!!.buttonSize = FloatingActionButton.SIZE_MINI

        callFB!!.colorNormal = resources.getColor(R.color.colorPrimary)
        menuTypeFB!!.colorNormal = resources.getColor(R.color.red_500)
        supportFB!!.colorNormal = resources.getColor(R.color.color_for_support_fab)

        callFB!!.setImageDrawable(resources.getDrawable(R.drawable.ic_call_white_24dp))
        menuTypeFB!!.setImageDrawable(resources.getDrawable(R.drawable.customer_service))
        supportFB!!.setImageDrawable(resources.getDrawable(R.drawable.ic_email_white_24dp))
        whatsappTalkToFB!!.labelText = "chat"

        callFB!!.labelVisibility = View.VISIBLE
        whatsappTalkToFB!!.visibility = View.VISIBLE
        whatsappTalkToFBLay!!.visibility = View.VISIBLE
        supportFB!!.visibility = View.VISIBLE

        // The main button gets a fixed 250 by 250 size in raw pixels, while the rows wrap their
        // content.
        var lp = LinearLayout.LayoutParams(250, 250)
        lp.setMargins(0, 10, 0, 0)
        menuTypeFB!!.layoutParams = lp

        lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                       ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.setMargins(0, 10, 0, 0)
        callFBLay!!.layoutParams = lp
        callFBLay!!.gravity = Gravity.CENTER_VERTICAL

        lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                       ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.setMargins(0, 10, 0, 0)
        supportFBLay!!.layoutParams = lp
        supportFBLay!!.gravity = Gravity.CENTER_VERTICAL

        lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                       ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.setMargins(0, 10, 0, 0)
        whatsappTalkToFBLay!!.layoutParams = lp
        whatsappTalkToFBLay!!.gravity = Gravity.CENTER_VERTICAL

        lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                       ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.setMargins(0, 10, 0, 0)
        whatsappTalkToFBLay!!.layoutParams = lp
        whatsappTalkToFBLay!!.gravity = Gravity.CENTER_VERTICAL


        textView = TextView(this)
        textView!!.text = resources.getString(R.string.call_us)
        textView!!.setTextColor(Color.parseColor("#FFFFFF"))
        textView!!.setBackgroundColor(Color.parseColor("#a0000000"))

        textView3 = TextView(this)
        textView3!!.text = resources.getString(R.string.support)
        textView3!!.setTextColor(Color.parseColor("#FFFFFF"))
        textView3!!.setBackgroundColor(Color.parseColor("#a0000000"))

        // One padding value from Utils.getPixel(this, 4) is reused for all three labels so they
        // match.
        val padding = Utils.getPixel(this, 4)

        textView!!.setPadding(padding, padding, padding, padding)

        callFBLay!!.addView(textView)
        // Spacer between label and button in the row; its width comes from Utils.getPixel(this, 8)
        // and its height is 10.
        val view = View(this)
        view.layoutParams = LinearLayout.LayoutParams(Utils.getPixel(this, 8), 10)
        callFBLay!!.addView(view)
        callFBLay!!.addView(callFB)


        textView3!!.setPadding(padding, padding, padding, padding)
        supportFBLay!!.addView(textView3)
        val view2 = View(this)
        view2.layoutParams = LinearLayout.LayoutParams(Utils.getPixel(this, 8), 10)
        supportFBLay!!.addView(view2)
        supportFBLay!!.addView(supportFB)


        textView2 = TextView(this)
        textView2!!.text = resources.getString(R.string.chat_with_us)
        textView2!!.setTextColor(Color.parseColor("#FFFFFF"))
        textView2!!.setBackgroundColor(Color.parseColor("#a0000000"))
        textView2!!.gravity = Gravity.CENTER_HORIZONTAL
        textView2!!.setPadding(padding, padding, padding, padding)
        whatsappTalkToFBLay!!.addView(textView2)

        val view1 = View(this)
        view1.layoutParams = LinearLayout.LayoutParams(Utils.getPixel(this, 8), 10)
        whatsappTalkToFBLay!!.addView(view1)

        whatsappTalkToFBLay!!.addView(whatsappTalkToFB)

        // Touches on the main button go to onTouch, which turns a short tap into performClick so
        // the click listener below still fires.
        menuTypeFB!!.setOnTouchListener(this)
        // Added in this order so the main button comes last in the container, after the call,
        // support and chat rows.
        menuContainer!!.addView(callFBLay)
        menuContainer!!.addView(supportFBLay)
        menuContainer!!.addView(whatsappTalkToFBLay)
        menuContainer!!.addView(menuTypeFB)

        whatsappTalkToFB!!.labelText = "chat"
        // INVISIBLE rather than GONE keeps the rows' space in the container, so the main button
        // does not shift when the menu opens or closes.
        whatsappTalkToFBLay!!.visibility = View.INVISIBLE
        callFBLay!!.visibility = View.INVISIBLE
        supportFBLay!!.visibility = View.INVISIBLE


        whatsappTalkToFB!!.showAnimation = AnimationUtils.loadAnimation(application, R.anim.jump_from_down)
        whatsappTalkToFB!!.hideAnimation = AnimationUtils.loadAnimation(application, R.anim.jump_to_down)
        callFB!!.showAnimation = AnimationUtils.loadAnimation(application, R.anim.jump_from_down)
        callFB!!.hideAnimation = AnimationUtils.loadAnimation(application, R.anim.jump_to_down)
        supportFB!!.showAnimation = AnimationUtils.loadAnimation(application, R.anim.jump_from_down)
        supportFB!!.hideAnimation = AnimationUtils.loadAnimation(application, R.anim.jump_from_down)
        menuTypeFB!!.showAnimation = AnimationUtils.loadAnimation(application, R.anim.jump_from_down)
        menuTypeFB!!.hideAnimation = AnimationUtils.loadAnimation(application, R.anim.jump_to_down)

        // Tapping the chat button is passed to its row, whose click listener is replaced by
        // setWhatsAppButton each time the menu opens.
        whatsappTalkToFB!!.setOnClickListener { _ ->
            whatsappTalkToFBLay?.performClick()
        }

        // Runs last because it attaches listeners through safe calls, which would do nothing if
        // the views did not exist yet.
        setFloatingButton()

    }


    /**
     * Runs from setContentView once the shell and the subclass layout are inflated, so every
     * findViewById here can see shell views. The order matters: the floating menu is built before
     * the subclass hook initLayout, so subclasses can use its fields, and the drawer is set up
     * after it, so drawerFragment is still null inside initLayout.
     */
    private fun initLayoutParent(shouldSetTB: Boolean) {
        setSupportActionBar(findViewById(R.id.tb_plain))


        // A pull on the refresh area calls onRefreshParent, which subclasses may override.
        findViewById<SwipeRefreshLayout>(R.id.swipeLayoutP)
            ?.setOnRefreshListener { onRefreshParent() }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById<LinearLayout>(R.id.drawerIndicatorLLP)?.visibility = View.GONE
        }

        // shouldSetTB comes from the two-argument setContentView; the single-argument override
        // always passes true.
        findViewById<Toolbar>(R.id.tb_plain)?.visibility = if (shouldSetTB) View.VISIBLE else View.GONE
        setActionBarName("")

        // Pull-to-refresh starts off; subclasses turn it on with enableRefresh.
        disableRefresh()

        findViewById<ImageView>(R.id.leftDrawerIV).setOnClickListener { _ ->
            openLeftDrawer()
        }

        // Passing true always takes the centered branch of checkAndDrawerIndicatorHeight.
        checkAndDrawerIndicatorHeight(true)


        setFabButton()

        initLayout()
        setLeftDrawer()
        // Store mode hides the whole floating menu and the drawer indicator right after setup.
        if (isFromStore) {
            hideMenuFB()
        }
    }

    private fun openLeftDrawer() {
        findViewById<DrawerLayout>(R.id.drawerLayoutP)?.openDrawer(Gravity.LEFT)
    }

    /**
     * Reads the contact numbers and wires every menu click. The call number comes from the
     * "phoneCall" preference, with a fixed fallback when it is empty. A click on the main button
     * closes the menu when the call row is visible and opens it otherwise; the call row opens
     * openSupportTypeChooser(false) and the support row opens the help desk.
     */
    private fun setFloatingButton() {
        val number = Utils.getCurrentWhatsAppNumber(this)
        whatsAppNumber = number
        var phoneCall = Utils.getSharedPreferenceStringData(mContext, "phoneCall")
        phoneCallNumber = phoneCall
        if (phoneCall.isEmpty()) {
            phoneCall = "01234567890"
            phoneCallNumber = phoneCall
        }
        menuTypeFB?.setOnClickListener {
            App.registerEvent("CLICK_FLOATING_ACTION_MENU",
                              "FEATURE_USED")
            if (callFBLay?.visibility == View.VISIBLE) {
                outsideFAB?.visibility = View.GONE
                callFBLay?.visibility = View.INVISIBLE
                supportFBLay?.visibility = View.INVISIBLE
                menuTypeFB?.setImageDrawable(resources.getDrawable(R.drawable.customer_service))
                whatsappTalkToFBLay?.visibility = View.INVISIBLE
            } else {
                // Opening rereads the preference so a number saved since setup is used; an empty
                // value keeps the previous one, so phoneCall is never empty here.
                phoneCall = Utils.getSharedPreferenceStringData(mContext, "phoneCall").ifEmpty { phoneCall }
                phoneCallNumber = phoneCall
                callFBLay?.visibility = View.VISIBLE
                // The support row appears only when the IS_SHOW_HELP_DESK_SUPPORT preference is
                // true; otherwise it is GONE and takes no space.
                if (Utils.getSharedPreferenceBooleanData(mContext, "IS_SHOW_HELP_DESK_SUPPORT")) {
                    supportFBLay?.visibility = View.VISIBLE
                } else {
                    supportFBLay?.visibility = View.GONE
                }
                outsideFAB?.visibility = View.VISIBLE
                menuTypeFB?.setImageDrawable(ContextCompat.getDrawable(
                          mContext,
                          R.drawable.ic_close_white_24dp))
                whatsappTalkToFBLay?.visibility = View.VISIBLE
                whatsappTalkToFB?.visibility = View.VISIBLE
                whatsappTalkToFB?.labelText = "chat"
                // Reinstalls the chat row's look and click handler on every open, replacing any
                // earlier listener on that row.
                setWhatsAppButton()
            }
        }
        callFBLay?.setOnClickListener {
            openSupportTypeChooser(false)
        }
        callFB?.setOnClickListener {
            callFBLay?.performClick()
        }

        supportFBLay?.setOnClickListener {
            menuTypeFB?.setImageDrawable(ContextCompat.getDrawable(
                      mContext,
                      R.drawable.customer_service))
            // A help desk ID that is empty or "0" creates a help desk customer first; any other ID
            // opens SupportHelpDeskActivity directly.
            if (Utils.getSharedPreferenceStringData(mContext, "PREF_HELP_DESK_ID") == "" ||
                Utils.getSharedPreferenceStringData(mContext, "PREF_HELP_DESK_ID").equals("0", true)) {
                createHelpDeskCustomer()
            } else {
                startActivity(Intent(
                    mContext,
                    SupportHelpDeskActivity::class.java)
                                  .putExtra(
                                      "isFromNotification",
                                      false))
            }
            // The menu closes whichever way the help desk branch went. Only the icon was reset
            // above, so these lines finish the close.
            outsideFAB?.visibility = View.GONE
            callFBLay?.visibility = View.INVISIBLE
            whatsappTalkToFBLay?.visibility = View.INVISIBLE
            supportFBLay?.visibility = View.INVISIBLE
        }

        supportFB?.setOnClickListener {
            supportFBLay?.performClick()
        }
    }

    /**
     * Looks up the drawer fragment in the shell layout, copies the store flag into it before
     * setUp, then hands it its own container id and the drawer layout.
     */
    private fun setLeftDrawer() {

        drawerFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_navigation_drawer) as FragmentDrawerLeftNew
        drawerFragment?.isFromStore = isFromStore

        if (drawerFragment != null) {
            drawerFragment!!.setUp(R.id.fragment_navigation_drawer,
                                   findViewById(R.id.drawerLayoutP),
                                   null)
        }
    }


    /**
     * Subclass hook, called from initLayoutParent after the floating menu is built and before the
     * drawer is set up.
     */
    open fun initLayout() {}

    /**
     * Gives the chat button a red color and a chat icon. Its row click opens a live-chat page in
     * WebViewActivity, with the base address chosen by Utils.isCountryINDIA and the page path
     * appended to it.
     */
    private fun setTalkToButton() {
        whatsappTalkToFB?.colorNormal = ContextCompat.getColor(
            mContext, R.color.red_500)
        whatsappTalkToFB?.setImageDrawable(ContextCompat.getDrawable(mContext,
            R.drawable.ic_chat_white))

        whatsappTalkToFBLay?.setOnClickListener {
            baseUrl =
                if (Utils.isCountryINDIA(mContext)) "https://www.store-india.example" else "https://www.store.example"
            policyUrl = "$baseUrl/index.php?route=restapi/restapi/live_chat&popup=true"
            WebViewActivity.start(mContext, policyUrl,
                                  getString(R.string.chat_with_us), false)
        }
    }

    /**
     * Gives the chat button a green color and its own icon, and makes a row click open
     * openSupportTypeChooser(true), where the call row passes false.
     */
    private fun setWhatsAppButton() {
        whatsappTalkToFB?.colorNormal =
            Color.parseColor("#60AA45")
        whatsappTalkToFB?.setImageDrawable(ContextCompat.getDrawable(
            mContext, R.drawable.whats_app_white))

        whatsappTalkToFBLay?.setOnClickListener {
            openSupportTypeChooser(true)
        }
    }


    /**
     * Moves the drawer indicator to the bottom, with a bottom margin of Utils.getPixel(this, 300),
     * only when mustBeCenter is false and half the screen height lies strictly between
     * Utils.getPixel(this, 260) and Utils.getPixel(this, 300). For example, if those return 520
     * and 600, a screenHeight of 1100 gives 550 and takes the bottom branch, while 1300 gives 650
     * and is centered.
     */
    fun checkAndDrawerIndicatorHeight(mustBeCenter: Boolean) {
        if (!mustBeCenter && screenHeight / 2 > Utils.getPixel(this,
                           260) && screenHeight / 2 < Utils.getPixel(this,
                       300)) {
            (findViewById<LinearLayout>(R.id.drawerIndicatorLLP).layoutParams as DrawerLayout.LayoutParams)
                .setMargins(0, 0, 0, Utils.getPixel(this, 300))
            // Assigning the same params object back makes the view apply the changed margins;
            // setMargins alone only edits the object.
            findViewById<LinearLayout>(R.id.drawerIndicatorLLP).layoutParams =
                findViewById<LinearLayout>(R.id.drawerIndicatorLLP).layoutParams
            findViewById<LinearLayout>(R.id.drawerIndicatorLLP).gravity = Gravity.BOTTOM
        } else {
            (findViewById<LinearLayout>(R.id.drawerIndicatorLLP).layoutParams as DrawerLayout.LayoutParams)
                .setMargins(0, 0, 0, 0)
            findViewById<LinearLayout>(R.id.drawerIndicatorLLP).gravity = Gravity.CENTER
        }
    }

    /**
     * Routes the plain setContentView through the shell with the toolbar shown.
     */
    override fun setContentView(layoutResID: Int) {
        setContentView(layoutResID, true)
    }

    /**
     * Both refresh toggles change isEnabled only when it differs from the wanted value.
     */
    fun disableRefresh() {
        if (findViewById<SwipeRefreshLayout>(R.id.swipeLayoutP).isEnabled)
            findViewById<SwipeRefreshLayout>(R.id.swipeLayoutP).isEnabled =
                false
    }

    fun enableRefresh() {
        if (!findViewById<SwipeRefreshLayout>(R.id.swipeLayoutP).isEnabled)
            findViewById<SwipeRefreshLayout>(R.id.swipeLayoutP).isEnabled =
                true
    }

    /* Overriding super methods */

    override fun onStop() {
        super.onStop()
        // Saves only when a drag or a restore produced a model and the user is logged in. The key
        // appends the subclass's canonical class name, so each activity type keeps its own
        // position; setFabButton reads the same key.
        if (fabLocationModel != null && Utils.isUserLoggedIN(this)) {
            Utils.setSharedPreferenceStringData(
                mContext,
                          "fabLocationModel" + javaClass.canonicalName,
                          Gson().toJson(fabLocationModel))
        }
    }

    /**
     * Priority order: an open drawer is closed first. Otherwise back stack entries are popped, but
     * OrderHistoryActivity and MyReturnActivity keep their first entry, since their threshold is 1
     * instead of 0. Then CategoryTabsActivity finishes with a slide, MainActivity and
     * CreateWebsiteActivity need a second press, and any other activity finishes.
     */
    public override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawerLayoutP).isDrawerOpen(
                Gravity.LEFT)) {
            Log.e("closing", "1")
            findViewById<DrawerLayout>(R.id.drawerLayoutP).closeDrawer(
                Gravity.LEFT)
        } else {
            val fragmentManager = supportFragmentManager
            if (fragmentManager.backStackEntryCount > if (this is OrderHistoryActivity || this is MyReturnActivity) 1 else 0) {
                fragmentManager.popBackStack()
            } else if (this is CategoryTabsActivity) {
                finish()
                overridePendingTransition(R.anim.slide_left_to_center,
                                          R.anim.slide_center_to_right)
            } else if (this is MainActivity || this is CreateWebsiteActivity) {

                // Double press to exit: a second press within 2000 ms finishes. For example, a
                // first press at 10000 ms stores that time; a press at 11500 finishes, since 12000
                // > 11500, while one at 12500 shows the toast again and restarts the window.
                if (mBackPressedTime + 2000 > System.currentTimeMillis()) {
                    finish()
                    overridePendingTransition(
                        R.anim.slide_left_to_center, R.anim.slide_center_to_right)
                } else {
                    Toast.makeText(mContext,
                                   resources.getString(R.string.back_pressed),
                                   Toast.LENGTH_SHORT)
                        .show()
                    mBackPressedTime = System.currentTimeMillis()
                }

            } else {
                val isCat = this is CategoryTabsActivity
                finish()
                // Only ProductDetailsActivity gets the slide animation in this branch.
                if (isCat || this is ProductDetailsActivity) {
                    overridePendingTransition(R.anim.slide_left_to_center,
                                              R.anim.slide_center_to_right)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // mDrawerToggle may be null, and then the change is not forwarded.
        mDrawerToggle?.onConfigurationChanged(newConfig)
    }

    /**
     * The menu is not inflated here; items missing from the subclass menu are skipped through the
     * safe calls. The cart icon is a counter drawable built from App.getBagCount(), and the
     * wishlist icon depends on whether App.getWishListCount() returns the string "0".
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.action_shopping_cart)
        val wishList = menu.findItem(R.id.action_wishlist)
        item?.setIcon(Utils.buildCounterDrawable(App.getBagCount(),
                                                 R.drawable.ic_shopping_cart,
                                                 mContext))
        if (App.getWishListCount() == "0") wishList?.setIcon(R.drawable.fav_heart) else wishList?.setIcon(
            R.drawable.ic_favorite_border_white_fill_red)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // The home button opens the drawer or acts as back, depending on
            // shouldHomeButtonOpenDrawer.
            if (shouldHomeButtonOpenDrawer) {
                openLeftDrawer()
            } else {
                onBackPressed()
            }
            return true
        }

        when (id) {
            R.id.action_search_main -> {
                startActivity(MainPageSearchActivity.createIntent(
                    mContext,
                    isFromStore))
                return true
            }
            R.id.action_shopping_cart -> {
                // No new cart screen is started from inside CartActivity, but the click is still
                // reported as handled.
                if (mContext !is CartActivity) {
                    startActivity(
                        CartActivity.
                            createIntent(
                                mContext,
                                null,
                                null,
                                isFromStore))
                }
                return true
            }

            R.id.action_wishlist -> {
                startActivity(
                    WishListActivity.createIntent(
                        mContext,
                        isFromStore))
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Inflates the shell normal_activity, then attaches the subclass layout to activityContainer
     * (attachToRoot true) before initLayoutParent, which needs both present. It ends with the
     * content visible and refresh disabled, so any enableRefresh call made in initLayout is
     * undone.
     */
    fun setContentView(layoutResID: Int, shouldSetTB: Boolean) {
        super.setContentView(R.layout.normal_activity)
        layoutInflater.inflate(layoutResID,
                               findViewById<FrameLayout>(
                                   R.id.activityContainer),
                               true)
        initLayoutParent(shouldSetTB)
        showMainLayout()
        disableRefresh()
    }

    /**
     * Default pull-to-refresh handling hides the content; subclasses override it to reload.
     */
    open fun onRefreshParent() {
        findViewById<FrameLayout>(R.id.activityContainer).visibility =
            View.GONE
    }

    /**
     * The opposite of showMainLayout: shows the progress bar and hides the content. Both stop the
     * refresh spinner.
     */
    fun showProgressBar() {
        findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.activityContainer).visibility = View.GONE
        findViewById<SwipeRefreshLayout>(R.id.swipeLayoutP).isRefreshing =
            false
    }

    fun showMainLayout() {
        findViewById<View>(R.id.progressBar).visibility = View.GONE
        findViewById<FrameLayout>(R.id.activityContainer).visibility =
            View.VISIBLE
        findViewById<SwipeRefreshLayout>(R.id.swipeLayoutP).isRefreshing =
            false
    }

    fun hideMenuFB() {
        menuTypeFB?.visibility = View.GONE
        menuContainer?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.drawerIndicatorLLP)?.visibility = View.GONE
    }

    /**
     * In store mode the main button stays hidden, while the container and drawer indicator are
     * still shown.
     */
    fun showMenuFB() {
        if (!isFromStore)
            menuTypeFB?.visibility = View.VISIBLE
        menuContainer?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.drawerIndicatorLLP)?.visibility = View.VISIBLE
    }

    /**
     * Sets up the overlay, builds the menu, then positions it from the saved model or from
     * defaults. Saved margins are applied per group: the C fields to the call and support rows, M
     * to the main button and W to the chat row. Saved positions outside the allowed range are
     * reported and dropped, and then the default branch runs. By default all right margins are 0,
     * except in CartActivity, where they are half of screenSizeW.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setFabButton() {
        outsideFAB = findViewById(R.id.outsideFAB)
        // Returning false leaves the touch unconsumed, while the click on the main button closes
        // the open menu.
        outsideFAB?.setOnTouchListener { _, _ ->
            menuTypeFB?.performClick()
            false
        }
        menuContainer = findViewById<View>(R.id.relativeLayout) as LinearLayout
        initiateFloatButton()
        val fabLocationModelS =
            Utils.getSharedPreferenceStringData(
              mContext,
                          "fabLocationModel" + javaClass.canonicalName)
        // An empty preference means no saved position, so fabLocationModel stays null and the
        // defaults below apply.
        if (fabLocationModelS != "") {
            fabLocationModel =
                Gson().fromJson(fabLocationModelS, FABLocationModel::class.java)
        }
        var params: LinearLayout.LayoutParams
        var params2: LinearLayout.LayoutParams
        var params3: LinearLayout.LayoutParams
        var params4: LinearLayout.LayoutParams
        if (fabLocationModel != null) {

            params = menuTypeFB?.layoutParams as LinearLayout.LayoutParams

            params2 = whatsappTalkToFBLay?.layoutParams as LinearLayout.LayoutParams

            params3 = callFBLay?.layoutParams as LinearLayout.LayoutParams
            params4 = supportFBLay?.layoutParams as LinearLayout.LayoutParams


            params3.leftMargin = fabLocationModel!!.leftCMargin.toInt()
            params3.rightMargin = fabLocationModel!!.rightCMargin.toInt()
            params3.topMargin = fabLocationModel!!.topCMargin.toInt()
            params3.bottomMargin = fabLocationModel!!.bottomCMargin.toInt()

            params4.leftMargin = fabLocationModel!!.leftCMargin.toInt()
            params4.rightMargin = fabLocationModel!!.rightCMargin.toInt()
            params4.topMargin = fabLocationModel!!.topCMargin.toInt()
            params4.bottomMargin = fabLocationModel!!.bottomCMargin.toInt()

            params.leftMargin = fabLocationModel!!.leftMMargin.toInt()
            params.rightMargin = fabLocationModel!!.rightMMargin.toInt()
            params.topMargin = fabLocationModel!!.topMMargin.toInt()
            params.bottomMargin = fabLocationModel!!.bottomMMargin.toInt()

            params2.leftMargin = fabLocationModel!!.leftWMargin.toInt()
            params2.rightMargin = fabLocationModel!!.rightWMargin.toInt()
            params2.topMargin = fabLocationModel!!.topWMargin.toInt()
            params2.bottomMargin = fabLocationModel!!.bottomWMargin.toInt()


            if (textView != null && textView2 != null) {
                // Labels are hidden when the chat row's saved right margin exceeds half the screen
                // width, which puts the row near the left edge.
                if (fabLocationModel!!.rightWMargin > screenWidth / 2) {
                    textView?.visibility = View.GONE
                    textView2?.visibility = View.GONE
                } else {
                    textView?.visibility = View.VISIBLE
                    textView2?.visibility = View.VISIBLE
                }
            }

            // A saved position too far off screen is dropped and the default one is used
            if (fabLocationModel!!.rightMMargin.toInt() > screenWidth - 175) {
                App.registerEvent("FAB_ICON_RESET", "FEATURE_USED")
                fabLocationModel = null
            } else if (fabLocationModel!!.rightMMargin.toInt() < -125) {
                App.registerEvent("FAB_ICON_RESET", "FEATURE_USED")
                fabLocationModel = null
            }


            // Only the main button's params are reassigned; the rows' params were edited in place.
            menuTypeFB?.layoutParams = params
        }
        // Also reached after a reset above, which overwrites the left, right and bottom margins
        // just applied from the saved model.
        if (fabLocationModel == null) {
            params = menuTypeFB!!.layoutParams as LinearLayout.LayoutParams

            params2 = whatsappTalkToFBLay?.layoutParams as LinearLayout.LayoutParams

            params3 = callFBLay?.layoutParams as LinearLayout.LayoutParams
            params4 = supportFBLay?.layoutParams as LinearLayout.LayoutParams

            var horizonalSize = 0
            if (this is CartActivity) horizonalSize = (screenSizeW / 2)

            params3.leftMargin = 0
            params3.rightMargin = horizonalSize
            params3.bottomMargin = 0

            params.leftMargin = 0
            params.rightMargin = horizonalSize
            params.bottomMargin = 0

            params2.leftMargin = 0
            params2.rightMargin = horizonalSize
            params2.bottomMargin = 0

            params4.leftMargin = 0
            params4.rightMargin = horizonalSize
            params4.bottomMargin = 0

            menuTypeFB?.layoutParams = params

            whatsappTalkToFBLay?.layoutParams = params2

            callFBLay?.layoutParams = params3
            supportFBLay?.layoutParams = params4
        }
        Timer().schedule(object : TimerTask() {
            override fun run() {
                val r = Rect()
                val drawerView = findViewById<DrawerLayout>(R.id.drawerLayoutP)
                drawerView.getHitRect(r)
            }
        }, 5000)
    }

    // Lets the menu button be dragged around; a short tap is passed on as a click
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Raw coordinates are screen based, matching the screenWidth and screenHeight used to turn
        // them into right and bottom margins.
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        // Tap or drag is decided by the time since ACTION_DOWN, stored in startClickTime. An UP
        // within 160 ms calls performClick; MOVE events reposition the menu only after 160 ms.
        // Every event is consumed by returning true, so the click listener fires only through this
        // performClick.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                val clickTime = Calendar.getInstance()
                startClickTime = clickTime.timeInMillis
            }
            MotionEvent.ACTION_UP -> {
                val clickTime = Calendar.getInstance()
                if (clickTime.timeInMillis - startClickTime < 160) {
                    v.performClick()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val clickTime = Calendar.getInstance()
                if (clickTime.timeInMillis - startClickTime > 160) {
                    val lParams = v.layoutParams as LinearLayout.LayoutParams
                    val lParams2 = whatsappTalkToFBLay?.layoutParams as LinearLayout.LayoutParams
                    val lParams3 = callFBLay?.layoutParams as LinearLayout.LayoutParams
                    val lParams4 = supportFBLay?.layoutParams as LinearLayout.LayoutParams
                    var mX = x
                    var mY = y

                    // Clamps the touch point: x to at most screenWidth minus
                    // Utils.getPixel(mContext, 48) and at least 0, and y to at most screenHeight
                    // minus Utils.getPixel(mContext, 40) and, below, at least Utils.getPixel(this,
                    // 96).
                    if (mX > screenWidth - Utils.getPixel(mContext, 48)) {
                        mX = screenWidth - Utils.getPixel(mContext, 48)
                    }
                    if (mY > screenHeight - Utils.getPixel(mContext, 40)) {
                        mY = screenHeight - Utils.getPixel(mContext, 40)
                    }
                    if (mX < 0)
                        mX = 0
                    if (textView != null && textView2 != null) {
                        // Labels sit left of the buttons, so they are hidden once x is less than
                        // the chat label's width plus 50 pixels.
                        if (mX < textView2!!.width + 50) {
                            textView?.visibility = View.GONE
                            textView2?.visibility = View.GONE
                            textView3?.visibility = View.GONE
                        } else {
                            textView?.visibility = View.VISIBLE
                            textView2?.visibility = View.VISIBLE
                            textView3?.visibility = View.VISIBLE
                        }
                    }
                    if (mY < Utils.getPixel(this, 96)) mY = Utils.getPixel(
                        this, 96)
                    if (fabLocationModel == null) {
                        fabLocationModel =
                            FABLocationModel()
                    }

                    // Right margin = screenWidth - mX - Utils.getPixel(mContext, 50). For example,
                    // with screenWidth 1080, mX 600 and a getPixel result of 100, it is 380. Only
                    // the main button's bottom margin follows y; the rows get a fixed bottom
                    // margin of 10.
                    lParams.leftMargin = 0
                    lParams.rightMargin =
                        screenWidth - mX - Utils.getPixel(mContext, 50)
                    lParams.bottomMargin =
                        screenHeight - mY - Utils.getPixel(mContext, 50)
                    lParams.topMargin = 0

                    // The model mirrors each margin as a float so onStop can save it and
                    // setFabButton can restore it.
                    fabLocationModel?.leftMMargin = 0f
                    fabLocationModel?.rightMMargin =
                        (screenWidth - mX - Utils.getPixel(mContext, 50)).toFloat()
                    fabLocationModel?.bottomMMargin =
                        (screenHeight - mY - Utils.getPixel(mContext, 50)).toFloat()
                    fabLocationModel?.topMMargin = 0f

                    lParams2.leftMargin = 0
                    lParams2.rightMargin =
                        screenWidth - mX - Utils.getPixel(mContext, 50)

                    lParams2.bottomMargin = 10

                    lParams2.topMargin = 0

                    fabLocationModel?.leftWMargin = 0f
                    fabLocationModel?.rightWMargin =
                        (screenWidth - mX - Utils.getPixel(mContext, 50)).toFloat()
                    fabLocationModel?.bottomWMargin = 10f
                    fabLocationModel?.topWMargin = 0f


                    lParams3.leftMargin = 0
                    lParams3.rightMargin =
                        screenWidth - mX - Utils.getPixel(mContext, 50)

                    lParams3.bottomMargin = 10

                    lParams3.topMargin = 0

                    fabLocationModel?.leftCMargin = 0f
                    fabLocationModel?.rightCMargin =
                        (screenWidth - mX - Utils.getPixel(mContext, 50)).toFloat()
                    fabLocationModel?.bottomCMargin = 10f
                    fabLocationModel?.topCMargin = 0f

                    lParams4.leftMargin = 0
                    lParams4.rightMargin =
                        screenWidth - mX - Utils.getPixel(mContext, 50)

                    lParams4.bottomMargin = 10

                    lParams4.topMargin = 0

                    // The support row stores into the same C fields as the call row, and
                    // setFabButton restores both rows from them.
                    fabLocationModel?.leftCMargin = 0f
                    fabLocationModel?.rightCMargin =
                        (screenWidth - mX - Utils.getPixel(mContext, 50)).toFloat()
                    fabLocationModel?.bottomCMargin = 10f
                    fabLocationModel?.topCMargin = 0f

                    // Reassigning the main button's params requests a layout pass, which also
                    // applies the rows' params edited in place above.
                    v.layoutParams = lParams
                }
            }
        }
        menuContainer?.invalidate()
        return true
    }


    /**
     * Shows the returns history in place of the page content and adds it to the back stack, so
     * onBackPressed pops it. After the commit the manager is passed to
     * Utils.executePendingTransaction.
     */
    fun openMyReturnsFragment() {
        App.registerEvent("OPEN_MY_RETURNS_HISTORY", "ACTIVITY_OPENED")
        val myReturnsHistoryFragment: MyReturnsHistoryFragment =
            MyReturnsHistoryFragment.newInstance()
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(
            findViewById<FrameLayout>(R.id.activityContainer).id,
                   myReturnsHistoryFragment,
                   myReturnsHistoryFragment.javaClass.simpleName)
        ft.addToBackStack(null)
        ft.commit()
        Utils.executePendingTransaction(supportFragmentManager)
    }

    /**
     * Same pattern as openMyReturnsFragment, passing the store flag and the order ID to the new
     * fragment.
     */
    fun openOrderHistoryFragment(orderID: String) {
        App.registerEvent("OPEN_ORDER_HISTORY", "ACTIVITY_OPENED")
        val orderHistoryFragment: OrderHistoryFragment =
            OrderHistoryFragment.newInstance(
                this.isFromStore, orderID)
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(
            findViewById<FrameLayout>(R.id.activityContainer).id,
                   orderHistoryFragment,
                   orderHistoryFragment.javaClass.simpleName)
        ft.addToBackStack(null)
        ft.commit()
        Utils.executePendingTransaction(supportFragmentManager)
    }

    /**
     * Closes the drawer before the base class switches stores, then refreshes the drawer's list
     * for the new store.
     */
    override fun switchToSingleStore() {
        findViewById<DrawerLayout>(R.id.drawerLayoutP).closeDrawer(
            Gravity.LEFT)
        super.switchToSingleStore()
        drawerFragment?.notifyDataSetChanged()
    }

    /**
     * Same order as switchToSingleStore: close the drawer, switch, then refresh the drawer's list.
     */
    override fun switchToWholesaleStore() {
        findViewById<DrawerLayout>(R.id.drawerLayoutP).closeDrawer(
            Gravity.LEFT)
        super.switchToWholesaleStore()
        drawerFragment?.notifyDataSetChanged()
    }

    /**
     * Does nothing when no drawer fragment was found.
     */
    fun resetCurrencySpinner() {
        drawerFragment?.resetCurrencySpinner()
    }
}
