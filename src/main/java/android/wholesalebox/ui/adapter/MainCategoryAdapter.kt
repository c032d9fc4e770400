/*
 * Feeds the main page's RecyclerView from a list of MainPageItem rows, picking one of seven row
 * kinds from each item's layoutType and casting the item to Result or Category where a row needs
 * it. Each kind has its own holder: an offer pager with a timed slider and a last-order sharing
 * strip, a three-tab switch bar, product carousels, template carousels, coloured text banners, an
 * invitation row and category tiles. Most taps go back through the MainActivity passed in. The
 * switch bar sets activity.showingViewType, calls loadMainPageItemList and then
 * notifyDataSetChanged, while other taps start activities directly. The adapter-level
 * offerObjectList, isTouchedManually and shouldNotifyLikeDislikeAdapter are shared by every header
 * holder, and the header always reads its offers from item 0 of the list. Sharing the last order
 * turns its products into the model, image and message lists that ShareImageActivity is started
 * with.
 */
package android.wholesalebox.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.wholesalebox.R
import android.wholesalebox.app.App
import android.wholesalebox.rest.model.MainPageItem
import android.wholesalebox.rest.model.categories.Category
import android.wholesalebox.rest.model.categories.SubCategoryData
import android.wholesalebox.rest.model.customerProfileResponse.Module
import android.wholesalebox.rest.model.customerProfileResponse.Result
import android.wholesalebox.rest.model.gcm.Action
import android.wholesalebox.rest.model.order.OrderProduct
import android.wholesalebox.rest.model.orderReview.LastOrderData
import android.wholesalebox.rest.model.product.Product
import android.wholesalebox.rest.model.verification.OfferObject
import android.wholesalebox.ui.CategoryTabsActivity
import android.wholesalebox.ui.LikeProductActivity
import android.wholesalebox.ui.MainActivity
import android.wholesalebox.ui.MainPageSearchActivity
import android.wholesalebox.ui.ShareImageActivity
import android.wholesalebox.ui.VisitingCardUploadActivity
import android.wholesalebox.util.DrawerBaseActivity
import android.wholesalebox.util.Utils
import android.wholesalebox.util.extensions.markVisibleIF
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import java.util.Timer
import java.util.TimerTask

/**
 * activity serves both navigation calls and shared screen state (showingViewType,
 * isLatestProductAPIRunning). mContext supplies resources and startActivity. iymlProductList only
 * decides the switch bar's middle tab label and tap target. isFromStore is passed into every
 * intent and child adapter built here.
 */
class MainCategoryAdapter(
    internal var activity: MainActivity,
    internal val mContext: Context?,
    private val mainPageItemList: List<MainPageItem>,
    private val iymlProductList: List<Product>?,
    internal var isFromStore: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The 1080 default is replaced in init by the display width in pixels. Holders created later
     * size their views from this value, so it must be set before any onCreateViewHolder call.
     */
    private var screenSizeW: Int = 1080
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Must be assigned before the header row is bound. The order-sharing card appears only while
     * this is non-null, needs rating and isFromStore is false.
     */
    var lastOrderData: LastOrderData? = null
    /**
     * One-shot refresh flag for the header's rating list. The first bind that builds
     * ProductAdapterForRating clears it, and so does a later bind that reloads. Setting it back to
     * true makes the next header bind refill orderProducts from lastOrderData and notify that
     * adapter.
     */
    var shouldNotifyLikeDislikeAdapter: Boolean = true
    /**
     * Lives on the adapter, not the holder, so a drag on one header pager sets it for all header
     * holders. The touch listener clears it only on a release that finds a running timer.
     */
    var isTouchedManually = false
    /**
     * The one list handed to each header's CustomPagerAdapter. Header init and header bind clear
     * and refill it from item 0 instead of replacing it, so the pager adapter keeps the same list
     * object and only needs notifyDataSetChanged.
     */
    var offerObjectList: MutableList<OfferObject> = mutableListOf()

    /**
     * Builds the horizontal adapter for a template row, or returns null when result.module is null
     * or empty. Titles (or subtitles) are shown for the whole row if any single module has
     * isShowTitle (or isShowSubtitle) equal to "1". For example, three modules with flags "0",
     * "1", "0" turn titles on for all three. The emptiness check reads result.module, while the
     * adapter receives moduleList, so callers pass the same list for both.
     */
    private fun getTemplateAdapter(
        result: Result,
        moduleList: ArrayList<Module>
    ): TemplateTypeFirstAdapter? {
        val isSingleImagePerRow: String
        var moduleTitleVisibility = false
        var moduleSubTitleVisibility = false
        if (null != result.module && result.module.size > 0) {
            for (i in result.module.indices) {
                if (result.module[i].isShowTitle == "1") {
                    moduleTitleVisibility = true
                }
                if (result.module[i].isShowSubtitle =="1") {
                    moduleSubTitleVisibility = true
                }

            }
            isSingleImagePerRow = result.layout.isSingleImage

            return TemplateTypeFirstAdapter(activity,moduleList, isSingleImagePerRow
                , moduleTitleVisibility, moduleSubTitleVisibility,isFromStore)
        }
        return null
    }
    init {
        // Although mContext is typed nullable, construction needs it. A null context makes the
        // safe call yield null, and the cast to the non-null WindowManager then throws.
        val windowManager = mContext?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        // Display.width gives the current width in pixels for the present orientation. A rotation
        // after construction does not update this field.
        screenSizeW = display.width
    }
    override fun getItemCount(): Int {
        return mainPageItemList.size
    }

    override fun getItemId(position: Int): Long {
        return (offerObjectList.size % position).toLong()
    }

    /**
     * layoutType values must match the *_VT constants in the companion. Any other value falls
     * through to the product row in onCreateViewHolder, which onBindViewHolder leaves unfilled.
     */
    override fun getItemViewType(position: Int): Int {
        return mainPageItemList[position].layoutType
    }

    /**
     * Dispatches on holder.itemViewType, which getItemViewType took from the item's layoutType.
     * Each branch casts mainPageItemList[position] to Result or Category, so the list builder must
     * place the matching model type at every position, otherwise a ClassCastException is thrown.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType ==
            BACKGROUND_WITH_TEXT_VT
        ) {
            val textWithBackgroundVH = holder as TextWithBackgroundVH
            textWithBackgroundVH.textTV.text =
                (mainPageItemList[position] as Result).textToDisplay
            // An empty gradient list means a plain fill from backgroundHexColor. Color.parseColor
            // accepts forms such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException for
            // anything else. A non-empty list becomes a left-to-right gradient with square
            // corners.
            if ((mainPageItemList[position] as Result).backgroundGradientHexColorList.size==0){
                textWithBackgroundVH.mainLL.setBackgroundColor(
                    Color.parseColor((mainPageItemList[position] as Result).backgroundHexColor)
                )
            }else{
                val gridDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,(mainPageItemList[position] as Result).backgroundGradientHexColorList).apply { cornerRadius = 0f }
                textWithBackgroundVH.mainLL.setBackgroundDrawable(gridDrawable)
            }

            // textColor follows the same parseColor rule, so a malformed colour string fails the
            // whole bind.
            textWithBackgroundVH.textTV.setTextColor(
                Color.parseColor(
                    (mainPageItemList[position] as Result).textColor
                )
            )

            // The listener reads the item at the position captured when this bind ran, and it does
            // nothing when there is no context or no actionButton.
            holder.itemView.setOnClickListener {
                if (mContext != null)
                    if ((mainPageItemList[position] as Result).actionButton!=null){
                        activity.openDesiredActivity(mContext,
                            isFromStore, (mainPageItemList[position] as Result).actionButton
                        )
                    }

            }

        } else if (holder.itemViewType ==
            SWITCH_BAR_VT
        ) {
            val switchBarVH = holder as SwitchBarVH
            // The first tab is highlighted only when showingViewType is 0 and
            // Utils.isWholesaleStore reports true. The !! throws if that helper returns null. Tabs
            // 1 and 2 depend on showingViewType alone.
            switchBarVH.page1HighLightView.visibility = if (activity.showingViewType == 0) if (Utils.isWholesaleStore(mContext)!!) View.VISIBLE else View.GONE else View.GONE
            switchBarVH.page2HighLightView.visibility = if (activity.showingViewType == 1) View.VISIBLE else View.GONE
            switchBarVH.page3HighLightView.visibility = if (activity.showingViewType == 2) View.VISIBLE else View.GONE
            // Each title turns red exactly when its highlight bar is visible, so the colours
            // always follow the visibility computed just above.
            switchBarVH.categoriesTitleTV.setTextColor(mContext!!.resources.getColor(if (switchBarVH.page1HighLightView.visibility == View.VISIBLE) R.color.red_500 else R.color.primary_text_color))
            switchBarVH.middleTitleTV.setTextColor(mContext!!.resources.getColor(if (switchBarVH.page2HighLightView.visibility == View.VISIBLE) R.color.red_500 else R.color.primary_text_color))
            switchBarVH.exclusiveTitleTV.setTextColor(mContext!!.resources.getColor(if (switchBarVH.page3HighLightView.visibility == View.VISIBLE) R.color.red_500 else R.color.primary_text_color))
            // A null or empty iymlProductList labels the middle tab "what's new". That same
            // emptiness decides what tapping the middle tab does below.
            switchBarVH.middleTitleTV.text =
                if (iymlProductList != null && iymlProductList.isNotEmpty()) mContext!!.getString(
                    R.string.you_may_like
                ) else mContext!!.getString(R.string.whats_new)
            // A single store shows only the image version of the first tab, whose width
            // SwitchBarVH set to the screen width minus 56 dp. The middle and exclusive tabs are
            // hidden. The other branch restores the text tab and the middle tab, and leaves the
            // exclusive tab's visibility as it was.
            if (Utils.isSingleStore(mContext)!!) {
                switchBarVH.categoriesTitleTV.setBackgroundResource(R.drawable.cloud_5)
                switchBarVH.categoriesTitleTV.visibility = View.GONE
                switchBarVH.categoriesTitleIVLL.visibility = View.VISIBLE
                switchBarVH.middleLL.visibility = View.GONE
                switchBarVH.exclusiveLL.visibility = View.GONE
            } else {
                switchBarVH.categoriesTitleTV.setBackgroundColor(mContext!!.resources.getColor(R.color.transparent))
                switchBarVH.categoriesTitleTV.visibility = View.VISIBLE
                switchBarVH.categoriesTitleIVLL.visibility = View.GONE
                switchBarVH.categoriesTitleTV.text = mContext!!.getString(R.string.categories)
                switchBarVH.middleLL.visibility = View.VISIBLE
            }
            // With "you may like" products, the tap logs an event and opens LikeProductActivity.
            // Without them, it switches the page in place to view type 1. The !! means this
            // listener needs iymlProductList to be non-null when tapped.
            switchBarVH.middleLL.setOnClickListener {
                if (iymlProductList!!.isNotEmpty()) {
                    App.registerEvent(
                        "OPEN_IYML_MA",
                        "ACTIVITY_OPENED"
                    )
                    mContext!!.startActivity(
                        LikeProductActivity.createIntent(
                            mContext,
                            true,
                            false,
                            isFromStore
                        )
                    )
                } else {
                    // The order matters: the activity state is set first, then the activity
                    // rebuilds its item list, then this adapter redraws every row from it.
                    activity.showingViewType = 1
                    activity.loadMainPageItemList()
                    notifyDataSetChanged()
                }
            }
            switchBarVH.categoriesLL.setOnClickListener {
                activity.showingViewType = 0
                activity.loadMainPageItemList()
                notifyDataSetChanged()
            }
            switchBarVH.exclusiveLL.setOnClickListener {
                activity.showingViewType = 2
                activity.loadMainPageItemList()
                notifyDataSetChanged()
            }
        } else if (holder.itemViewType ==
            HEADER_VT
        ) {
            // Offers always come from item 0, whatever position the header is bound at, so the
            // header row is expected to be the first item.
            if (mainPageItemList[0].mainPageItemOfferObject != null && mainPageItemList[0].mainPageItemOfferObject!!.isNotEmpty()) {
                (holder as MyViewHolderHeader).offerRL.visibility = View.VISIBLE
                holder.mViewPager.visibility = View.VISIBLE
                // The shared list is refilled in place, so the CustomPagerAdapter built in the
                // holder's init sees the new offers after notifyDataSetChanged.
                offerObjectList.clear()
                offerObjectList.addAll(mainPageItemList[0].mainPageItemOfferObject!!)
                holder.offerAdapter.notifyDataSetChanged()
                // Moves the pager to index Integer.MAX_VALUE / 2, which is 1073741823. Which offer
                // appears at that index is decided by CustomPagerAdapter.
                holder.mViewPager.currentItem = Integer.MAX_VALUE / 2
                // Only two or more offers start the 5-second auto-advance, which matches
                // nextPage's own size check. A single offer cancels any running timer.
                if (mainPageItemList[0].mainPageItemOfferObject!!.size > 1) {
                    holder.nextPage()
                } else {
                    holder.stopSlider()
                }
            } else {
                (holder as MyViewHolderHeader).offerRL.visibility = View.GONE
                holder.mViewPager.visibility = View.GONE
                holder.stopSlider()
            }
            // The sharing card appears only for a loaded last order that still needs product
            // rating, and never in store mode.
            if (lastOrderData != null && lastOrderData!!.isOrderProductRatingRequired() && !isFromStore) {
                // Both buttons share the same route. true maps to sharingOn 1 (up to 30 products),
                // and the other button's false maps to sharingOn 2 (up to 6 products).
                holder.shareOnWhatsAppLL.setOnClickListener {
                    shareCompleteOrderImagesOnWhatsApp(mContext, lastOrderData, isFromStore, true)
                }
                holder.shareOnFacebookLL.setOnClickListener {
                    shareCompleteOrderImagesOnWhatsApp(mContext, lastOrderData, isFromStore, false)
                }
                holder.orderProductCV.visibility = View.VISIBLE
                holder.changeLL.setOnClickListener { activity.setYourMarginDialog() }
                // An empty saved margin falls back to the default. The display appends " %", so a
                // stored "10" shows as "10 %".
                var margin = Utils.getSharingMargin(mContext)
                if (margin == "") {
                    margin = Utils.getDefaultSharingMargin(mContext)
                }
                margin += " %"
                holder.marginTV.text = margin
                // The rating adapter is created once per header holder over holder.orderProducts,
                // and it keeps that list object for its lifetime. Later refreshes therefore refill
                // orderProducts instead of building a new adapter.
                if (holder.productAdapterForRating == null) {
                    holder.orderProducts.clear()
                    holder.orderProducts.addAll(lastOrderData!!.getOrderProductList())
                    holder.productAdapterForRating = ProductAdapterForRating(
                        mContext,
                        lastOrderData,
                        holder.orderProducts,
                        isFromStore
                    )
                    holder.productRV.layoutManager = LinearLayoutManager(
                        mContext,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    holder.productRV.adapter = holder.productAdapterForRating
                    shouldNotifyLikeDislikeAdapter = false
                } else if (shouldNotifyLikeDislikeAdapter) {
                    holder.orderProducts.clear()
                    holder.orderProducts.addAll(lastOrderData!!.getOrderProductList())
                    holder.productAdapterForRating!!.notifyDataSetChanged()
                    shouldNotifyLikeDislikeAdapter = false
                }
            } else {
                holder.orderProductCV.visibility = View.GONE
            }
        } else if (holder.itemViewType ==
            LP_VT
        ) {
            val myViewHolderProduct = holder as MyViewHolderProduct
            // Product rows require mainPageItemProduct to be non-null. The !! throws otherwise,
            // and only an empty list reaches the loading/empty branch.
            myViewHolderProduct.titleTV.text = mainPageItemList[position].mainPageItemTitle
            if (mainPageItemList[position].mainPageItemProduct!!.isNotEmpty()
            ) {
                myViewHolderProduct.viewMoreTV.visibility = View.VISIBLE
                myViewHolderProduct.productRV.visibility = View.VISIBLE
                myViewHolderProduct.progressBar.visibility = View.GONE
                myViewHolderProduct.noProductMessageTV.visibility = View.GONE
                // The exclusive check is a case-insensitive substring test of the row title
                // against the localised "exclusive" string, so a title like "Exclusive Deals"
                // matches. It reads the item at holder.adapterPosition and throws if that title is
                // null.
                if ((
                            mainPageItemList.get(holder.adapterPosition).mainPageItemTitle
                                    ?: throw NullPointerException()).toLowerCase()
                        .contains(
                            mContext!!.getString(
                                R.string.exclusive
                            ).toLowerCase()
                        )
                ) {
                    // Exclusive rows send "view more" to the search screen filtered by the
                    // show_exclusive_only offer key. All other rows ask for the latest products
                    // with the flag "1".
                    myViewHolderProduct.viewMoreIntent = MainPageSearchActivity.createIntent(
                        mContext, isFromStore,
                        Action().setOffer_key("show_exclusive_only")
                    )
                } else {
                    myViewHolderProduct.viewMoreIntent = MainPageSearchActivity.createIntent(
                        mContext, isFromStore,
                        Action().setShowLatestProduct("1")
                    )
                }
                myViewHolderProduct.viewMoreTV.setOnClickListener {
                    mContext!!.startActivity(myViewHolderProduct.viewMoreIntent)
                }
                // productList belongs to the holder and is the same list object given to
                // ProductAdapterForSimilar. Clearing and refilling it, then notifying, is how a
                // recycled holder shows a different section.
                myViewHolderProduct.productList.clear()
                myViewHolderProduct.productList.addAll(mainPageItemList[position].mainPageItemProduct ?: throw NullPointerException())
                mainPageItemList[position].mainPageItemProduct
                // A holder that already has an adapter only gets the new view-more intent and a
                // refresh. A fresh holder builds its layout manager and adapter once in the branch
                // below.
                if (myViewHolderProduct.productRV.adapter != null) {
                    myViewHolderProduct.adapterForSimilar!!.setViewMoreIntent(
                        myViewHolderProduct.viewMoreIntent
                    )
                    myViewHolderProduct.adapterForSimilar!!.notifyDataSetChanged()
                } else {
                    if (mainPageItemList.get(holder.adapterPosition).mainPageItemTitle!!.toLowerCase().contains(mContext.getString(R.string.exclusive).toLowerCase())
                    ) {
                        Log.e("exclusive","exc1")
                        myViewHolderProduct.productRV.layoutManager = LinearLayoutManager(
                            mContext,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                        // Fixed size and disabled nested scrolling let the horizontal list scroll
                        // inside the vertical page without resizing on each change.
                        myViewHolderProduct.productRV.setHasFixedSize(true)
                        myViewHolderProduct.productRV.isNestedScrollingEnabled = false
                        myViewHolderProduct.adapterForSimilar =
                            ProductAdapterForSimilar(mContext, myViewHolderProduct.productList, true, false, isFromStore)
                        myViewHolderProduct.adapterForSimilar!!
                            .setViewMoreIntent(myViewHolderProduct.viewMoreIntent)
                        myViewHolderProduct.productRV.adapter =
                            myViewHolderProduct.adapterForSimilar
                    } else{
                        Log.e("exclusive","exc2")
                        myViewHolderProduct.productRV.layoutManager = LinearLayoutManager(
                            mContext,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                        myViewHolderProduct.productRV.setHasFixedSize(true)
                        myViewHolderProduct.productRV.isNestedScrollingEnabled = false
                        myViewHolderProduct.adapterForSimilar =
                            ProductAdapterForSimilar(mContext, myViewHolderProduct.productList, true, false, isFromStore)
                        myViewHolderProduct.adapterForSimilar!!
                            .setViewMoreIntent(myViewHolderProduct.viewMoreIntent)
                        myViewHolderProduct.productRV.adapter =
                            myViewHolderProduct.adapterForSimilar
                    }

                }
            } else {
                myViewHolderProduct.viewMoreTV.visibility = View.GONE
                myViewHolderProduct.productRV.visibility = View.GONE
                // An empty section shows a spinner while MainActivity reports the latest-products
                // request as running, and a "no product" message otherwise. Once loading ends, the
                // row only changes if it is bound again.
                if (activity.isLatestProductAPIRunning) {
                    myViewHolderProduct.progressBar.visibility = View.VISIBLE
                    myViewHolderProduct.noProductMessageTV.visibility = View.GONE
                } else {
                    myViewHolderProduct.progressBar.visibility = View.GONE
                    myViewHolderProduct.noProductMessageTV.visibility = View.VISIBLE
                    myViewHolderProduct.noProductMessageTV.text =
                        mContext?.getString(R.string.no_product_in_this_section)
                }
            }
        } else if (holder.itemViewType ==
            TEMPLATE_VT
        ) {
            val templateHolder = holder as MyViewHolderTemplate
            // The adapter is built again when the holder is bound to another template's modules.
            // If getTemplateAdapter returned null, the next bind tries again.
            if (templateHolder.templateTypeFirstAdapter == null
                || templateHolder.templateTypeFirstAdapter!!.data !== (mainPageItemList[position] as Result).module) {
                templateHolder.mRvTemplate.layoutManager = LinearLayoutManager(
                    mContext,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                templateHolder.mRvTemplate.setHasFixedSize(true)
                templateHolder.mRvTemplate.isNestedScrollingEnabled = false

                // Passes the same Result's module list twice. A null return leaves mRvTemplate
                // with no adapter, and the identity check above rebuilds on the next bind.
                templateHolder.templateTypeFirstAdapter = getTemplateAdapter(mainPageItemList[position] as Result,(mainPageItemList[position] as Result).module)

                templateHolder.mRvTemplate.adapter = templateHolder.templateTypeFirstAdapter
            } else {
                templateHolder.templateTypeFirstAdapter!!.notifyDataSetChanged()
            }
            // The layout title is shown only when isShowLayoutTitle is exactly "1". Any other
            // value, including null, hides it.
            if ((mainPageItemList[position] as Result).layout.isShowLayoutTitle == "1"){
                templateHolder.mTvLayoutTitle.visibility = View.VISIBLE
                templateHolder.mTvLayoutTitle.text = (mainPageItemList[position] as Result).layout.layoutTitle
            }else{
                templateHolder.mTvLayoutTitle.visibility = View.GONE
            }
        } else if (holder.itemViewType ==
            REQUEST_EXCLUSIVE_VT
        ) {
            val myViewHolderInvite = holder as RequestExclusiveAdapter
            // Opens the visiting-card upload screen with isFromStore as an extra, then applies the
            // right-to-left slide.
            myViewHolderInvite.inviteRequestButton.setOnClickListener {
                (mContext ?: throw NullPointerException()).startActivity(
                    Intent(
                        mContext,
                        VisitingCardUploadActivity::class.java
                    ).putExtra("isFromStore", isFromStore)
                )
                activity.overridePendingTransition(
                    R.anim.slide_right_to_center,
                    R.anim.slide_center_to_left
                )
            }

            myViewHolderInvite.doneIV.setOnClickListener(
                View.OnClickListener {
                    // The trim drops every leading and trailing character at or below a space,
                    // which covers control characters as well as blanks.
                    val invitationCode =
                        (myViewHolderInvite.invitationCodeET.text.toString()).trim { it <= ' ' }
                    // Only emptiness is checked. A non-empty code opens the exclusive-products
                    // search carrying the show_exclusive_only offer key, not the typed text, and
                    // then the field is cleared.
                    if (invitationCode == "") {
                        Toast.makeText(
                            mContext,
                            (mContext
                                ?: throw NullPointerException()).getString(
                                R.string.invalid_invitation_code
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        mContext!!.startActivity(
                            MainPageSearchActivity.createIntent(
                                mContext, isFromStore,
                                Action().setOffer_key("show_exclusive_only")
                            )
                        )
                        myViewHolderInvite.invitationCodeET.setText("")
                        activity.overridePendingTransition(
                            R.anim.slide_right_to_center,
                            R.anim.slide_center_to_left
                        )
                    }
                })
        } else if (holder.itemViewType == CATEGORY_VT) {
            val myViewHolder = holder as MyViewHolder
            // Category rows cast the item to Category. image is parsed as a URI and loaded by the
            // Fresco view.
            myViewHolder.categoryNameTV.text = (mainPageItemList[position] as Category).name
            myViewHolder.categoryImageSDV.setImageURI(
                Uri.parse(
                    (mainPageItemList[position] as Category).image
                )
            )
            // The click re-reads the item at holder.adapterPosition rather than the bound
            // position, so a list that has shifted since binding still opens the tapped category.
            // NO_POSITION (a holder being removed) is ignored.
            myViewHolder.categoryImageSDV.setOnClickListener {
                if (mContext != null) {
                    if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                        if ((mainPageItemList[holder.adapterPosition] as Category).subCategories.size == 0) {
                            val subCategoryData = SubCategoryData()
                            subCategoryData.setSubCategoryId((mainPageItemList[holder.adapterPosition] as Category).categoryId)
                            subCategoryData.setSubCategoryName((mainPageItemList[holder.adapterPosition] as Category).name)
                        }
                        // CategoryTabsActivity receives the category id, name and store flag. The
                        // slide animation runs only when the context is a DrawerBaseActivity.
                        mContext.startActivity(
                            CategoryTabsActivity.createIntent(
                                mContext,
                                (mainPageItemList[holder.adapterPosition] as Category).categoryId,
                                (mainPageItemList[holder.adapterPosition] as Category).name,
                                isFromStore
                            )
                        )
                        if (mContext is DrawerBaseActivity) {
                            (mContext as DrawerBaseActivity).startLeftToRightAnimation()
                        }
                    }
                }
            }
            // Tapping the name behaves like tapping the image
            myViewHolder.categoryNameTV.setOnClickListener { holder.categoryImageSDV.performClick() }
        }
    }

    /**
     * Maps each view type to its layout and holder. LP_VT and any unknown value share the final
     * branch and get a product carousel row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == CATEGORY_VT) {
            val v = inflater.inflate(R.layout.view_main_category_row, parent, false)
            viewHolder = MyViewHolder(v)
        } else if (viewType == TEMPLATE_VT) {
            val v = inflater.inflate(R.layout.template_rv_row, parent, false)
            viewHolder = MyViewHolderTemplate(v)
        } else if (viewType == HEADER_VT) {
            val v = inflater.inflate(R.layout.main_page_header_item, parent, false)
            viewHolder = MyViewHolderHeader(v)
        } else if (viewType == REQUEST_EXCLUSIVE_VT) {
            val v = inflater.inflate(R.layout.request_exclusive_layout_item, parent, false)
            viewHolder = RequestExclusiveAdapter(v)
        } else if (viewType == SWITCH_BAR_VT) {
            val v: View = inflater.inflate(
                R.layout.main_page_switch_bar, parent,
                false
            )
            viewHolder = SwitchBarVH(v)
        } else if (viewType == BACKGROUND_WITH_TEXT_VT) {
            val v: View = inflater.inflate(
                R.layout.text_with_background, parent,
                false
            )
            viewHolder = TextWithBackgroundVH(v)
        } else {
            val v = inflater.inflate(R.layout.rv_row, parent, false)
            viewHolder = MyViewHolderProduct(v)
        }
        return viewHolder
    }

    /**
     * Holder for the coloured text banner, whose background is either a flat colour or a gradient
     * set at bind time.
     */
    inner class TextWithBackgroundVH(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var textTV: TextView
        var mainLL: LinearLayout

        init {
            textTV = itemView.findViewById(R.id.textTV)
            mainLL = itemView.findViewById(R.id.mainLL)

        }
    }

    /**
     * Holder for the three-tab bar. Which tabs show, and which is highlighted, is decided in
     * onBindViewHolder from activity.showingViewType and the store type.
     */
    inner class SwitchBarVH(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var categoriesTitleTV: TextView
        var categoriesTitleIVLL: LinearLayout
        var exclusiveLL: LinearLayout
        var categoriesLL: LinearLayout
        var middleLL: LinearLayout
        var page1HighLightView: View
        var page2HighLightView: View
        var page3HighLightView: View
        var middleTitleTV: TextView
        var exclusiveTitleTV: TextView

        init {
            categoriesTitleTV = itemView.findViewById(R.id.categoriesTitleTV)
            categoriesTitleIVLL = itemView.findViewById(R.id.categoriesTitleIVLL)
            exclusiveLL = itemView.findViewById(R.id.exclusiveLL)
            categoriesLL = itemView.findViewById(R.id.categoriesLL)
            middleLL = itemView.findViewById(R.id.middleLL)
            page1HighLightView = itemView.findViewById(R.id.page1HighLightView)
            page2HighLightView = itemView.findViewById(R.id.page2HighLightView)
            page3HighLightView = itemView.findViewById(R.id.page3HighLightView)
            middleTitleTV = itemView.findViewById(R.id.middleTitleTV)
            exclusiveTitleTV = itemView.findViewById(R.id.exclusiveTitleTV)
            // The image tab takes the screen width less 56 dp. With a 1080-pixel screen and
            // getPixel returning 168 for 56, it gets 912 pixels.
            val params =
                LinearLayout.LayoutParams(screenSizeW - Utils.getPixel(mContext, 56), ViewGroup.LayoutParams.WRAP_CONTENT)
            categoriesTitleIVLL.layoutParams = params
        }
    }

    /**
     * Holder for a titled horizontal product section. productList, adapterForSimilar and
     * viewMoreIntent persist across binds so the inner adapter can be reused.
     */
    internal inner class MyViewHolderProduct(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val adapter: MainCategoryAdapter = this@MainCategoryAdapter
        internal var titleTV: TextView
        internal var viewMoreTV: TextView
        internal var noProductMessageTV: TextView
        internal var progressBar: ProgressBar
        internal var productList: MutableList<Product> = mutableListOf()
        internal var productRV: RecyclerView
        internal var adapterForSimilar: ProductAdapterForSimilar? = null
        internal var viewMoreIntent: Intent? = null

        init {
            productRV = itemView.findViewById(R.id.iymlRV)
            titleTV = itemView.findViewById(R.id.titleTV)
            viewMoreTV = itemView.findViewById(R.id.viewMoreTV)
            noProductMessageTV = itemView.findViewById(R.id.noProductMessageTV)
            progressBar = itemView.findViewById(R.id.progressBar)
            // During a move, the parent is asked not to intercept, so a horizontal swipe on the
            // carousel is not taken over by the vertical page.
            productRV.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(
                    rv: RecyclerView,
                    e: MotionEvent
                ): Boolean {
                    val action = e.action
                    when (action) {
                        MotionEvent.ACTION_MOVE -> rv.parent.requestDisallowInterceptTouchEvent(
                            true
                        )
                    }
                    // Returning false leaves every event to the RecyclerView's normal handling.
                    // The listener only changes the parent's interception.
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            })
        }
    }

    /**
     * Holder for a category tile sized to a third of the usable width.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var categoryNameTV: TextView
        var categoryImageSDV: SimpleDraweeView

        init {
            categoryNameTV = itemView.findViewById(R.id.categoryNameTV)
            categoryImageSDV = itemView.findViewById(R.id.categoryImageSDV)
            // Three tiles per row share the screen width less 32 dp. With 1080 pixels and getPixel
            // returning 96 for 32, each side is (1080 - 96) / 3 = 328 pixels, set as a square.
            val size = (screenSizeW - Utils.getPixel(mContext, 32)) / 3
            val params = LinearLayout.LayoutParams(size, size)
            categoryImageSDV.layoutParams = params
        }
    }

    /**
     * Holder for the header row with the auto-sliding offer pager and the last-order sharing card.
     * The timer is its only background work.
     */
    @SuppressLint("ClickableViewAccessibility")
    inner class MyViewHolderHeader(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val adapter: MainCategoryAdapter = this@MainCategoryAdapter
        var mViewPager: ViewPager = itemView.findViewById(R.id.pager)
        lateinit var offerAdapter: CustomPagerAdapter
        var offerRL: RelativeLayout = itemView.findViewById(R.id.offerRL)
        var shareOnFacebookLL: LinearLayout = itemView.findViewById(R.id.shareOnFacebookLL)
        var shareOnWhatsAppLL: LinearLayout = itemView.findViewById(R.id.shareOnWhatsAppLL)
        var orderProductCV: CardView = itemView.findViewById(R.id.orderProductCV)
        var productRV: RecyclerView = itemView.findViewById(R.id.productRV)
        /**
         * Created on the first header bind that shows the card, then reused by every later bind of
         * this holder.
         */
        var productAdapterForRating: ProductAdapterForRating? = null
        var marginTV: TextView = itemView.findViewById(R.id.marginTV)
        /**
         * The list object the rating adapter displays. It is refilled in place from lastOrderData.
         */
        var orderProducts = mutableListOf<OrderProduct>()
        var changeLL: LinearLayout = itemView.findViewById(R.id.changeLL)
        /**
         * Non-null means a slider was scheduled. stopSlider cancels it but leaves the field set,
         * so nextPage starts a new timer only after the field is nulled, as the detach and touch
         * handlers do.
         */
        var timer: Timer? = null

        /**
         * The offers come from item 0. Without an offer list the pager stays hidden and empty.
         */
        init {
            // Keeps one page on each side of the current one in memory.
            mViewPager.offscreenPageLimit = 1
            mViewPager.markVisibleIF(mainPageItemList[0].mainPageItemOfferObject != null && mainPageItemList[0].mainPageItemOfferObject!!.isNotEmpty())
            // This runs before the pager adapter is attached below. The first tick comes 5 seconds
            // later, by which time init has finished.
            nextPage()
            // A row that leaves the screen (scrolled away, recycled or its screen closed) lets its
            // timer go, and takes a new one when it shows again.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                // Reattaching restarts the slider only if timer is null and item 0 has at least
                // two offers.
                override fun onViewAttachedToWindow(v: View) = nextPage()

                override fun onViewDetachedFromWindow(v: View) {
                    stopSlider()
                    timer = null
                }
            })
            // The banner height keeps a 274:720 ratio at 90% of the width. For example, 1080 gives
            // 0.9 * 1080 * 274 / 720 = 369.9, truncated to 369 pixels.
            offerRL.layoutParams = AppBarLayout.LayoutParams(
                screenSizeW, (.9 * screenSizeW * 274 / 720).toInt()
            )
            // Item 0's offers, or an empty list when it has none, fill the shared list before
            // CustomPagerAdapter is built over it.
            offerObjectList.clear()
            offerObjectList.addAll(mainPageItemList[0].mainPageItemOfferObject ?: emptyList())
            offerAdapter = CustomPagerAdapter(mContext, offerObjectList , isFromStore)
            mViewPager.adapter = offerAdapter
            mViewPager.clipToPadding = false
            // Unequal side padding (16 dp left, 24 dp right) with clipToPadding off lets the
            // neighbouring page peek in at the edges.
            mViewPager.setPadding(
                Utils.getPixel(mContext, 16), 0, Utils.getPixel(
                    mContext, 24
                ), 0
            )
            mViewPager.pageMargin = Utils.getPixel(mContext, 2)
            mViewPager.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    when (event.action) {
                        // Releasing after a drag cancels the timer and clears it. Auto-advance
                        // then stays off until nextPage runs again on a later bind or show.
                        MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                            // touch released on the ViewPager
                            if (isTouchedManually) {
                                if (timer != null) {
                                    isTouchedManually = false
                                    timer?.cancel()
                                    timer = null
                                }
                            }
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // ViewPager is being dragged
                            if (!isTouchedManually) {
                                isTouchedManually = true
                            }
                        }
                    }
                    // Returning false lets the ViewPager still handle every gesture itself. The
                    // listener only tracks the drag state.
                    return false
                }
            })
        }


        /**
         * Starts a repeating 5-second advance when no timer is held and item 0 has two or more
         * offers. A second call while a timer is held does nothing, which prevents stacked timers.
         */
        fun nextPage() {
            if (timer == null && mainPageItemList[0].mainPageItemOfferObject != null  && mainPageItemList[0].mainPageItemOfferObject!!.size >= 2) {
                timer = Timer()
                timer?.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the Timer's own thread, so the page change is posted
                        // to the view's main-thread queue. Each tick moves forward one index.
                        mViewPager.post { mViewPager.currentItem = mViewPager.currentItem + 1 }
                    }
                }, (5 * 1000).toLong(), (5 * 1000).toLong())
            }
        }

        /**
         * Cancels the pending ticks. The field stays non-null until a caller clears it.
         */
        fun stopSlider() {
            timer?.cancel()
        }
    }

    /**
     * Holder for a template row. It keeps its TemplateTypeFirstAdapter so a rebind with the same
     * module list only refreshes.
     */
    internal inner class MyViewHolderTemplate(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: MainCategoryAdapter = this@MainCategoryAdapter
        var mRvTemplate: RecyclerView = itemView.findViewById(R.id.rv_template)
        var templateTypeFirstAdapter: TemplateTypeFirstAdapter? = null
        var mTvLayoutTitle: TextView = itemView.findViewById(R.id.tv_template_title)
        init {

            // Same nested-scroll handling as the product carousel: a move stops the parent from
            // intercepting, and false leaves normal handling in place.
            mRvTemplate.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    val action = e.action
                    when (action) {
                        MotionEvent.ACTION_MOVE -> {
                            rv.parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent){
                    //nothing to do
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                    //nothing to do
                }
            })
        }
    }

    private inner class ActionButtonViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        internal var messageTV: TextView = itemView.findViewById(R.id.messageTV)
        internal var actionButton: Button = itemView.findViewById(R.id.actionButton)
        internal var actionImageSDV: SimpleDraweeView = itemView.findViewById(R.id.actionImageSDV)
        internal var actionButtonLL: LinearLayout = itemView.findViewById(R.id.actionButtonLL)
    }

    /**
     * Holder for the REQUEST_EXCLUSIVE_VT row, with the code field, the request button and the
     * confirm icon.
     */
    private inner class RequestExclusiveAdapter(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var invitationCodeET: EditText = itemView.findViewById(R.id.invitationCodeET)
        internal var inviteRequestButton: Button = itemView.findViewById(R.id.inviteRequestButton)
        internal var doneIV: ImageView = itemView.findViewById(R.id.doneIV)
    }

    /**
     * Entry point for the header's two share buttons. It turns the Boolean into the sharingOn code
     * 1 or 2 and requires lastOrderData to be non-null, since the !! throws otherwise.
     */
    internal fun shareCompleteOrderImagesOnWhatsApp(
        mContext: Context?,
        lastOrderData: LastOrderData?,
        isFromStore: Boolean,
        isShareOnWhatsApp: Boolean
    ) {
        if (isShareOnWhatsApp) {
            shareCompleteOrderImagesOnWhatsApp(mContext, lastOrderData!!, isFromStore, if (isShareOnWhatsApp) 1 else 2)
        } else {
            shareCompleteOrderImagesOnWhatsApp(mContext, lastOrderData!!, isFromStore, if (isShareOnWhatsApp) 1 else 2)
        }
    }

    /**
     * Builds parallel lists (model, image, message, one-image list) with one entry per product and
     * starts ShareImageActivity with them. A null context returns without doing anything.
     */
    private fun shareCompleteOrderImagesOnWhatsApp(
        mContext: Context?,
        lastOrderData: LastOrderData,
        isFromStore: Boolean,
        sharingOn: Int
    ) {
        if (mContext == null) {
            return
        }
        // The list returned by getOrderProductList is trimmed in place below. Any other holder of
        // that same list object sees the shorter list too.
        val orderProducts = lastOrderData.getOrderProductList()
        try {
            val message = ArrayList<String?>()
            val link = ArrayList<String?>()
            val modelName = ArrayList<String?>()
            val countDownTimerList = ArrayList<ArrayList<String>>()
            // sharingOn 2 keeps the first 6 products and any other value keeps the first 30. For
            // example, 40 products become 6 or 30, and 5 products pass through unchanged.
            if (sharingOn == 2) {
                if (orderProducts.size > 6) {
                    val tempOP = ArrayList<Any?>()
                    tempOP.addAll(orderProducts)
                    orderProducts.clear()
                    orderProducts.addAll(tempOP.subList(0, 6) as Collection<OrderProduct>)
                }
            } else {
                if (orderProducts.size > 30) {
                    val tempOP = ArrayList<Any?>()
                    tempOP.addAll(orderProducts)
                    orderProducts.clear()
                    orderProducts.addAll(tempOP.subList(0, 30) as Collection<OrderProduct>)
                }
            }
            // Product ids are joined with a leading comma each, so ids 5 and 9 give ",5,9".
            var pendingTempProductList = ""
            for (orderProductTemp in orderProducts) {
                modelName.add(
                    orderProductTemp.model
                )
                link.add(
                    orderProductTemp.image
                )
                message.add(
                    orderProductTemp.shareMessageWithCurrentMarginTemplate
                )
                pendingTempProductList += "," + orderProductTemp.productID
                // Each product contributes a one-element list holding its image, which is appended
                // to countDownTimerList.
                val images = ArrayList(listOf(orderProductTemp.image))
                countDownTimerList.add(images)
            }
            val intent = ShareImageActivity.newIntent(
                mContext,
                false,
                modelName,
                link,
                message,
                pendingTempProductList,
                countDownTimerList,
                orderProducts.size,
                sharingOn,
                isFromStore
            )
            mContext.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                mContext,
                R.string.no_app_found_to_share,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * View-type codes that MainPageItem.layoutType must carry. Both onCreateViewHolder and
     * onBindViewHolder branch on them.
     */
    companion object {
        const val CATEGORY_VT = 0
        const val LP_VT = 1
        const val TEMPLATE_VT = 2
        const val REQUEST_EXCLUSIVE_VT = 3
        const val HEADER_VT = 4
        const val SWITCH_BAR_VT = 5
        const val BACKGROUND_WITH_TEXT_VT = 6
    }
}
