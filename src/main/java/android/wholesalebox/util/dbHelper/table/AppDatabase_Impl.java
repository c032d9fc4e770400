package android.wholesalebox.util.dbHelper.table;

import android.wholesalebox.util.dbHelper.table.contact.ContactDao;
import android.wholesalebox.util.dbHelper.table.contact.ContactDao_Impl;
import android.wholesalebox.util.dbHelper.table.contact.SMSCampaignDao;
import android.wholesalebox.util.dbHelper.table.contact.SMSCampaignDao_Impl;
import android.wholesalebox.util.dbHelper.table.emailSync.EmailDao;
import android.wholesalebox.util.dbHelper.table.emailSync.EmailDao_Impl;
import android.wholesalebox.util.dbHelper.table.location.CustomerLocationDao;
import android.wholesalebox.util.dbHelper.table.location.CustomerLocationDao_Impl;
import android.wholesalebox.util.dbHelper.table.recent_product.RecentProductDao;
import android.wholesalebox.util.dbHelper.table.recent_product.RecentProductDao_Impl;
import android.wholesalebox.util.dbHelper.table.website_product.WebsiteProductNewDao;
import android.wholesalebox.util.dbHelper.table.website_product.WebsiteProductNewDao_Impl;
import android.wholesalebox.util.dbHelper.table.wishlist_product.WishListProductCacheNewDao;
import android.wholesalebox.util.dbHelper.table.wishlist_product.WishListProductCacheNewDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room implementation of AppDatabase (version 6), in the form Room's compiler gives it: the
 * schema below matches the entities and the tables that AppDatabase's migrations create.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile ContactDao _contactDao;

  private volatile SMSCampaignDao _smsCampaignDao;

  private volatile CustomerLocationDao _customerLocationDao;

  private volatile EmailDao _emailDao;

  private volatile WebsiteProductNewDao _websiteProductDao;

  private volatile WishListProductCacheNewDao _wishListProductCacheNewDao;

  private volatile RecentProductDao _recentProductDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contact` (`name` TEXT NOT NULL, `number` TEXT NOT NULL, `contact_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_reported` INTEGER NOT NULL, `enabled` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sms_history` (`sms_history_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contact_number` TEXT NOT NULL, `contact_name` TEXT NOT NULL, `sms_text` TEXT NOT NULL, `should_try` INTEGER NOT NULL, `sms_send_date` TEXT NOT NULL, `saved_time_stamp` INTEGER NOT NULL, `sent_time_stamp` INTEGER NOT NULL, `tried_time_stamp` INTEGER NOT NULL, `is_manual` INTEGER NOT NULL, `is_history_retported` INTEGER NOT NULL, `is_sent` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `customer_location` (`location_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `hours` TEXT NOT NULL, `location_lng` REAL NOT NULL, `location_lat` REAL NOT NULL, `is_reported` INTEGER NOT NULL, `location_timestamp` INTEGER NOT NULL, `accuracy` TEXT, `actual_location_timestamp` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `email_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attachment_list_json` TEXT, `next_attempt_time` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `message_id` TEXT, `body` TEXT, `subject` TEXT, `from` TEXT, `to` TEXT, `date` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `website_product_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fashcart_product_id` TEXT, `wsb_product_id` TEXT, `name` TEXT, `price` TEXT, `sku` TEXT, `product_type` INTEGER, `full_image_url` TEXT, `stock_status` INTEGER, `expiry_date` TEXT, `status` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wishlist_product_cache_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` TEXT, `share_message` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_product` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` TEXT, `last_seen_time_stamp` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '129328a2910b87a98b8c1d07eb9abc00')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `contact`");
        _db.execSQL("DROP TABLE IF EXISTS `sms_history`");
        _db.execSQL("DROP TABLE IF EXISTS `customer_location`");
        _db.execSQL("DROP TABLE IF EXISTS `email_data`");
        _db.execSQL("DROP TABLE IF EXISTS `website_product_new`");
        _db.execSQL("DROP TABLE IF EXISTS `wishlist_product_cache_new`");
        _db.execSQL("DROP TABLE IF EXISTS `recent_product`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      /**
       * After a migration, each table must hold exactly the columns of its entity.
       */
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsContact = new HashMap<String, TableInfo.Column>(5);
        _columnsContact.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("is_reported", new TableInfo.Column("is_reported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContact = new TableInfo("contact", _columnsContact, _foreignKeysContact, _indicesContact);
        final TableInfo _existingContact = TableInfo.read(_db, "contact");
        if (! _infoContact.equals(_existingContact)) {
          return new RoomOpenHelper.ValidationResult(false, "contact(android.wholesalebox.util.dbHelper.table.contact.Contact).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
        final HashMap<String, TableInfo.Column> _columnsAutoSMSObject = new HashMap<String, TableInfo.Column>(12);
        _columnsAutoSMSObject.put("sms_history_id", new TableInfo.Column("sms_history_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoSMSObject.put("contact_number", new TableInfo.Column("contact_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoSMSObject.put("contact_name", new TableInfo.Column("contact_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoSMSObject.put("sms_text", new TableInfo.Column("sms_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoSMSObject.put("should_try", new TableInfo.Column("should_try", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoSMSObject.put("sms_send_date", new TableInfo.Column("sms_send_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoSMSObject.put("saved_time_stamp", new TableInfo.Column("saved_time_stamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoSMSObject.put("sent_time_stamp", new TableInfo.Column("sent_time_stamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoSMSObject.put("tried_time_stamp", new TableInfo.Column("tried_time_stamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoSMSObject.put("is_manual", new TableInfo.Column("is_manual", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoSMSObject.put("is_history_retported", new TableInfo.Column("is_history_retported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoSMSObject.put("is_sent", new TableInfo.Column("is_sent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAutoSMSObject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAutoSMSObject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAutoSMSObject = new TableInfo("sms_history", _columnsAutoSMSObject, _foreignKeysAutoSMSObject, _indicesAutoSMSObject);
        final TableInfo _existingAutoSMSObject = TableInfo.read(_db, "sms_history");
        if (! _infoAutoSMSObject.equals(_existingAutoSMSObject)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_history(android.wholesalebox.util.dbHelper.table.contact.AutoSMSObject).\n"
                  + " Expected:\n" + _infoAutoSMSObject + "\n"
                  + " Found:\n" + _existingAutoSMSObject);
        }
        final HashMap<String, TableInfo.Column> _columnsCustomerLocation = new HashMap<String, TableInfo.Column>(9);
        _columnsCustomerLocation.put("location_id", new TableInfo.Column("location_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerLocation.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerLocation.put("hours", new TableInfo.Column("hours", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerLocation.put("location_lng", new TableInfo.Column("location_lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerLocation.put("location_lat", new TableInfo.Column("location_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerLocation.put("is_reported", new TableInfo.Column("is_reported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerLocation.put("location_timestamp", new TableInfo.Column("location_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerLocation.put("accuracy", new TableInfo.Column("accuracy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerLocation.put("actual_location_timestamp", new TableInfo.Column("actual_location_timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomerLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomerLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomerLocation = new TableInfo("customer_location", _columnsCustomerLocation, _foreignKeysCustomerLocation, _indicesCustomerLocation);
        final TableInfo _existingCustomerLocation = TableInfo.read(_db, "customer_location");
        if (! _infoCustomerLocation.equals(_existingCustomerLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "customer_location(android.wholesalebox.util.dbHelper.table.location.CustomerLocation).\n"
                  + " Expected:\n" + _infoCustomerLocation + "\n"
                  + " Found:\n" + _existingCustomerLocation);
        }
        final HashMap<String, TableInfo.Column> _columnsEmailData = new HashMap<String, TableInfo.Column>(10);
        _columnsEmailData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailData.put("attachment_list_json", new TableInfo.Column("attachment_list_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailData.put("next_attempt_time", new TableInfo.Column("next_attempt_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailData.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailData.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailData.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailData.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailData.put("from", new TableInfo.Column("from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailData.put("to", new TableInfo.Column("to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailData.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmailData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmailData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmailData = new TableInfo("email_data", _columnsEmailData, _foreignKeysEmailData, _indicesEmailData);
        final TableInfo _existingEmailData = TableInfo.read(_db, "email_data");
        if (! _infoEmailData.equals(_existingEmailData)) {
          return new RoomOpenHelper.ValidationResult(false, "email_data(android.wholesalebox.util.dbHelper.table.emailSync.EmailData).\n"
                  + " Expected:\n" + _infoEmailData + "\n"
                  + " Found:\n" + _existingEmailData);
        }
        final HashMap<String, TableInfo.Column> _columnsWebsiteProductNew = new HashMap<String, TableInfo.Column>(11);
        _columnsWebsiteProductNew.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebsiteProductNew.put("fashcart_product_id", new TableInfo.Column("fashcart_product_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebsiteProductNew.put("wsb_product_id", new TableInfo.Column("wsb_product_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebsiteProductNew.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebsiteProductNew.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebsiteProductNew.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebsiteProductNew.put("product_type", new TableInfo.Column("product_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebsiteProductNew.put("full_image_url", new TableInfo.Column("full_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebsiteProductNew.put("stock_status", new TableInfo.Column("stock_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebsiteProductNew.put("expiry_date", new TableInfo.Column("expiry_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebsiteProductNew.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWebsiteProductNew = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWebsiteProductNew = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWebsiteProductNew = new TableInfo("website_product_new", _columnsWebsiteProductNew, _foreignKeysWebsiteProductNew, _indicesWebsiteProductNew);
        final TableInfo _existingWebsiteProductNew = TableInfo.read(_db, "website_product_new");
        if (! _infoWebsiteProductNew.equals(_existingWebsiteProductNew)) {
          return new RoomOpenHelper.ValidationResult(false, "website_product_new(android.wholesalebox.util.dbHelper.table.website_product.WebsiteProductNew).\n"
                  + " Expected:\n" + _infoWebsiteProductNew + "\n"
                  + " Found:\n" + _existingWebsiteProductNew);
        }
        final HashMap<String, TableInfo.Column> _columnsWishListProductCacheNew = new HashMap<String, TableInfo.Column>(3);
        _columnsWishListProductCacheNew.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWishListProductCacheNew.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWishListProductCacheNew.put("share_message", new TableInfo.Column("share_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWishListProductCacheNew = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWishListProductCacheNew = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWishListProductCacheNew = new TableInfo("wishlist_product_cache_new", _columnsWishListProductCacheNew, _foreignKeysWishListProductCacheNew, _indicesWishListProductCacheNew);
        final TableInfo _existingWishListProductCacheNew = TableInfo.read(_db, "wishlist_product_cache_new");
        if (! _infoWishListProductCacheNew.equals(_existingWishListProductCacheNew)) {
          return new RoomOpenHelper.ValidationResult(false, "wishlist_product_cache_new(android.wholesalebox.util.dbHelper.table.wishlist_product.WishListProductCacheNew).\n"
                  + " Expected:\n" + _infoWishListProductCacheNew + "\n"
                  + " Found:\n" + _existingWishListProductCacheNew);
        }
        final HashMap<String, TableInfo.Column> _columnsRecentProduct = new HashMap<String, TableInfo.Column>(3);
        _columnsRecentProduct.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentProduct.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentProduct.put("last_seen_time_stamp", new TableInfo.Column("last_seen_time_stamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentProduct = new TableInfo("recent_product", _columnsRecentProduct, _foreignKeysRecentProduct, _indicesRecentProduct);
        final TableInfo _existingRecentProduct = TableInfo.read(_db, "recent_product");
        if (! _infoRecentProduct.equals(_existingRecentProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "recent_product(android.wholesalebox.util.dbHelper.table.recent_product.RecentProduct).\n"
                  + " Expected:\n" + _infoRecentProduct + "\n"
                  + " Found:\n" + _existingRecentProduct);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "129328a2910b87a98b8c1d07eb9abc00", "129328a2910b87a98b8c1d07eb9abc00");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "contact","sms_history","customer_location","email_data","website_product_new","wishlist_product_cache_new","recent_product");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `contact`");
      _db.execSQL("DELETE FROM `sms_history`");
      _db.execSQL("DELETE FROM `customer_location`");
      _db.execSQL("DELETE FROM `email_data`");
      _db.execSQL("DELETE FROM `website_product_new`");
      _db.execSQL("DELETE FROM `wishlist_product_cache_new`");
      _db.execSQL("DELETE FROM `recent_product`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ContactDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SMSCampaignDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CustomerLocationDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(EmailDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(WebsiteProductNewDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(WishListProductCacheNewDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RecentProductDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public ContactDao contactDao() {
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDao_Impl(this);
        }
        return _contactDao;
      }
    }
  }

  @Override
  public SMSCampaignDao smsCampaignDao() {
    if (_smsCampaignDao != null) {
      return _smsCampaignDao;
    } else {
      synchronized(this) {
        if(_smsCampaignDao == null) {
          _smsCampaignDao = new SMSCampaignDao_Impl(this);
        }
        return _smsCampaignDao;
      }
    }
  }

  @Override
  public CustomerLocationDao customerLocationDao() {
    if (_customerLocationDao != null) {
      return _customerLocationDao;
    } else {
      synchronized(this) {
        if(_customerLocationDao == null) {
          _customerLocationDao = new CustomerLocationDao_Impl(this);
        }
        return _customerLocationDao;
      }
    }
  }

  @Override
  public EmailDao emailDao() {
    if (_emailDao != null) {
      return _emailDao;
    } else {
      synchronized(this) {
        if(_emailDao == null) {
          _emailDao = new EmailDao_Impl(this);
        }
        return _emailDao;
      }
    }
  }

  @Override
  public WebsiteProductNewDao websiteProductDao() {
    if (_websiteProductDao != null) {
      return _websiteProductDao;
    } else {
      synchronized(this) {
        if(_websiteProductDao == null) {
          _websiteProductDao = new WebsiteProductNewDao_Impl(this);
        }
        return _websiteProductDao;
      }
    }
  }

  @Override
  public WishListProductCacheNewDao wishListProductCacheNewDao() {
    if (_wishListProductCacheNewDao != null) {
      return _wishListProductCacheNewDao;
    } else {
      synchronized(this) {
        if(_wishListProductCacheNewDao == null) {
          _wishListProductCacheNewDao = new WishListProductCacheNewDao_Impl(this);
        }
        return _wishListProductCacheNewDao;
      }
    }
  }

  @Override
  public RecentProductDao recentProductDao() {
    if (_recentProductDao != null) {
      return _recentProductDao;
    } else {
      synchronized(this) {
        if(_recentProductDao == null) {
          _recentProductDao = new RecentProductDao_Impl(this);
        }
        return _recentProductDao;
      }
    }
  }
}
