/*
 * Keeps wishlist and personalization data in a local SQLite database through SQLiteOpenHelper, and
 * keeps website-product and wishlist share-message records in the app's Room database through
 * static helpers. Wishlist rows store each product as a Gson JSON string. Personalization rows
 * record which products were wishlisted or viewed and when, and getPersonalizationArrayList turns
 * them into one model per product category. Two static in-memory caches mirror stored data: a
 * product-to-share-message map and notExpiredProductIDList, which holds website product IDs that
 * are not expired. The load methods rebuild these caches from Room and need to run before callers
 * read them; the write methods then change the caches alongside their own writes.
 */
package android.wholesalebox.util.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.Personalization.PersonalizationModel;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.dbHelper.table.website_product.WebsiteProductNew;
import android.wholesalebox.util.dbHelper.table.wishlist_product.WishListProductCacheNew;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Instance methods work on the two tables of this SQLite file; static methods go to the Room
 * database or the static caches and need no instance.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Stored in KEY_MODEL_TYPE to tag a personalization row; getPersonalizationArrayList keeps
     * rows of this type only when their timestamp falls inside the configured window.
     */
    public static final int WISH_LIST_TYPE = 1;
    /**
     * Tags personalization rows for viewed products; getPersonalizationArrayList takes the 30
     * newest rows of this type regardless of age.
     */
    public static final int DETAIL_VIEW_TYPE = 2;
    /**
     * Maps product ID to share message in insertion order. loadWishlistProductCache rebuilds
     * it from Room, and addProduct and removeProduct also change it.
     */
    public static final LinkedHashMap<String, String> wishlistProductLHM = new LinkedHashMap<>();

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;
    // Database Name
    private static final String DATABASE_NAME = "wsb_wishlist_table";
    /**
     * Lazily created shared instance returned by getDatabaseHelper. The local variables named db
     * inside the instance methods are SQLiteDatabase handles that shadow this field; only
     * dropWishListTable reads the field.
     */
    private static DatabaseHelper db;
    private static final String TABLE_WISHLIST_PRODUCT = "TABLE_WISHLIST_PRODUCT";
    /**
     * id is declared INTEGER PRIMARY KEY, so SQLite fills it as the row ID. KEY_PRODUCT_ID has no
     * unique constraint, so adding the same product twice stores two rows.
     */
    private static final String CREATE_TABLE_WISHLIST_PRODUCT = "CREATE TABLE " + TABLE_WISHLIST_PRODUCT + "(id INTEGER PRIMARY KEY,KEY_PRODUCT_JSON TEXT,"
            + "KEY_PRODUCT_ID VARCHAR)";
    private static final String TABLE_PERSONALIZATION = "TABLE_PERSONALIZATION";
    private static final String KEY_PRODUCT_ID = "KEY_PRODUCT_ID";
    private static final String KEY_SELLER_ID = "KEY_SELLER_ID";
    private static final String KEY_CATEGORY_ID = "KEY_CATEGORY_ID";
    private static final String KEY_PIECE_IN_SET = "KEY_PIECE_IN_SET";
    private static final String KEY_PRICE_PER_PIECE = "KEY_PRICE_PER_PIECE";
    private static final String KEY_MODEL_TYPE = "KEY_MODEL_TYPE";
    private static final String KEY_TIMESTAMP = "KEY_TIMESTAMP";
    private static final String KEY_ID = "id";
    private static final String KEY_PRODUCT_JSON = "KEY_PRODUCT_JSON";
    /**
     * KEY_CATEGORY_ID may hold several comma-separated IDs. KEY_TIMESTAMP holds epoch milliseconds
     * from Calendar.
     */
    private static final String CREATE_TABLE_PERSONALIZATION = "CREATE TABLE " + TABLE_PERSONALIZATION + " ( " + "id INTEGER PRIMARY KEY,"
            + KEY_PRODUCT_ID + " VARCHAR," + KEY_SELLER_ID + " VARCHAR," +KEY_CATEGORY_ID+ " VARCHAR," +KEY_PIECE_IN_SET + " INTEGER," + KEY_PRICE_PER_PIECE +
            " INTEGER," + KEY_MODEL_TYPE + " INTEGER," + KEY_TIMESTAMP +
            " BIGINT)";

    /**
     * IDs of website products whose Room record is not expired. loadWebsiteProductCache rebuilds
     * it; the update, add and remove methods below check indexOf before adding so they never add
     * an ID that is already listed.
     */
    public static final ArrayList<String> notExpiredProductIDList = new ArrayList<>();


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The context is used only on the first call, when the instance is built; later calls return
     * the same object and ignore their argument.
     */
    public static DatabaseHelper getDatabaseHelper(Context context) {
        if (db == null) {
            db = new DatabaseHelper(context);
        }
        return db;
    }

    /**
     * The map is cleared only when Room returns a list, so a null result keeps the old entries.
     * When several Room rows share a product ID, put keeps the message of the last one returned.
     */
    public static void loadWishlistProductCache(Context context) {
        List<WishListProductCacheNew> wishListProductCacheNews = App.getRoomDatabase(context).wishListProductCacheNewDao().getAll();

        if (wishListProductCacheNews != null) {
            wishlistProductLHM.clear();
            for (WishListProductCacheNew wishListProductCache : wishListProductCacheNews) {
                wishlistProductLHM.put(wishListProductCache.getProductID(), wishListProductCache.getShareMessage());
            }
        }
    }

    /**
     * As in the wishlist loader, the list is replaced only when Room returns a non-null list.
     * Expired rows are left out, with expiry decided by WebsiteProductNew.isProductExpired.
     */
    public static void loadWebsiteProductCache(Context context) {
        List<WebsiteProductNew> websiteProductNews = App.getRoomDatabase(context).websiteProductDao().getAll();
        if (websiteProductNews != null) {
            notExpiredProductIDList.clear();
            for (WebsiteProductNew wpn : websiteProductNews) {
                if (!wpn.isProductExpired()) {
                    notExpiredProductIDList.add(wpn.getWebsiteProductID());
                }
            }
        }
    }


    /**
     * Changes only the first Room row found for the ID; when none exists, nothing is saved and the
     * cached list is untouched. Expiry is checked after saving, so the new expiryDate decides
     * membership: a past date removes the ID and a future one adds it once.
     */
    public static void updateStockStatus(Context context, String productID, boolean inStock, String expiryDate) {
        List<WebsiteProductNew> list = App.getRoomDatabase(context).websiteProductDao().findByWSBProductID(productID);
        if (list != null && list.size() > 0) {
            list.get(0).setStockStatus(inStock);
            list.get(0).setExpiryDate(expiryDate);
            list.get(0).save(context);
            if (list.get(0).isProductExpired()) {
                if (notExpiredProductIDList.indexOf(productID) != -1) {
                    notExpiredProductIDList.remove(productID);
                }
            } else {
                if (notExpiredProductIDList.indexOf(productID) == -1) {
                    notExpiredProductIDList.add(productID);
                }
            }
        }
    }

    /**
     * Same flow as updateStockStatus, but the stored stock flag is left as it was.
     */
    public static void updateExpiryDate(Context context, String productID, String expiryDate) {
        List<WebsiteProductNew> list = App.getRoomDatabase(context).websiteProductDao().findByWSBProductID(productID);
        if (list != null && list.size() > 0) {
            list.get(0).setExpiryDate(expiryDate);
            list.get(0).save(context);
            if (list.get(0).isProductExpired()) {
                if (notExpiredProductIDList.indexOf(productID) != -1) {
                    notExpiredProductIDList.remove(productID);
                }
            } else {
                if (notExpiredProductIDList.indexOf(productID) == -1) {
                    notExpiredProductIDList.add(productID);
                }
            }
        }
    }

    /**
     * Deletes every Room row with this ID and drops the ID from the cache, so
     * shouldShowAddToWebsiteButton returns true for it afterwards.
     */
    public static void removeProductFromWebsite(Context context, String productID) {
        App.getRoomDatabase(context).websiteProductDao().deleteByWSBProductID(productID);
        if (notExpiredProductIDList.indexOf(productID) != -1) {
            notExpiredProductIDList.remove(productID);
        }
    }

    /**
     * Replaces rather than appends: any existing Room rows for the ID are deleted first, so one
     * record remains after save.
     */
    public static void addProductToWebsite(Context context, String productID, String expiryDate) {
        List<WebsiteProductNew> websiteProductCache = App.getRoomDatabase(context).websiteProductDao().findByWSBProductID(productID);
        if (websiteProductCache != null) {
            App.getRoomDatabase(context).websiteProductDao().deleteAll(websiteProductCache);
        }
        // The ID is cached as not expired without checking expiryDate; a date already past stays
        // listed until loadWebsiteProductCache, updateStockStatus or updateExpiryDate re-evaluates
        // it.
        if (notExpiredProductIDList.indexOf(productID) == -1) {
            notExpiredProductIDList.add(productID);
        }

        // The new record is given only the ID and the expiry date; its other fields keep the
        // defaults WebsiteProductNew gives them.
        WebsiteProductNew wpn = new WebsiteProductNew();
        wpn.setWebsiteProductID(productID);
        wpn.setExpiryDate(expiryDate);
        wpn.save(context);
    }

    /**
     * Returns true for every product while the list is empty, for example before
     * loadWebsiteProductCache has run.
     */
    public static boolean shouldShowAddToWebsiteButton(String productID) {
        return notExpiredProductIDList.indexOf(productID) == -1;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate when the database file does not yet exist; both tables
        // are created together.
        db.execSQL(CREATE_TABLE_WISHLIST_PRODUCT);
        db.execSQL(CREATE_TABLE_PERSONALIZATION);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WISHLIST_PRODUCT);
        // Because onUpgrade drops both tables for any version change, raising DATABASE_VERSION
        // erases every stored wishlist and personalization row.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERSONALIZATION);

        // Create tables again
        onCreate(db);
    }

    private long getTimeStamp() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new product
    public long addProduct(Product product) {
        // The cache entry is written before the insert, so it stays in the map even if the insert
        // fails.
        wishlistProductLHM.put(product.getProductId(), product.getShareMessage());
        // resetMRP runs on the caller's own object before serialization, so both the stored JSON
        // and the caller's product carry its effect.
        product.resetMRP();
        // getReadableDatabase normally returns the same writable handle as getWritableDatabase,
        // which is why writes work through it here and in the other instance methods.
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PRODUCT_ID, product.getProductId());
        String productJSON = new Gson().toJson(product);
        values.put(KEY_PRODUCT_JSON, productJSON);
        // Returns the new row ID, or -1 when SQLite reports an error.
        return db.insert(TABLE_WISHLIST_PRODUCT, null, values);

    }

    /**
     * Rewrites the JSON of every wishlist row with this product ID. The product ID column and the
     * in-memory map stay as they were, and no row is created when none matches.
     */
    public void updateProductJSON(String productId, Product product) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        String productJSON = new Gson().toJson(product);
        values.put(KEY_PRODUCT_JSON, productJSON);
        db.update(TABLE_WISHLIST_PRODUCT, values, KEY_PRODUCT_ID + "=?", new String[]{String.valueOf(productId)});
    }

    public ArrayList<Product> getAllWishListProduct() {
        ArrayList<Product> productsList = new ArrayList<>();
        // Ordering by id descending lists the most recently inserted products first.
        String selectQuery = "SELECT  * FROM " + TABLE_WISHLIST_PRODUCT + " ORDER BY id DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Each Product is rebuilt from its stored JSON alone; the separate product ID
                // column is not read.
                Product product = new Gson().fromJson(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_JSON)), Product.class);
                productsList.add(product);
            } while (cursor.moveToNext());

            cursor.close();
        }
        return productsList;
    }

    // Deleting single product
    public boolean removeProduct(String productID) {
        // Removing the whole argument first handles a plain single ID; the loop then handles
        // comma-separated lists.
        wishlistProductLHM.remove(productID);
        SQLiteDatabase db = this.getReadableDatabase();
        // Example: "12, 15" splits into "12" and " 15". The loop trims them to "12" and "15" and
        // builds the placeholders "?,?", so the delete becomes KEY_PRODUCT_ID IN (?,?) with both
        // IDs bound. An empty string yields one empty ID.
        String[] productIDs = productID.split(",");
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < productIDs.length; i++) {
            productIDs[i] = productIDs[i].trim();
            wishlistProductLHM.remove(productIDs[i]);
            placeholders.append(i == 0 ? "?" : ",?");
        }
        db.delete(TABLE_WISHLIST_PRODUCT, KEY_PRODUCT_ID + " IN (" + placeholders + ")", productIDs);
        // Returns true whether or not any row matched.
        return true;
    }

    /*
    * The methods for saving and fetching personalization data
    * */

    // Adding/Updating new product
    public void addUpdatePersonalizationModel(Product product, int type) {

        SQLiteDatabase db = this.getReadableDatabase();

        // The type is concatenated into the SQL as a number, while the product ID is bound as a
        // parameter.
        String query = "SELECT id FROM "
                + TABLE_PERSONALIZATION +
                " WHERE " +
                KEY_PRODUCT_ID +
                " =?" +
                " AND " +
                KEY_MODEL_TYPE +
                " =" +
                type;

        Cursor c = db.rawQuery(query, new String[]{String.valueOf(product.getProductId())});

        // An existing row for this product and type only gets a fresh timestamp; its seller,
        // category, piece count and price keep the values from the first insert.
        if (c != null && c.getCount() != 0) {

            ContentValues values = new ContentValues();
            values.put(KEY_TIMESTAMP, Calendar.getInstance().getTimeInMillis());
            values.put(KEY_MODEL_TYPE, type);
            db.update(TABLE_PERSONALIZATION, values, KEY_PRODUCT_ID + "=? AND " +
                    KEY_MODEL_TYPE + " =" + type, new String[]{String.valueOf(product.getProductId())});
        } else {
            // The first time a product and type are seen, the full row is stored; the price comes
            // from getPriceWithoutUnit into an INTEGER column.
            ContentValues values = new ContentValues();
            values.put(KEY_PRODUCT_ID, product.getProductId());
            values.put(KEY_TIMESTAMP, Calendar.getInstance().getTimeInMillis());
            values.put(KEY_SELLER_ID, product.getSellerID());
            values.put(KEY_CATEGORY_ID, product.getCategoryID());
            values.put(KEY_PIECE_IN_SET, product.getPieceInSet());
            values.put(KEY_PRICE_PER_PIECE, product.getPriceWithoutUnit());
            values.put(KEY_MODEL_TYPE, type);
            db.insert(TABLE_PERSONALIZATION, null, values);
        }

        if (c != null) {
            c.close();
        }
    }

    public ArrayList<PersonalizationModel> getPersonalizationArrayList(Context context) {

        //Get set duration
        long durationInMilliseconds = Utils.getSharedPreferenceLongData(context, "PERSONALIZATION_SHORTLIST_DURATION_LONG_PREF");
        // The default window is 86,400,000 ms (24 hours); a non-zero stored preference replaces
        // it, and a stored value of 0 keeps the default.
        long duration = 1000*60*60*24; // 1000 ms * 60 s * 60 min * 24 hours -> 24 hours

        if (durationInMilliseconds != 0) {
            duration = durationInMilliseconds;
        }

        // Example: with a stored duration of 3,600,000 ms, pastTime is one hour ago, so only
        // wishlist rows touched within the last hour are returned.
        long pastTime = Calendar.getInstance().getTimeInMillis() - duration;

        ArrayList<PersonalizationModel> personalizationModelArrayList = new ArrayList<>();
        // Selects only WISH_LIST_TYPE rows strictly newer than pastTime, newest first; pastTime
        // and the type are concatenated into the SQL as numbers.
        String selectQuery = "SELECT  * FROM " + TABLE_PERSONALIZATION +
                " WHERE " +
                KEY_TIMESTAMP + " > " + pastTime +
                " AND " +
                KEY_MODEL_TYPE +
                " = " + WISH_LIST_TYPE +
                " ORDER BY " +
                KEY_TIMESTAMP +
                " DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // The same customer ID from shared preferences goes into every model returned.
        String customerID = Utils.getSharedPreferenceStringData(context, "customerID");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String catIDs = (cursor.getString(cursor.getColumnIndex(KEY_CATEGORY_ID)));
                // A row with categories "4,9" yields two models, for categories "4" and "9", with
                // all other fields equal. A null or empty category column yields one model with an
                // empty category. split does not trim, so "4, 9" gives " 9".
                if(catIDs!=null && !catIDs.equals("")) {
                    String[] catIDArray = catIDs.split(",");
                    // Piece count and price are read as integers and turned into strings by
                    // appending an empty string; the type column is read back as text, such as
                    // "1".
                    for (String categoryID : catIDArray) {
                        //Create Array of Personalization Models for various categories
                        personalizationModelArrayList.add(
                                new PersonalizationModel()
                                        .setCategoryID(categoryID)
                                        .setCustomerID(customerID)
                                        .setPieceInSet(cursor.getInt(cursor.getColumnIndex(KEY_PIECE_IN_SET)) + "")
                                        .setPricePerPiece(cursor.getInt(cursor.getColumnIndex(KEY_PRICE_PER_PIECE)) + "")
                                        .setProductID(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_ID)))
                                        .setType(cursor.getString(cursor.getColumnIndex(KEY_MODEL_TYPE)))
                                        .setSellerID(cursor.getString(cursor.getColumnIndex(KEY_SELLER_ID)))

                        );
                    }
                } else {
                    personalizationModelArrayList.add(
                            new PersonalizationModel()
                                    .setCategoryID("")
                                    .setCustomerID(customerID)
                                    .setPieceInSet(cursor.getInt(cursor.getColumnIndex(KEY_PIECE_IN_SET)) + "")
                                    .setPricePerPiece(cursor.getInt(cursor.getColumnIndex(KEY_PRICE_PER_PIECE)) + "")
                                    .setProductID(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_ID)))
                                    .setType(cursor.getString(cursor.getColumnIndex(KEY_MODEL_TYPE)))
                                    .setSellerID(cursor.getString(cursor.getColumnIndex(KEY_SELLER_ID)))

                    );
                }
            } while (cursor.moveToNext());
            cursor.close();

        }

        // Viewed-product rows ignore the time window: the 30 newest by timestamp are taken,
        // however old they are.
        String favoritesSelectQuery = "SELECT  * FROM " + TABLE_PERSONALIZATION +
                " WHERE " +
                KEY_MODEL_TYPE +
                " = " + DETAIL_VIEW_TYPE +
                " ORDER BY " +
                KEY_TIMESTAMP +
                " DESC LIMIT 30";


        // These models are appended after the wishlist ones, so a product that was both wishlisted
        // and viewed appears in both parts.
        Cursor favoritesCursor = db.rawQuery(favoritesSelectQuery, null);
        if (favoritesCursor != null && favoritesCursor.moveToFirst()) {
            do {
                String catIDs = (favoritesCursor.getString(favoritesCursor.getColumnIndex(KEY_CATEGORY_ID)));
                // Same per-category expansion as in the wishlist loop above.
                if (catIDs != null && !catIDs.equals("")) {
                    String[] catIDArray = catIDs.split(",");
                    for (String categoryID : catIDArray) {
                        //Create Array of Personalization Models for various categories
                        personalizationModelArrayList.add(
                                new PersonalizationModel()
                                        .setCategoryID(categoryID)
                                        .setCustomerID(customerID)
                                        .setPieceInSet(favoritesCursor.getInt(favoritesCursor.getColumnIndex(KEY_PIECE_IN_SET)) + "")
                                        .setPricePerPiece(favoritesCursor.getInt(favoritesCursor.getColumnIndex(KEY_PRICE_PER_PIECE)) + "")
                                        .setProductID(favoritesCursor.getString(favoritesCursor.getColumnIndex(KEY_PRODUCT_ID)))
                                        .setType(favoritesCursor.getString(favoritesCursor.getColumnIndex(KEY_MODEL_TYPE)))
                                        .setSellerID(favoritesCursor.getString(favoritesCursor.getColumnIndex(KEY_SELLER_ID)))

                        );
                    }
                } else {
                    personalizationModelArrayList.add(
                            new PersonalizationModel()
                                    .setCategoryID("")
                                    .setCustomerID(customerID)
                                    .setPieceInSet(favoritesCursor.getInt(favoritesCursor.getColumnIndex(KEY_PIECE_IN_SET)) + "")
                                    .setPricePerPiece(favoritesCursor.getInt(favoritesCursor.getColumnIndex(KEY_PRICE_PER_PIECE)) + "")
                                    .setProductID(favoritesCursor.getString(favoritesCursor.getColumnIndex(KEY_PRODUCT_ID)))
                                    .setType(favoritesCursor.getString(favoritesCursor.getColumnIndex(KEY_MODEL_TYPE)))
                                    .setSellerID(favoritesCursor.getString(favoritesCursor.getColumnIndex(KEY_SELLER_ID)))

                    );
                }
        } while (favoritesCursor.moveToNext());

    }
        if (favoritesCursor != null) {
        favoritesCursor.close();
    }
    // The wishlist-window models come first, followed by the models for up to 30 viewed rows; any
    // row can expand into several models.
    return personalizationModelArrayList;
    }

    /**
     * Works on the static singleton, creating it from the context if needed, which need not be
     * this instance. DELETE empties both tables but keeps them, and VACUUM then rebuilds the file
     * to release the freed space. wishlistProductLHM is not cleared.
     */
    public void dropWishListTable(Context context){
        getDatabaseHelper(context);
        db.getWritableDatabase().execSQL("DELETE FROM "+TABLE_WISHLIST_PRODUCT);
        db.getWritableDatabase().execSQL("DELETE FROM "+TABLE_PERSONALIZATION);
        db.getWritableDatabase().execSQL("VACUUM");
    }

    /**
     * When Room already holds a record for the product, that record's id is copied onto the passed
     * object before save, so the save uses the existing key instead of the caller's id.
     */
    public static void addOrUpdateSharingMessage(Context context, WishListProductCacheNew products){
        String productID = products.getProductID();
        List<WishListProductCacheNew> prodListFromRoom = App.getRoomDatabase(context).wishListProductCacheNewDao().findByProductID(productID);
        if(prodListFromRoom!=null && prodListFromRoom.size()>0){
            products.setId(prodListFromRoom.get(0).getId());
        }
        products.save(context);
    }

    /**
     * Removes every Room record for the ID; wishlistProductLHM is not changed here.
     */
    public static void deleteSharingMessage(Context context, String productID){
        App.getRoomDatabase(context).wishListProductCacheNewDao().deleteByProductID(productID);
    }

    /**
     * Returns the message of the first Room record found for the ID, or null when there is none.
     */
    public static String getSharingMessage(Context context, String productID, String timeStamp){
        String shareMessage = null;
        List<WishListProductCacheNew> prodListFromRoom = App.getRoomDatabase(context).wishListProductCacheNewDao().findByProductID(productID);
        if(prodListFromRoom!=null && prodListFromRoom.size()>0){
            shareMessage = prodListFromRoom.get(0).getShareMessage();
        }
        return shareMessage;
    }
}
