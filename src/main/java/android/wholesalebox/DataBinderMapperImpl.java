package android.wholesalebox;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.wholesalebox.databinding.InventoryManagementActivityBindingImpl;
import android.wholesalebox.databinding.MandateItemBindingImpl;
import android.wholesalebox.databinding.MandateListActivityBindingImpl;
import android.wholesalebox.databinding.ProductListItemBindingImpl;
import android.wholesalebox.databinding.ProductPageBannerBindingImpl;
import android.wholesalebox.databinding.WebsiteProductItemBindingImpl;
import android.wholesalebox.databinding.WebsiteProductLoadingRetryItemBindingImpl;
import android.wholesalebox.databinding.WishlistProductItemBindingImpl;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app module's mapper: each data-bound layout id to its binding class. A layout's root view
 * carries the tag "layout/&lt;name&gt;_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_INVENTORYMANAGEMENTACTIVITY = 1;

  private static final int LAYOUT_MANDATEITEM = 2;

  private static final int LAYOUT_MANDATELISTACTIVITY = 3;

  private static final int LAYOUT_PRODUCTLISTITEM = 4;

  private static final int LAYOUT_PRODUCTPAGEBANNER = 5;

  private static final int LAYOUT_WEBSITEPRODUCTITEM = 6;

  private static final int LAYOUT_WEBSITEPRODUCTLOADINGRETRYITEM = 7;

  private static final int LAYOUT_WISHLISTPRODUCTITEM = 8;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inventory_management_activity, LAYOUT_INVENTORYMANAGEMENTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mandate_item, LAYOUT_MANDATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mandate_list_activity, LAYOUT_MANDATELISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_list_item, LAYOUT_PRODUCTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_page_banner, LAYOUT_PRODUCTPAGEBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.website_product_item, LAYOUT_WEBSITEPRODUCTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.website_product_loading_retry_item, LAYOUT_WEBSITEPRODUCTLOADINGRETRYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wishlist_product_item, LAYOUT_WISHLISTPRODUCTITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_INVENTORYMANAGEMENTACTIVITY: {
          if ("layout/inventory_management_activity_0".equals(tag)) {
            return new InventoryManagementActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inventory_management_activity is invalid. Received: " + tag);
        }
        case LAYOUT_MANDATEITEM: {
          if ("layout/mandate_item_0".equals(tag)) {
            return new MandateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mandate_item is invalid. Received: " + tag);
        }
        case LAYOUT_MANDATELISTACTIVITY: {
          if ("layout/mandate_list_activity_0".equals(tag)) {
            return new MandateListActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mandate_list_activity is invalid. Received: " + tag);
        }
        case LAYOUT_PRODUCTLISTITEM: {
          if ("layout/product_list_item_0".equals(tag)) {
            return new ProductListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_list_item is invalid. Received: " + tag);
        }
        case LAYOUT_PRODUCTPAGEBANNER: {
          if ("layout/product_page_banner_0".equals(tag)) {
            return new ProductPageBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_page_banner is invalid. Received: " + tag);
        }
        case LAYOUT_WEBSITEPRODUCTITEM: {
          if ("layout/website_product_item_0".equals(tag)) {
            return new WebsiteProductItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for website_product_item is invalid. Received: " + tag);
        }
        case LAYOUT_WEBSITEPRODUCTLOADINGRETRYITEM: {
          if ("layout/website_product_loading_retry_item_0".equals(tag)) {
            return new WebsiteProductLoadingRetryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for website_product_loading_retry_item is invalid. Received: " + tag);
        }
        case LAYOUT_WISHLISTPRODUCTITEM: {
          if ("layout/wishlist_product_item_0".equals(tag)) {
            return new WishlistProductItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wishlist_product_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the app's data-bound layouts has a <merge> root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return new ArrayList<DataBinderMapper>(0);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.active, "active");
      sKeys.put(BR.adapter, "adapter");
      sKeys.put(BR.eMandate, "eMandate");
      sKeys.put(BR.name, "name");
      sKeys.put(BR.position, "position");
      sKeys.put(BR.price, "price");
      sKeys.put(BR.priceWithoutCurrency, "priceWithoutCurrency");
      sKeys.put(BR.productImage, "productImage");
      sKeys.put(BR.productInStock, "productInStock");
      sKeys.put(BR.productType, "productType");
      sKeys.put(BR.sku, "sku");
      sKeys.put(BR.viewModel, "viewModel");
      sKeys.put(BR.websiteProductID, "websiteProductID");
      sKeys.put(BR.wpvm, "wpvm");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/inventory_management_activity_0", R.layout.inventory_management_activity);
      sKeys.put("layout/mandate_item_0", R.layout.mandate_item);
      sKeys.put("layout/mandate_list_activity_0", R.layout.mandate_list_activity);
      sKeys.put("layout/product_list_item_0", R.layout.product_list_item);
      sKeys.put("layout/product_page_banner_0", R.layout.product_page_banner);
      sKeys.put("layout/website_product_item_0", R.layout.website_product_item);
      sKeys.put("layout/website_product_loading_retry_item_0", R.layout.website_product_loading_retry_item);
      sKeys.put("layout/wishlist_product_item_0", R.layout.wishlist_product_item);
    }
  }
}
