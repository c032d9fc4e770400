package android.wholesalebox;

/**
 * Data binding variable and property ids, in the numbering that the binding classes and
 * WebsiteProductViewModel use (0 = all properties, then the names in alphabetical order).
 */
public class BR {
  public static final int _all = 0;

  public static final int active = 1;

  public static final int adapter = 2;

  public static final int eMandate = 3;

  public static final int name = 4;

  public static final int position = 5;

  public static final int price = 6;

  public static final int priceWithoutCurrency = 7;

  public static final int productImage = 8;

  public static final int productInStock = 9;

  public static final int productType = 10;

  public static final int sku = 11;

  public static final int viewModel = 12;

  public static final int websiteProductID = 13;

  public static final int wpvm = 14;
}
