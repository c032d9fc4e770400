/*
 * Declares the Room database at schema version 6 over seven entity tables, with one DAO per table
 * area. It also holds the hand-written migrations that step an older on-disk schema up to version
 * 6. The chain runs 1→2→3→4→5→6, and each step only creates tables or adds columns, so existing
 * rows are kept. When an entity changes, the version must be raised and a matching migration added
 * to MigrationList. Without that, Room has no path to open an existing database whose schema
 * differs, unless destructive fallback is configured where it is built.
 */
package android.wholesalebox.util.dbHelper.table

import android.wholesalebox.util.dbHelper.table.contact.AutoSMSObject
import android.wholesalebox.util.dbHelper.table.contact.Contact
import android.wholesalebox.util.dbHelper.table.contact.ContactDao
import android.wholesalebox.util.dbHelper.table.contact.SMSCampaignDao
import android.wholesalebox.util.dbHelper.table.emailSync.EmailDao
import android.wholesalebox.util.dbHelper.table.emailSync.EmailData
import android.wholesalebox.util.dbHelper.table.location.CustomerLocation
import android.wholesalebox.util.dbHelper.table.location.CustomerLocationDao
import android.wholesalebox.util.dbHelper.table.recent_product.RecentProduct
import android.wholesalebox.util.dbHelper.table.recent_product.RecentProductDao
import android.wholesalebox.util.dbHelper.table.website_product.WebsiteProductNew
import android.wholesalebox.util.dbHelper.table.website_product.WebsiteProductNewDao
import android.wholesalebox.util.dbHelper.table.wishlist_product.WishListProductCacheNew
import android.wholesalebox.util.dbHelper.table.wishlist_product.WishListProductCacheNewDao
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * No migration below creates the contact or sms_history tables, so they must already exist in the
 * version 1 schema.
 */
@Database(entities = [Contact::class, AutoSMSObject::class, CustomerLocation::class, EmailData::class, WebsiteProductNew::class, WishListProductCacheNew::class, RecentProduct::class], version = 6, exportSchema = true)
abstract class AppDatabase : RoomDatabase() {
    abstract fun contactDao(): ContactDao
    abstract fun smsCampaignDao(): SMSCampaignDao
    abstract fun customerLocationDao(): CustomerLocationDao
    abstract fun emailDao(): EmailDao
    abstract fun websiteProductDao(): WebsiteProductNewDao
    abstract fun wishListProductCacheNewDao(): WishListProductCacheNewDao
    abstract fun recentProductDao(): RecentProductDao

    companion object {

        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Room checks the migrated table against the CustomerLocation entity after
                // migrating and fails on any mismatch, so these column names, types and NOT NULL
                // flags must match the entity exactly.
                database.execSQL("CREATE TABLE IF NOT EXISTS `customer_location` (`location_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `hours` TEXT NOT NULL, `location_lng` REAL NOT NULL, `location_lat` REAL NOT NULL, `is_reported` INTEGER NOT NULL, `location_timestamp` INTEGER NOT NULL)")
            }
        }

        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // These columns are added without NOT NULL or a default, so they are nullable, and
                // the matching entity fields must be nullable too.
                database.execSQL("ALTER TABLE `customer_location` ADD COLUMN `accuracy` TEXT")
                database.execSQL("ALTER TABLE `customer_location` ADD COLUMN `actual_location_timestamp` INTEGER")
            }
        }

        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // from and to are backtick-quoted because they are SQL keywords.
                database.execSQL("CREATE TABLE IF NOT EXISTS `email_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attachment_list_json` TEXT, `next_attempt_time` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `message_id` TEXT, `body` TEXT, `subject` TEXT, `from` TEXT, `to` TEXT, `date` TEXT)")
            }
        }

        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Apart from id, every column here is nullable, so the WebsiteProductNew fields
                // must allow null to pass Room's schema check.
                database.execSQL("CREATE TABLE IF NOT EXISTS `website_product_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fashcart_product_id` TEXT, `wsb_product_id` TEXT, `name` TEXT, `price` TEXT, `sku` TEXT, `product_type` INTEGER, `full_image_url` TEXT, `stock_status` INTEGER, `expiry_date` TEXT, `status` INTEGER)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `wishlist_product_cache_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` TEXT, `share_message` TEXT)")
            }
        }

        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `recent_product` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` TEXT, `last_seen_time_stamp` INTEGER)")
            }
        }

        /**
         * Register this array when building the database. Room chooses the path by start and end
         * version, so each new version needs its Migration added here.
         */
        val MigrationList = arrayOf(
                MIGRATION_1_2,
                MIGRATION_2_3,
                MIGRATION_3_4,
                MIGRATION_4_5,
                MIGRATION_5_6
        )
    }
}
