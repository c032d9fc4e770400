package android.wholesalebox.util

import android.annotation.SuppressLint
import android.content.Context
import android.wholesalebox.app.App
import android.wholesalebox.util.dbHelper.table.contact.Contact

import java.io.File
import java.util.ArrayList
import java.util.HashMap

class ContactUtils(private val mContext: Context) {

    private var contactHM: HashMap<String, Contact>? = null

    private fun getAllSavedContacts() {
    }

    fun syncContactSynchronously(shouldSyncWithServer: Boolean = true) {
    }

    /**
     * This method will check contacts. Is it something like that contacts should be replaced or updates.
     * If all contacts are not reported, then we have to replace whole contact
     * If any one contact is reported, we have to update and create delta
     */
    private fun checkIfContactsShouldReplaceOnServer(allContactListLocalDB: ArrayList<Contact>): Boolean {
        // Returns true only when no contact is reported, including for an empty list. One reported
        // contact means a delta update instead.
        for (contact in allContactListLocalDB) {
            if (contact.isReported) {
                return false
            }
        }
        return true
    }

    private fun writeToCsvFile(): File? {
        return null
    }

    private fun uploadCSVSynchronously() {
    }

    @SuppressLint("StaticFieldLeak")
    fun syncContactAsynchronously() {
    }

    /**
     * This method will add remove contacts into DB
     */
    private fun addRemoveContactsInLocalDB(isReported: Boolean, contactsToAdd: ArrayList<Contact>,
                                           contactsToRemove: ArrayList<Contact>) {
        // Every contact in both lists gets the given isReported flag.
        for (contact in contactsToAdd) {
            contact.isReported = isReported
            // A contactID of 0 means the row was never inserted, so it is inserted. Any other ID
            // updates the existing row.
            if (contact.contactID == 0L) {
                App.getRoomDatabase(mContext).contactDao().insertAll(contact)
            } else {
                App.getRoomDatabase(mContext).contactDao().updateAll(contact)
            }
        }

        // Removed contacts are updated, not deleted, so their rows stay in the local database with
        // the new flag.
        for (contact in contactsToRemove) {
            contact.isReported = isReported
            App.getRoomDatabase(mContext).contactDao().updateAll(contact)
        }
    }

    @SuppressLint("StaticFieldLeak")
    fun checkAndPerformAsync() {
    }


}
