/*
 * Holds the body of a product listing as Gson maps it: products, a total count, filter facets, a
 * currency symbol, a random string and popular search entries. Each getter guards against a
 * missing value, so a payload that omits a key still yields an empty list, a new facet model or
 * whatever Utils.treatNullValue returns. getPopular_search flattens the nested search maps into
 * one list of strings.
 */
package android.wholesalebox.rest.model.latestProduct;

import android.wholesalebox.rest.model.filter.FilterFacetModel;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LatestProductResult {
    @Expose
    @SerializedName(value = "filter_facets")
    private FilterFacetModel filterFacets;
    @Expose
    @SerializedName("price_currency_symbol")
    private String priceCurrencySymbol;
    @Expose
    @SerializedName("popular_search")
    private List<LinkedHashMap<String,String>> popularSearchHashMap;

    /**
     * The initializer covers an absent key, but a JSON null or setProducts(null) can still leave
     * the field null, which getProducts handles.
     */
    @Expose
    @SerializedName("data")
    private List<Product> products = new ArrayList<>();
    @Expose
    @SerializedName("random_string")
    private String randomString;
    @Expose
    @SerializedName("total")
    private int totalProduct;

    public FilterFacetModel getFilterFacets() {
        return filterFacets == null ? new FilterFacetModel() : filterFacets;
    }
     /**
      * Collects every value of every map in list order and drops the keys, e.g.
      * [{"a":"shoes","b":"bags"},{"c":"toys"}] gives ["shoes","bags","toys"]. Each map is a
      * LinkedHashMap, so values keep the order the payload lists them. Duplicates are kept, and a
      * missing list gives an empty one.
      */
     public List<String> getPopular_search() {

       List<String> popularSearch = new ArrayList<>();

       if(popularSearchHashMap!=null)
       {
           for (int i = 0; i < popularSearchHashMap.size(); i++)
           {

               for (String key:popularSearchHashMap.get(i).keySet())
               {
                   popularSearch.add(popularSearchHashMap.get(i).get(key));
               }  //for (String key:popularSearchHashMap.get(i).keySet())
           }   //for (int i = 0; i < popularSearchHashMap.size(); i++)
       } //if(popularSearchHashMap!=null)

       return popularSearch;
    }   //getPopular_search
    //----------------------------------------------------------------------------------------------
    public String getPriceCurrencySymbol() {
        return Utils.treatNullValue(priceCurrencySymbol);
    }
    //----------------------------------------------------------------------------------------------
    public List<Product> getProducts() {
        return products == null ? new ArrayList<Product>() : products;
    }
    //----------------------------------------------------------------------------------------------
    public String getRandomString() {
        return Utils.treatNullValue(randomString);
    }
    //----------------------------------------------------------------------------------------------
    public int getTotalProduct() {
        return totalProduct;
    }
    //----------------------------------------------------------------------------------------------
    public void setProducts(List<Product> products) {
        this.products = products;
    }
    //----------------------------------------------------------------------------------------------
}   //class LatestProductResult
