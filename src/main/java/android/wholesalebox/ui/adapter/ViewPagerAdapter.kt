/*
 * Supplies the pages of a tabbed category screen, one product listing fragment per subcategory,
 * with the subcategory name as the tab title. Fragments are created lazily and cached in the
 * hosting activity's mMapGridFrags, keyed by subCategoryId, so later calls for the same
 * subcategory return the same instance. The page count comes from NumbOfTabs rather than from the
 * list size, so each position below NumbOfTabs must index mListCategories.
 */
package android.wholesalebox.ui.adapter

import android.wholesalebox.rest.model.categories.SubCategoryData
import android.wholesalebox.rest.model.product.CategoryProductRequest
import android.wholesalebox.ui.CategoryTabsActivity
import android.wholesalebox.ui.fragment.ProductListingFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPagerAdapter(
    internal var mContext: CategoryTabsActivity,
    fm: FragmentManager,
    private val mListCategories: List<SubCategoryData>, // Number of tabs
    private  val NumbOfTabs: Int,
    private  val categoryId: String,
    private  val categoryName: String,  internal var isFromStore: Boolean
) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return NumbOfTabs
    }
    override fun getItem(position: Int): Fragment {
        // On a cache miss, builds a products search request that carries both the subcategory's
        // and the parent category's id and name. It passes the request to the fragment together
        // with the subcategory's grid and promotion settings and the isFromStore flag.
        if (mContext.mMapGridFrags[mListCategories[position].subCategoryId] == null) {
            val mRequest =
                CategoryProductRequest(mContext, "/index.php?route=restapi/products/search")
            mRequest.category_id = mListCategories[position].subCategoryId
            mRequest.parentCategoryID = categoryId
            mRequest.categoryName = mListCategories[position].subCategoryName
            mRequest.parentCategoryName = categoryName
            mContext.mMapGridFrags[mListCategories[position].subCategoryId] =
                ProductListingFragment.newInstance(
                    mRequest,
                    mListCategories[position].isViewTypeGrid,
                    isFromStore,
                    mListCategories[position].categoryPromotion
                )
        }
        // After the branch above, this key always has an entry, so the cast reads back the cached
        // fragment.
        return mContext.mMapGridFrags[mListCategories[position].subCategoryId] as Fragment
    }
    override fun getPageTitle(position: Int): CharSequence? {

        return mListCategories[position].subCategoryName
    }
}
